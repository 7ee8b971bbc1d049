/*
 * Shows a cabin light panel with on/off radio buttons, an intensity slider and a scrolling color
 * list. Each user change goes out through an ActionMessageSender, and incoming status messages are
 * applied back onto the controls. Intensity travels as control 96, on as 253, off as 254 and the
 * chosen color key as 98, in both directions. setColorSetting must run before attachWidgetInfo and
 * before status messages are applied, since both read mColorSetting. attachWidgetInfo must run
 * before status messages arrive, because it sets widgetInfo and the color items.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.RollerView;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.adapter.RollerTextAdapter;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;
import com.galtebex.venue.cabinremote.util.StringTool;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This view itself plays every listener role, so slider, touch, click and roller callbacks all
 * land on the same instance state.
 */
public class LightLayout18 extends RelativeLayout implements CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget,OnTouchEventsListener,
		View.OnClickListener, RollerView.OnRollerClickedListener {

	private ImageButton icnDim, icnBright;
	private CabinSeekBar lgtIntensity;
	protected TextView mColorNameView;
	protected TextView mColorTextWithHyphen;
	private ColorSetting mColorSetting;
	/**
	 * Last intensity parsed from a status message; a failed parse leaves it unchanged.
	 */
	protected int progressValue;
	private ActionMessageSender mActionMessageSender;
	private WidgetInfo widgetInfo;
	private RadioButton buttonOn ,buttonOff;
	/**
	 * This view is set as the helper's listener and both radio buttons are registered with it,
	 * which is how onTouchPressed receives their ids.
	 */
	private OnTouchEventsState mOnTouchEventsState;
	private RollerView roller;
	/**
	 * Color entries from the first control's data map, in the same order as the roller rows
	 * because the adapter is built from this list; null until attachWidgetInfo runs.
	 */
	private List<DataMapType.ItemList.Item> items;
	/**
	 * Both containers are hidden while the color roller is open and shown again when it closes.
	 */
	private View intensityContainer;
	private View onOffContainer;
	
	
	public LightLayout18(Context context)
	{
		super(context);
		init(null);
	}
	
	public LightLayout18(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}
	public LightLayout18(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(attrs, defStyleAttr);
	}
	private void init(AttributeSet attributeSet)
	{
		// Passes -1 as the style; the two-argument init reads neither argument, so all three
		// constructors end in the same setup.
		init(attributeSet,-1);
	}
	/**
	 * Runs from the constructor, before any color setting or widget info exists, so it only finds
	 * views and wires listeners; protected so a subclass can extend it.
	 */
	protected void init(AttributeSet attributeSet, int defStyleAttr)
	{
		inflate(getContext(), R.layout.view_lights_layout18, this);
		icnDim = (ImageButton) findViewById(R.id.icn_lgt_nts_dim);
		icnBright = (ImageButton) findViewById(R.id.icn_lgt_nts_bright);
		buttonOn = (RadioButton) findViewById(R.id.lights_ON1);
		buttonOff = (RadioButton) findViewById(R.id.lights_OFF1);
		
		lgtIntensity = (CabinSeekBar) findViewById(R.id.seekbar_intensity1);
		lgtIntensity.setThresholdInMillis(400);
		// Tag 96 is the same control id used for intensity in onProgressChanged and in status
		// messages.
		lgtIntensity.setTag(Integer.valueOf(96));
		lgtIntensity.setCabinSeekBarChangeLister(this);
		roller = (RollerView) findViewById(R.id.roller);
		onOffContainer = findViewById(R.id.light_Layout_on_off_container);
		intensityContainer = findViewById(R.id.light_Layout_intensity_container);
		
		mColorNameView = (TextView) findViewById(R.id.color);
		mColorTextWithHyphen = (TextView) findViewById(R.id.colorText);
		// Roller taps reach onItemClicked, and taps on either color label reach onClick, which
		// opens the roller.
		roller.addClickingListener(this);
		mColorTextWithHyphen.setOnClickListener(this);
		mColorNameView.setOnClickListener(this);
		mOnTouchEventsState = OnTouchEventsState
				.getTouchEventsTemplate();
		mOnTouchEventsState.setTouchListener(this);
		mOnTouchEventsState.setOnTouchEventsListener(buttonOff);
		mOnTouchEventsState.setOnTouchEventsListener(buttonOn);
			
	}

	
	
	

	/**
	 * true swaps the panel to the roller alone, tinted with the menu background; false restores
	 * the on/off row, the intensity row and the color labels.
	 */
	protected void showRoller(boolean show) {
		if(show){
			roller.setBackgroundColor(mColorSetting.getMenuBgColor());
			roller.setVisibility(VISIBLE);
			onOffContainer.setVisibility(GONE);
			intensityContainer.setVisibility(GONE);
			mColorNameView.setVisibility(GONE);
			mColorTextWithHyphen.setVisibility(GONE);
		}else{
			roller.setVisibility(GONE);
			onOffContainer.setVisibility(VISIBLE);
			intensityContainer.setVisibility(VISIBLE);
			mColorNameView.setVisibility(VISIBLE);
			mColorTextWithHyphen.setVisibility(VISIBLE);
		}

		
	}

	/**
	 * The preset source fragment's badge is set on every call, even when no sender is attached
	 * yet.
	 */
	private void sendAction(Integer controlId, String value, ButtonStatus buttonStatus)
	{
		if (mActionMessageSender != null)
		{
			mActionMessageSender.onReceive(widgetInfo, controlId, value, buttonStatus);
		}
		showChangedBadge();
	}

	private void showChangedBadge() {
		PresetSourceFragment sourceFragment = PresetSourceFragment.getInst();
		if(sourceFragment != null) {
			sourceFragment.setBadge();
		}
	}

	/**
	 * Sends each progress change as control 96 without checking fromuser, then recolors the slider
	 * fill.
	 */
	@Override
	public void onProgressChanged(CabinSeekBar seekbar, int progress, boolean fromuser)
	{
		sendAction(96, String.valueOf(progress), ButtonStatus.NONE);
		UITool.setSeekbarProgressColor(lgtIntensity, mColorSetting);
	}

	@Override
	public void onStartTrackingTouch(CabinSeekBar arg0) {}

	@Override
	public void onStopTrackingTouch(CabinSeekBar arg0) {}

	@Override
	public void setControlMessageSender(
			ActionMessageSender actionMessageSender)
	{
		mActionMessageSender = actionMessageSender;
	}

	@Override
	public void onControlMessageReceived(ReceivedStatusEvent responseMessage)
	{
		// Only messages with widget type "6" and this widget's instance id apply, so widgetInfo
		// must already be attached.
		if ("6".equals(responseMessage.response.getWidgetTypeId())
				&& this.widgetInfo.getInstanceIdInt() == responseMessage.response.getInstanceIdInt())
		{
			if(responseMessage.response.getControlIdInt() == 96){
				updateLightIntensity(responseMessage.response.getValue());
			}else if(responseMessage.response.getControlIdInt() == 254)
			{
				offCabinLight(Boolean.parseBoolean(responseMessage.response.getValue()));
			}else if(responseMessage.response.getControlIdInt() == 253)
			{
				onCabinLight(Boolean.parseBoolean(responseMessage.response.getValue()));
			}else if(responseMessage.response.getControlIdInt() == 98){
				// Stays 0 when no key matches, so an unknown key scrolls the roller to its first
				// row while the label keeps its old text; a key matching the third item gives 2.
				int position=0;
				for(DataMapType.ItemList.Item item:items){
					if(item.getKey().equals(responseMessage.response.getValue())){
						mColorNameView.setText(" - " + Localization.localize(item.getValue()) + "    >");
						UITool.setAlphaSelector(mColorNameView);
						position = items.indexOf(item);
						break;
					}
				}
				roller.setCurrentItem(position,false);
			}
		}
	}

	/**
	 * Handles control 253 and restyles only the On button, leaving Off to its own 254 message.
	 * true checks it with the tinted checked drawable and enables color picking; false clears it,
	 * fades the color labels to 0.4 alpha and closes the roller.
	 */
	private void onCabinLight(boolean on)
	{
		if(on)
		{
			buttonOn.setChecked(true);
			buttonOn.setTextColor(mColorSetting.getTbColor());
			buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
			buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
			mColorTextWithHyphen.setEnabled(true);
			roller.setEnabled(true);
			mColorNameView.setEnabled(true);
			mColorNameView.setAlpha(1);
			mColorTextWithHyphen.setAlpha(1);

		}else{
			buttonOn.setChecked(false);
			buttonOn.setTextColor(mColorSetting.getFgColor());
			buttonOn.setBackgroundResource(0);
			mColorTextWithHyphen.setEnabled(false);
			roller.setEnabled(false);
			mColorNameView.setEnabled(false);
			mColorNameView.setAlpha(0.4f);
			mColorTextWithHyphen.setAlpha(0.4f);
			showRoller(false);
		}
	}
	/**
	 * Handles control 254, mirroring onCabinLight with the sense reversed. true checks Off,
	 * disables color picking and closes the roller; false clears Off and re-enables color picking.
	 */
	private void offCabinLight(boolean off)
	{
		if(off){
			buttonOff.setChecked(true);
			buttonOff.setTextColor(mColorSetting.getTbColor());
			buttonOff.setBackgroundResource(R.drawable.lgt_off_checked);
			buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
			mColorTextWithHyphen.setEnabled(false);
			roller.setEnabled(false);
			mColorNameView.setEnabled(false);
			mColorNameView.setAlpha(0.4f);
			mColorTextWithHyphen.setAlpha(0.4f);
			showRoller(false);
		}else{
			buttonOff.setChecked(false);
			buttonOff.setTextColor(mColorSetting.getFgColor());
			buttonOff.setBackgroundResource(0);
			mColorTextWithHyphen.setEnabled(true);
			roller.setEnabled(true);
			mColorNameView.setEnabled(true);
			mColorNameView.setAlpha(1);
			mColorTextWithHyphen.setAlpha(1);

		}
		
	}
	@Override
	public View getWidgetView()
	{
		return this;
	}

	/**
	 * Button labels come from controls 40 and 41 when present, converted to camel case and then
	 * localized.
	 */
	@Override
	public void attachWidgetInfo(WidgetInfo widgetInfo)
	{
		this.widgetInfo = widgetInfo;
		CabinRemote.getApp().getResourceManager()
				.setImageBitmap(icnDim, "lgt_nts_dim", ImageKind.ICON, mColorSetting.getFgColor());
		CabinRemote.getApp().getResourceManager()
				.setImageBitmap(icnBright, "lgt_nts_bright", ImageKind.ICON, mColorSetting.getFgColor());
		ControlInfo onButton = this.widgetInfo.getControlInfo(40);
		ControlInfo offButton = this.widgetInfo.getControlInfo(41);
		if(onButton != null){
			buttonOn.setText(Localization.localize(StringTool.convertIntoCamelCase(onButton.getLabel())));
		}
		if(offButton != null){
			buttonOff.setText(Localization.localize(StringTool.convertIntoCamelCase(offButton.getLabel())));
		}
		
		Remoteconfiguration2.WidgetList.Widget obtainWidget = widgetInfo.obtainWidget();
		List<Remoteconfiguration2.WidgetList.Widget.Control> controls = obtainWidget.getControl();
		// the color list comes from the widget's first control
		int controlIdInt = 0 ;
		if(controls != null && controls.size() > 0){
			// parseInt throws NumberFormatException if the first control id is not a plain
			// integer.
			controlIdInt = Integer.parseInt(controls.get(0).getId());
		}
		ControlInfo colorControl = widgetInfo.getControlInfo(controlIdInt);
		items = colorControl.getDataMapInfo().getItemList();
		if(items != null)
		{
			// The roller lists raw item values, while the label set by a 98 status message shows
			// the localized value.
			ArrayList<String> colors = new ArrayList<String>();
			for (DataMapType.ItemList.Item item : items)
			{
				colors.add(item.getValue());
			}
			RollerTextAdapter rollerTextAdapter = new RollerTextAdapter(getContext(), colors);
			rollerTextAdapter.setTextColor(mColorSetting.getFgColor());
			roller.setViewAdapter(rollerTextAdapter);
		}

	}

	@Override
	public WidgetInfo getWidgetInfo()
	{
		return widgetInfo;
	}

	@Override
	public void setColorSetting(
			ColorSetting colorSetting,
			ViewLocation viewLocation)
	{
		mColorSetting = colorSetting;
		int fgColor = mColorSetting.getFgColor();
		findViewById(R.id.view_lightslayout18).setBackgroundColor(mColorSetting.getMenuBgColor());
		// Checked buttons keep their status styling; only unchecked ones get menu-background text
		// and no background drawable.
		if(!buttonOn.isChecked())
		{
			buttonOn.setTextColor(mColorSetting.getMenuBgColor());
			buttonOn.setBackgroundResource(0);
		}
		if(!buttonOff.isChecked())
		{
			buttonOff.setTextColor(mColorSetting.getMenuBgColor());
			buttonOff.setBackgroundResource(0);
		}
		mColorNameView.setTextColor(fgColor);
		mColorTextWithHyphen.setTextColor(fgColor);
		lgtIntensity.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);

	}

	private void updateLightIntensity(String quantity)
	{
		lgtIntensity.setCabinSeekBarChangeLister(this);

		try
		{
			// Parsing uses the dot as decimal separator, and intValue drops any fraction, so "42.9"
			// gives 42. Unparseable text leaves the slider unchanged.
			Number number1 = NumberFormat.getNumberInstance(Locale.US).parse(quantity);
			progressValue = number1.intValue();
			lgtIntensity.setProgress(progressValue);
			// A zero intensity skips the recolor, so the fill keeps its previous color.
			if (progressValue != 0)
			{
				UITool.setSeekbarProgressColor(lgtIntensity, mColorSetting);
			}
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onTouchCancel(View view, ButtonStatus buttonStatus)
	{}

	/**
	 * Sends 254 "false" or 253 "true" only when the pressed button is not already checked, so
	 * repeated presses send nothing; restyling waits for the matching status message.
	 */
	@Override
	public void onTouchPressed(View view, ButtonStatus buttonStatus)
	{
		switch (view.getId()){

			case R.id.lights_OFF1:
			{
				if(!buttonOff.isChecked()){
					sendAction(254, String.valueOf(false), buttonStatus);
				}
				break;
			}
			case R.id.lights_ON1:
			{
				if(!buttonOn.isChecked()){
					sendAction(253, String.valueOf(true), buttonStatus);
				}
				break;
			}
		}
	}

	@Override
	public void onTouchReleased(View view, ButtonStatus buttonStatus)
	{}

	@Override
	public void onTouchMove(View view, ButtonStatus buttonStatus)
	{}

	@Override
	public void onClick(View view) {
		// Either color label opens the roller; other ids are ignored.
		if(view.getId() == R.id.colorText || view.getId() == R.id.color){
			showRoller(true);
		}
	}

	@Override
	public void onItemClicked(RollerView rollerView, int position) {
		// position indexes items directly because the adapter was built from items in the same
		// order; the item's key, not its display value, is sent as control 98 before the roller
		// closes.
		DataMapType.ItemList.Item item = items.get(position);
		sendAction(98,item.getKey() ,ButtonStatus.NONE);
		showRoller(false);
	}
}
