/*
 * Shows two three-way radio rows, one for DRC mode and one for disc region, sends each tap to the
 * control message sender, and checks the matching buttons when status events arrive. The
 * constructors inflate the layout and tag every button. attachWidgetInfo then stores the widget
 * info, registers with the event bus and the cabin proxy, sets the labels and asks for the
 * combined status. onStatusMessageArrived keeps only events for widget type 11 whose instance key
 * matches. It parses the JSON value into mDrcValue or mRegionValue, then updateDrcValue or
 * updateRegionValue checks a button and restyles the row. Restyling reads mColorSetting, so
 * setColorSetting has to run before the first status event or a restyle is reached.
 */
package com.galtebex.venue.cabinremote.ui.widget.bluray;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlurayLayout5 extends LinearLayout implements ActionAwareWidget,
		View.OnClickListener {
	/**
	 * Null until setControlMessageSender is called; every send path checks for null, so taps made
	 * before then send nothing.
	 */
	private ActionMessageSender controlMessageSender;

	private TextView mDrcText, mRegionText;
	private RadioButton mRadioDrcAuto, mRadioDrcOn, mRadioDrcOff,
			mRadioRegionA, mRadioRegionB, mRadioRegionC;
	private RadioGroup mRadioDrcChoice, mRadioRegionChoice;

	/**
	 * Holds the text after the first '.' of the latest accepted DRC result; for "20.Auto" it holds
	 * "Auto". updateDrcValue compares it with AUTO, ON and OFF.
	 */
	private String mDrcValue;
	private String mRegionValue;

	private ColorSetting mColorSetting;

	public static final int VIEW_PLAY_PAUSE = 0;
	public static final int VIEW_MENU = 1;

	/*
	 * { "mime_type": "text/html", "response": [ { "param": [ "bdplayback",
	 * "drc" ], "result": "200", "results": "20.Auto" } ] }
	 */
	private static final String JSON_RESPONSE_KEY = "response";
	private static final String JSON_PARAM_KEY = "param";
	private static final String JSON_RESULTS_KEY = "results";

	/* drc active statuses */
	private static final String AUTO = "auto";
	private static final String ON = "on";
	private static final String OFF = "off";

	/* region choice */
	private static final String REGION_A = "A";
	private static final String REGION_B = "B";
	private static final String REGION_C = "C";
	
	/*"param": [
	               "bdregion",
	               "auto"
	           ],
	           "result": "411",
	           "results": "!200"*/
	private static final String JSON_PARAM_VALUE_DRC = "drc";
	private static final String JSON_PARAM_VALUE_REGION = "bdregion";
	/**
	 * A result equal to this string is ignored, so the radios keep whatever they showed before.
	 */
	private static final String JSON_RESULTS_VALUE_NOT_200 = "!200";
	private static final String AVAILABLE = "available";

	public BlurayLayout5(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);

	}

	public BlurayLayout5(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public BlurayLayout5(Context context) {
		super(context);
		init((AttributeSet) null);
	}

	private void init(AttributeSet attrs) {
		init(attrs, -1);

	}

	/**
	 * Each radio button is tagged with a resource id that onClick switches on. The two groups are
	 * tagged with the raw control ids 330 and 331, so a click on a group goes to onClick's default
	 * branch.
	 */
	protected void init(AttributeSet attrs, int i) {
		LayoutInflater.from(getContext()).inflate(
				R.layout.view_bluray_layout5, this, true);
		mDrcText = (TextView) this.findViewById(R.id.bluray_txt_drc);
		mRegionText = (TextView) this.findViewById(R.id.bluray_txt_region);

		mRadioDrcAuto = (RadioButton) this.findViewById(R.id.drc_auto);
		mRadioDrcAuto.setTag(Integer.valueOf(R.id.TAG_BLURAY_DRC_AUTO));
		mRadioDrcAuto.setOnClickListener(this);
		mRadioDrcOn = (RadioButton) this.findViewById(R.id.drc_on);
		mRadioDrcOn.setTag(Integer.valueOf(R.id.TAG_BLURAY_DRC_ON));
		mRadioDrcOn.setOnClickListener(this);
		mRadioDrcOff = (RadioButton) this.findViewById(R.id.drc_off);
		mRadioDrcOff.setTag(Integer.valueOf(R.id.TAG_BLURAY_DRC_OFF));
		mRadioDrcOff.setOnClickListener(this);
		mRadioDrcChoice = (RadioGroup) this.findViewById(R.id.drc_choice);
		mRadioDrcChoice.setTag(Integer.valueOf(330));
		mRadioDrcChoice.setOnClickListener(this);

		mRadioRegionA = (RadioButton) this.findViewById(R.id.region_a);
		mRadioRegionA.setTag(Integer.valueOf(R.id.TAG_BLURAY_REGION_A));
		mRadioRegionA.setOnClickListener(this);
		mRadioRegionB = (RadioButton) this.findViewById(R.id.region_b);
		mRadioRegionB.setTag(Integer.valueOf(R.id.TAG_BLURAY_REGION_B));
		mRadioRegionB.setOnClickListener(this);
		mRadioRegionC = (RadioButton) this.findViewById(R.id.region_c);
		mRadioRegionC.setTag(Integer.valueOf(R.id.TAG_BLURAY_REGION_C));
		mRadioRegionC.setOnClickListener(this);
		mRadioRegionChoice = (RadioGroup) this.findViewById(R.id.region_choice);
		mRadioRegionChoice.setTag(Integer.valueOf(331));
		mRadioRegionChoice.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Integer tagValue = (Integer) v.getTag();
		// DRC buttons send control 330 with a literal mode string. Region buttons send control 331
		// with the text the button shows.
		switch (tagValue) {
		case R.id.TAG_BLURAY_DRC_AUTO:
			if (controlMessageSender != null) {
				controlMessageSender.onReceive(this.widgetInfo, 330, "auto",
						ButtonStatus.NONE);
			}
			break;
		case R.id.TAG_BLURAY_DRC_ON:
			if (controlMessageSender != null) {
				controlMessageSender.onReceive(this.widgetInfo, 330, "on",
						ButtonStatus.NONE);
			}
			break;
		case R.id.TAG_BLURAY_DRC_OFF:
			if (controlMessageSender != null) {
				controlMessageSender.onReceive(this.widgetInfo, 330, "off",
						ButtonStatus.NONE);
			}
			break;
		case R.id.TAG_BLURAY_REGION_A:
			if (controlMessageSender != null) {
				// The value sent is the button text that setUpView takes from string resources, so
				// changing those strings changes what is sent.
				controlMessageSender.onReceive(this.widgetInfo, 331,
						mRadioRegionA.getText().toString(), ButtonStatus.NONE);
			}
			break;
		case R.id.TAG_BLURAY_REGION_B:
			if (controlMessageSender != null) {
				controlMessageSender.onReceive(this.widgetInfo, 331,
						mRadioRegionB.getText().toString(), ButtonStatus.NONE);
			}
			break;
		case R.id.TAG_BLURAY_REGION_C:
			if (controlMessageSender != null) {
				controlMessageSender.onReceive(this.widgetInfo, 331,
						mRadioRegionC.getText().toString(), ButtonStatus.NONE);
			}
			break;
		default:
			// Any other tagged view, such as a group tagged 330 or 331, sends its tag as the
			// control id with an empty value.
			if (controlMessageSender != null) {
				controlMessageSender
						.onReceive(this.widgetInfo, tagValue, "", ButtonStatus.NONE);
			}
			break;
		}

	}

	/**
	 * Needs widgetInfo, so it runs from attachWidgetInfo. A label is set only when control info
	 * exists for 330 or 331; otherwise the inflated text stays.
	 */
	private void setUpView() {
		ControlInfo ctrlInfo = widgetInfo.getControlInfo(330);
		if (ctrlInfo != null) {
			mDrcText.setText(Localization.localize(ctrlInfo.getLabel()));
		}

		ctrlInfo = widgetInfo.getControlInfo(331);
		if (ctrlInfo != null) {
			mRegionText.setText(Localization.localize(ctrlInfo.getLabel()));
		}


		mRadioDrcAuto.setText(R.string.drc_auto);
		mRadioDrcOn.setText(R.string.drc_on);
		mRadioDrcOff.setText(R.string.drc_off);
		mRadioRegionA.setText(R.string.region_A);
		mRadioRegionB.setText(R.string.region_B);
		mRadioRegionC.setText(R.string.region_C);

		UITool.setAlphaSelector(mRadioDrcAuto);
		UITool.setAlphaSelector(mRadioDrcOn);
		UITool.setAlphaSelector(mRadioDrcOff);
		UITool.setAlphaSelector(mRadioRegionA);
		UITool.setAlphaSelector(mRadioRegionB);
		UITool.setAlphaSelector(mRadioRegionC);

	}


	@Override
	public void setControlMessageSender(ActionMessageSender sender) {
		this.controlMessageSender = sender;
	}

	@Override
	public void onControlMessageReceived(ReceivedStatusEvent event) {

	}

	// methods for state messages
	@Subscribe
	public void onStatusMessageArrived(ReceivedStatusEvent event) {
		StatusResponse statusResponse = event.response;
		// Drops events from other widget types and from other instances; instance keys are
		// compared without regard to case.
		if (statusResponse.getWidgetTypeIdInt() != 11
				|| !widgetInfo.getWidgetInstanceKey().equalsIgnoreCase(
						statusResponse.getWidgetInstanceKey())) {
			return;
		}

		switch (statusResponse.getControlIdInt()) {
		case 330: // DRC_CONTROL_ID
			String drc = null;
			JSONObject resultJsonObject = null;

			try {
				resultJsonObject = new JSONObject(statusResponse.getValue());
				JSONArray resultsArray = resultJsonObject
						.getJSONArray(JSON_RESPONSE_KEY);

				// Matches on the second param entry. When several entries match, the last one wins
				// because each match overwrites drc.
				for (int i = 0; i < resultsArray.length(); i++) {
					JSONObject sectionJson = resultsArray.getJSONObject(i);
					JSONArray paramJsonArray = sectionJson
							.getJSONArray(JSON_PARAM_KEY);
					if (paramJsonArray.get(1).toString()
							.equals(JSON_PARAM_VALUE_DRC)) {
						drc = sectionJson.getString(JSON_RESULTS_KEY);
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// If a JSONException stops the loop, a value found earlier is still applied here.
			if (drc != null && !drc.equals(JSON_RESULTS_VALUE_NOT_200)) {
				// Worked example: "20.Auto" has '.' at index 2, so substring(3) gives "Auto". A
				// result with no '.' gives index -1, and substring(0) keeps the whole string.
				int seperatorIndex = drc.indexOf('.');
				mDrcValue = drc.substring(seperatorIndex + 1);
				updateDrcValue();
			}

			break;
		case 331: // Region_CONTROL_ID
			String results = null;
			JSONObject resultJsonObj = null;

			try {
				resultJsonObj = new JSONObject(statusResponse.getValue());
				JSONArray resultsArray = resultJsonObj
						.getJSONArray(JSON_RESPONSE_KEY);

				for (int i = 0; i < resultsArray.length(); i++) {
					JSONObject sectionJson = resultsArray.getJSONObject(i);
					JSONArray paramJsonArray = sectionJson
							.getJSONArray(JSON_PARAM_KEY);
					if (paramJsonArray.get(1).toString()
							.equals(JSON_PARAM_VALUE_REGION)) {
						results = sectionJson.getString(JSON_RESULTS_KEY);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (results != null && !results.equals(JSON_RESULTS_VALUE_NOT_200)) {
				int seperatorIndex = results.indexOf('.');
				mRegionValue = results.substring(seperatorIndex + 1);
				updateRegionValue();
			}

			break;
		case 231: // BD_CONTROL_STATUS_ID
			String bdStatus = statusResponse.getValue();
			// The value "available" dims both groups and disables them; any other value enables
			// them again.
			if(bdStatus.equals(AVAILABLE)){
				setEnabled(false, mRadioDrcChoice);
				setEnabled(false, mRadioRegionChoice);
			}else{
				setEnabled(true, mRadioDrcChoice);
				setEnabled(true, mRadioRegionChoice);
			}
			break;
		case 332: // BD_CONTROL_ALL_ID
			String regionStr = null;
			String drcStr = null;
			JSONObject resultsJsonObject = null;
			try {
				resultsJsonObject = new JSONObject(statusResponse.getValue());
				JSONArray resultsArray = resultsJsonObject
						.getJSONArray(JSON_RESPONSE_KEY);

				for (int i = 0; i < resultsArray.length(); i++) {
					JSONObject sectionJson = resultsArray.getJSONObject(i);
					JSONArray innerJSONArray = sectionJson
							.getJSONArray(JSON_PARAM_KEY);

					// The combined response matches on the first param entry, while the
					// single-control cases above match on the second.
					if (innerJSONArray.get(0).toString()
							.equals(JSON_PARAM_VALUE_REGION)) {
						regionStr = sectionJson.getString(JSON_RESULTS_KEY);
					} else if (innerJSONArray.get(0).toString()
							.equals(JSON_PARAM_VALUE_DRC)) {
						drcStr = sectionJson.getString(JSON_RESULTS_KEY);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// DRC and region are applied independently, so a missing or "!200" entry leaves only
			// its own row unchanged.
			if (drcStr != null && !drcStr.equals(JSON_RESULTS_VALUE_NOT_200)) {
				int sepIndex = drcStr.indexOf('.');
				mDrcValue = drcStr.substring(sepIndex + 1);
				updateDrcValue();
			}
			if (regionStr != null
					&& !regionStr.equals(JSON_RESULTS_VALUE_NOT_200)) {
				int sepIndex = regionStr.indexOf('.');
				mRegionValue = regionStr.substring(sepIndex + 1);
				updateRegionValue();
			}
			break;
		default:
		}
	}

	private void updateDrcValue() {
		// "auto" is compared without regard to case, while "on" and "off" must match exactly. A
		// value matching none of them leaves the checks as they were.
		if (mDrcValue.equalsIgnoreCase(AUTO)) {
			mRadioDrcAuto.setChecked(true);
			mRadioDrcOn.setChecked(false);
			mRadioDrcOff.setChecked(false);
		} else if (mDrcValue.equals(ON)) {
			mRadioDrcAuto.setChecked(false);
			mRadioDrcOn.setChecked(true);
			mRadioDrcOff.setChecked(false);
		} else if (mDrcValue.equals(OFF)) {
			mRadioDrcAuto.setChecked(false);
			mRadioDrcOn.setChecked(false);
			mRadioDrcOff.setChecked(true);
		}
		// Restyling runs even when nothing matched, so the row still reflects whichever button is
		// currently checked.
		onDrcChanged();
	}

	private void updateRegionValue() {
		if (mRegionValue.equals(REGION_A)) {
			mRadioRegionA.setChecked(true);
			mRadioRegionB.setChecked(false);
			mRadioRegionC.setChecked(false);
		} else if (mRegionValue.equals(REGION_B)) {
			mRadioRegionA.setChecked(false);
			mRadioRegionB.setChecked(true);
			mRadioRegionC.setChecked(false);
		} else if (mRegionValue.equals(REGION_C)) {
			mRadioRegionA.setChecked(false);
			mRadioRegionB.setChecked(false);
			mRadioRegionC.setChecked(true);
		}
		onRegionChanged();
	}

	// update the UI according to drc settings
	private void onDrcChanged() {
		// When no button is checked, none of the branches runs and the row keeps its existing
		// styling.
		if (mRadioDrcAuto.isChecked()) {
			setCheckedStyle(mRadioDrcAuto, R.drawable.bluray_left_solid, mColorSetting.getFgColor());
			setUnCheckStyle(mRadioDrcOn, R.drawable.bluray_center_transparent, mColorSetting.getFgColor());
			setUnCheckStyle(mRadioDrcOff, R.drawable.bluray_right_transparent, mColorSetting.getFgColor());
		} else if (mRadioDrcOn.isChecked()) {
			setCheckedStyle(mRadioDrcOn, R.drawable.bluray_center_solid, mColorSetting.getFgColor());
			setUnCheckStyle(mRadioDrcAuto, R.drawable.bluray_left_transparent, mColorSetting.getFgColor());
			setUnCheckStyle(mRadioDrcOff, R.drawable.bluray_right_transparent, mColorSetting.getFgColor());
		} else if (mRadioDrcOff.isChecked()) {
			setCheckedStyle(mRadioDrcOff, R.drawable.bluray_right_solid, mColorSetting.getFgColor());
			setUnCheckStyle(mRadioDrcAuto, R.drawable.bluray_left_transparent, mColorSetting.getFgColor());
			setUnCheckStyle(mRadioDrcOn, R.drawable.bluray_center_transparent, mColorSetting.getFgColor());
		}
	}

	// update the UI according to region settings
	private void onRegionChanged() {
		if (mRadioRegionA.isChecked()) {
			setCheckedStyle(mRadioRegionA, R.drawable.bluray_left_solid, mColorSetting.getFgColor());
			setUnCheckStyle(mRadioRegionB, R.drawable.bluray_center_transparent, mColorSetting.getFgColor());
			setUnCheckStyle(mRadioRegionC, R.drawable.bluray_right_transparent, mColorSetting.getFgColor());
		} else if (mRadioRegionB.isChecked()) {
			setCheckedStyle(mRadioRegionB, R.drawable.bluray_center_solid, mColorSetting.getFgColor());
			setUnCheckStyle(mRadioRegionA, R.drawable.bluray_left_transparent, mColorSetting.getFgColor());
			setUnCheckStyle(mRadioRegionC, R.drawable.bluray_right_transparent, mColorSetting.getFgColor());
		} else if (mRadioRegionC.isChecked()) {
			setCheckedStyle(mRadioRegionC, R.drawable.bluray_right_solid,  mColorSetting.getFgColor());
			setUnCheckStyle(mRadioRegionA, R.drawable.bluray_left_transparent, mColorSetting.getFgColor());
			setUnCheckStyle(mRadioRegionB, R.drawable.bluray_center_transparent, mColorSetting.getFgColor());
		}
	}

	/**
	 * Null until attachWidgetInfo is called. onClick, setUpView and the status filter all read it.
	 */
	private WidgetInfo widgetInfo;

	@Override
	public void attachWidgetInfo(WidgetInfo info) {
		this.widgetInfo = info;

		// Registering with the event bus is what lets onStatusMessageArrived receive events;
		// onDetachedFromWindow undoes it.
		EventBus.register(this);
		CabinRemote.getApp().getCabinProxy().register(this.widgetInfo);

		setUpView();

		if (controlMessageSender != null) {
			// Asks for control 332, the combined DRC and region status, so both rows can be filled
			// from a single response.
			controlMessageSender.onReceive(this.widgetInfo, 332, "true", ButtonStatus.NONE);
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.unregister(this);
	}

	@Override
	public WidgetInfo getWidgetInfo() {
		return this.widgetInfo;
	}

	@Override
	public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
		// Recolors the labels and reapplies both rows' styles at once, so the checked buttons take
		// the new colors.
		this.mColorSetting = colorSetting;

		mDrcText.setTextColor(mColorSetting.getFgColor());
		mRegionText.setTextColor(mColorSetting.getFgColor());

		onDrcChanged();
		onRegionChanged();
	}

	/**
	 * The checked button gets mColorSetting's tb color as its text color, and its solid background
	 * is tinted with color using SRC_ATOP.
	 */
	private void setCheckedStyle(RadioButton v, int drwableId, int color) {
		v.setTextColor(mColorSetting.getTbColor());
		v.setBackgroundResource(drwableId);
		v.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * An unchecked button uses color for both its text and its transparent background tint.
	 */
	private void setUnCheckStyle(RadioButton v, int drwableId, int color) {
		v.setTextColor(color);
		v.setBackgroundResource(drwableId);
		v.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * Sends the image view's Integer tag as the control id, with an empty value and the given
	 * button state.
	 */
	public void sendAction(ButtonStatus state, ImageView iv) {
		Integer tagValue = (Integer) iv.getTag();
		if (controlMessageSender != null) {
			controlMessageSender.onReceive(this.widgetInfo, tagValue, "",
					state);
		}
	}

	@Override
	public View getWidgetView() {
		return this;
	}
	
	/**
	 * Dims the group to 0.4 alpha when disabled and restores it to 1.0 when enabled. It disables
	 * the group and each of its direct children.
	 */
	private void setEnabled(boolean enabled, RadioGroup container) {
		if (enabled == true) {
			container.setAlpha((float) 1.0);
		} else {
			container.setAlpha((float) 0.4);
		}
		container.setEnabled(enabled);
		for (int i = 0; i < container.getChildCount(); i++) {
			container.getChildAt(i).setEnabled(enabled);
		}
	}
}
