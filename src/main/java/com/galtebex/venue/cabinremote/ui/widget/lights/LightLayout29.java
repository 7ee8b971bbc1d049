/*
 * Builds a cabin light panel with an on/off switch, a brightness seek bar and a color picker that
 * swaps the panel for a roller list. User actions send control 40 for on/off, 96 for brightness
 * and 305 with the chosen color key, and each send also marks the preset badge. Status events for
 * this widget update the switch, the seek bar and the color text. A 303 event stores a color list
 * that a later 305 event falls back to when its key is not among the configured items.
 * setColorSetting must come before attachWidgetInfo, which builds the roller adapter used by 305
 * handling.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.data.PresetData;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.RollerView;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.adapter.RollerTextAdapter;
import com.galtebex.venue.cabinremote.util.JsonTool;
import com.galtebex.venue.cabinremote.util.Localization;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/************************************************************
 * This class is the custom layout for the Cabin Lights
 * with the functionality ON/OFF | Color RollerView | Brightness
 * Uses the view design of LightLayout17
 ************************************************************/

public class LightLayout29 extends LinearLayout implements ActionAwareWidget, RollerView.OnRollerClickedListener, CabinSeekBar.OnCabinSeekBarChangeLister,
		View.OnClickListener, CabinSwitch.OnSwitchClickListener {

	/* Send Action */
	private ActionMessageSender mActionMessageSender;
	/* Seek Bar */
	private CabinSeekBar lgtIntensity;
	/* Toggle Light Button */
	private CabinSwitch mSwitchOnOff;

	private ImageButton icnDim;
	private ImageButton icnBright;
	protected int progressValue;
	/* Color */
	private TextView colorText;
	private TextView mColorTextWithHyphen;
	/* Roller */
	private RollerView roller;
	private View intensityContainer;
	/* Settings variable */
	private ColorSetting mColorSetting;

	private WidgetInfo widgetInfo;
	/**
	 * Configured color items from the color control's data map; their keys are what 305 messages
	 * carry.
	 */
	private List<DataMapType.ItemList.Item> items;
	/**
	 * True only while a 305 event is being handled; it is reset at the end of that handling.
	 */
	private Boolean itemFound = false;
	/**
	 * Roller position of the color currently shown.
	 */
	private int index = 0;
	// Color identifier
	private List<PresetData> mColorItemList;

	public LightLayout29(Context context) {
		super(context);
		init(null);
	}

	public LightLayout29(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public LightLayout29(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs) {
		init(attrs, -1);
	}

	private void init(AttributeSet attrs, int defStyle) {
		inflate(getContext(), R.layout.view_lights_layout17, this);

		// Switch
		mSwitchOnOff = (CabinSwitch) findViewById(R.id.switch_lgt_onoff);

		// Dim Icon button
		icnDim = (ImageButton) findViewById(R.id.icn_lgt_nts_dim);

		// SeekBar
		lgtIntensity = (CabinSeekBar) findViewById(R.id.seekbar_intensity);

		// Bright Icon button
		icnBright = (ImageButton) findViewById(R.id.icn_lgt_nts_bright);

		// Color text View
		colorText = (TextView) findViewById(R.id.color);

		// Roller
		roller = (RollerView) findViewById(R.id.roller);

		// Color Text
		mColorTextWithHyphen = (TextView) findViewById(R.id.colorText);

		intensityContainer = findViewById(R.id.light_Layout_intensity_container);

		//setting threshold delay so that consecutive click will not be performed
		mSwitchOnOff.setThresholdInMillis(400L);
		mSwitchOnOff.setCabinSwitchClickListener(this);

		lgtIntensity.setThresholdInMillis(400L);
		// Tagged with 96, the control id under which brightness is sent and received.
		lgtIntensity.setTag(Integer.valueOf(96));
		lgtIntensity.setCabinSeekBarChangeLister(this);
		lgtIntensity.setEnabled(true);
		roller.addClickingListener(this);
		mColorTextWithHyphen.setOnClickListener(this);
		colorText.setOnClickListener(this);
	}

	/**
	 * A null setting leaves the layout's colors in place. The roller, the icons and the adapter
	 * read mColorSetting later without a check, so those need a non-null setting.
	 */
	public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
		mColorSetting = colorSetting;
		if (null != mColorSetting) {
			RelativeLayout lightLayout = (RelativeLayout) findViewById(R.id.view_lightslayout17);
			lightLayout.setBackgroundColor(mColorSetting.getMenuBgColor());
			mSwitchOnOff.setTrackCheckedColor(mColorSetting.getFgColor());
			mSwitchOnOff.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());
			colorText.setTextColor(mColorSetting.getFgColor());
			mColorTextWithHyphen.setTextColor(mColorSetting.getFgColor());
			lgtIntensity.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);

		}
	}

	private void sendAction(Integer controlId, String value, ButtonStatus status) {
		if (mActionMessageSender != null) {
			mActionMessageSender.onReceive(widgetInfo, controlId, value, status);
		}
		showChangedBadge();
	}

	/**
	 * Shows the badge when the device changes
	 */
	private void showChangedBadge() {
		PresetSourceFragment source = PresetSourceFragment.getInst();
		if (source != null) {
			source.setBadge();
		}
	}

	/**
	 * The roller and the rest of the panel take turns. Showing the roller hides the switch, the
	 * intensity row and both color texts, and hiding it restores them.
	 */
	private void showRoller(boolean isShow) {
		if (isShow) {
			roller.setBackgroundColor(mColorSetting.getMenuBgColor());
			roller.setVisibility(View.VISIBLE);
			mSwitchOnOff.setVisibility(View.GONE);
			intensityContainer.setVisibility(View.GONE);
			colorText.setVisibility(View.GONE);
			mColorTextWithHyphen.setVisibility(View.GONE);

		} else {
			roller.setVisibility(View.GONE);
			mSwitchOnOff.setVisibility(View.VISIBLE);
			intensityContainer.setVisibility(View.VISIBLE);
			colorText.setVisibility(View.VISIBLE);
			mColorTextWithHyphen.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only "true" turns the light on. Any other value, null included, unchecks the switch,
	 * disables the color texts and the roller, dims the texts to 0.4 alpha and closes the roller
	 * if it is open.
	 */
	private void switchOnOffLights(String value) {
		if ("true".equals(value)) {
			mSwitchOnOff.setChecked(true);
			mColorTextWithHyphen.setEnabled(true);
			roller.setEnabled(true);
			colorText.setEnabled(true);
			mColorTextWithHyphen.setAlpha(1.0f);
			colorText.setAlpha(1.0f);

		} else {
			mSwitchOnOff.setChecked(false);
			mColorTextWithHyphen.setEnabled(false);
			roller.setEnabled(false);
			colorText.setEnabled(false);
			mColorTextWithHyphen.setAlpha(0.4f);
			colorText.setAlpha(0.4f);
			showRoller(false);
		}
	}

	/**
	 * The seek bar is looked up and its listener registered again on each update. NumberFormat
	 * parses a leading number with '.' as decimal separator, so "75" gives 75 and "12abc" gives 12.
	 * Unparseable text is logged and leaves the progress unchanged.
	 */
	private void updateLightIntensity(String value) {
		lgtIntensity = ((CabinSeekBar) findViewById(R.id.seekbar_intensity));
		lgtIntensity.setCabinSeekBarChangeLister(this);
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
		try {
			int lightValue = nf.parse(value).intValue();
			progressValue = lightValue;
			lgtIntensity.setProgress(lightValue);
			// At 0 the progress color is not reapplied, so the bar keeps whatever color it had.
			if (progressValue != 0) {
				UITool.setSeekbarProgressColor(lgtIntensity, mColorSetting);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the switch's checked state on control 40 as "true" or "false"; the seek bar is enabled
	 * in both branches.
	 */
	@Override
	public void onClick(CabinSwitch cabinSwitch) {
		if (cabinSwitch.isChecked()) {
			lgtIntensity.setEnabled(true);
			sendAction(40, "true", ButtonStatus.NONE);
		} else {
			lgtIntensity.setEnabled(true);
			sendAction(40, "false", ButtonStatus.NONE);
		}
		// In demo mode the progress layer is tinted with the foreground color. This needs the
		// progress drawable to be a LayerDrawable holding a ClipDrawable with id progressshape, or
		// the casts throw.
		if (CabinRemote.getApp().getAppStatus().isInDemo() && mColorSetting != null) {
			LayerDrawable layerDrawable = (LayerDrawable) lgtIntensity.getProgressDrawable();
			ClipDrawable d = (ClipDrawable) layerDrawable.findDrawableByLayerId(R.id.progressshape);
			d.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
		}
	}

	@Override
	public void setControlMessageSender(ActionMessageSender actionMessageSender) {
		mActionMessageSender = actionMessageSender;
	}

	/**
	 * Needs widgetInfo attached. Only events with widget type "6" and this instance id pass, and
	 * controls 40 and 41 both drive the switch.
	 */
	@Override
	public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {

		// Verify the Messages targeted to this widget.
		if (!"6".equals(receivedStatusEvent.response.getWidgetTypeId())||
				(widgetInfo.getInstanceIdInt() != receivedStatusEvent.response.getInstanceIdInt())) {
			return;
		}

		// Depending on the Control Id update the UI,
        switch (receivedStatusEvent.response.getControlIdInt()) {
            case 40:
            case 41:
                switchOnOffLights(receivedStatusEvent.response.getValue());
                break;
            case 96:
                updateLightIntensity(receivedStatusEvent.response.getValue());
                break;
            case 305:
                // At most one color from outside the configured list is kept in the roller. If an
                // earlier 305 event appended one, it is removed before the new value is handled.
                if (adapter.getItemsCount() > items.size()) {
                    itemsValue.remove(adapter.getItemsCount() - 1);
                    adapter.notifyDataChangedEvent();
                    roller.setViewAdapter(adapter);
                }

                // Configured keys are matched first. A match shows " - ", the localized name and
                // ">" in the color text, and records its position.
                for (DataMapType.ItemList.Item ITEM : items) {
                    if (ITEM.getKey().equals(receivedStatusEvent.response.getValue())) {
                        itemFound = true;
                        colorText.setText(" - " + Localization.localize(ITEM.getValue()) + "    \u003E");
                        UITool.setAlphaSelector(colorText);
                        index = items.indexOf(ITEM);
                        break;
                    }
                }

                // Color not in the configured list: look it up in the received color list
                if (!itemFound) {
                    String color1 = receivedStatusEvent.response.getValue();
                    // The fallback looks for the entry whose idx is one less than the value; for
                    // example, "3" matches idx "2". The found name is appended to the roller and
                    // selected. A non-integer value throws NumberFormatException here, and
                    // mColorItemList must have been filled by a 303 event first. This local index
                    // shadows the field.
                    int index = Integer.parseInt(color1) - 1;
                    for (int i = 0; i < mColorItemList.size(); i++) {
                        String color = mColorItemList.get(i).name;
                        String colorIndex = mColorItemList.get(i).idx;
                        if (colorIndex.equals(Integer.valueOf(index).toString())) {
                            colorText.setText(" - " + Localization.localize(color) + "    \u003E");
                            UITool.setAlphaSelector(colorText);
                            itemsValue.add(color);
                            adapter.notifyDataChangedEvent();
                            this.index = adapter.getItemsCount() - 1;
                            break;
                        }
                    }
                }
                // If neither lookup matched, this.index keeps the previous position and the color
                // text is unchanged.
                itemFound = false;
                roller.setCurrentItem(this.index, false);

                break;
            case 303:
                // Replaces any earlier list with the JSON array of PresetData. Nothing is redrawn
                // until the next 305 event.
                Gson gson2 = JsonTool.newGson();
                Type stringStringMap1 = new TypeToken<List<PresetData>>() {
                }.getType();
                mColorItemList = gson2.fromJson(receivedStatusEvent.response.getValue(), stringStringMap1);

                break;
        }
    }

	/**
	 * Reads mColorSetting for the icon tint, so the setting must already be set. The color control
	 * is taken as the widget's first control, its id parsed from text, or 0 when there are no
	 * controls. The adapter is built only while itemsValue is empty, so a second attach keeps the
	 * first list and adapter.
	 */
	@Override
	public void attachWidgetInfo(WidgetInfo widgetInfo) {
		this.widgetInfo = widgetInfo;
		CabinRemote.getApp().getResourceManager().
				setImageBitmap(icnDim, "lgt_nts_dim",
						ImageKind.ICON, mColorSetting.getFgColor());

		CabinRemote.getApp().getResourceManager().
				setImageBitmap(icnBright, "lgt_nts_bright",
						ImageKind.ICON, mColorSetting.getFgColor());

		List<Remoteconfiguration2.WidgetList.Widget.Control> widgetControls = widgetInfo.obtainWidget().getControl();

		int colorControlId = 0;
		if (null != widgetControls && widgetControls.size() > 0) {
			colorControlId = Integer.parseInt(widgetControls.get(0).getId());
		}
		// Get the object associated with the respective control id
		ControlInfo colorControlObj = this.widgetInfo.getControlInfo(colorControlId);
		items = colorControlObj.getDataMapInfo().getItemList();
		if (items != null && itemsValue.size() == 0) {
			for (DataMapType.ItemList.Item item : items) {
				itemsValue.add(item.getValue());
			}
			adapter = new RollerTextAdapter(this.getContext(), itemsValue);
			adapter.setTextColor(mColorSetting.getFgColor());
			roller.setViewAdapter(adapter);
		}
	}

	@Override
	public WidgetInfo getWidgetInfo() {
		return this.widgetInfo;
	}


	/**
	 * Created in attachWidgetInfo and set on the roller; 305 events change its contents through
	 * itemsValue.
	 */
	RollerTextAdapter adapter;

	/**
	 * Every progress change is sent on control 96, whatever the value of fromUser.
	 */
	@Override
	public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
		sendAction(96, String.valueOf(progress), ButtonStatus.NONE);
	}

	@Override
	public void onStartTrackingTouch(CabinSeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(CabinSeekBar seekBar) {

	}

	/**
	 * Roller labels: the configured item values in order, plus at most one appended fallback name,
	 * so positions below items.size() match items.
	 */
	ArrayList<String> itemsValue = new ArrayList<>();

	/**
	 * Only positions within the configured items send their key on 305 and close the roller.
	 * Picking the appended fallback entry sends nothing and leaves the roller open.
	 */
	public void onItemClicked(RollerView view, int index) {
		if (index < items.size()) {
			DataMapType.ItemList.Item item = items.get(index);
			sendAction(305, item.getKey(), ButtonStatus.NONE);
			showRoller(false);
		}
	}

	@Override
	public void onClick(View view) {
		// Both color texts open the roller; switchOnOffLights disables them while the light is
		// off, so they get no clicks then.
		switch (view.getId()) {
			case R.id.color:
			case R.id.colorText:
				showRoller(true);
				break;
		}

	}

	@Override
	public View getWidgetView() {
		return this;
	}
}
