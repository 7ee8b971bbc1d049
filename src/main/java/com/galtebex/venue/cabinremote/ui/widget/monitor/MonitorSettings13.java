/*
 * Renders a monitor settings panel with a backlight switch, brightness and contrast seek bars, and
 * a tap-to-cycle aspect ratio label, and connects it to control messages. User input goes out
 * through sendAction, which passes the bound WidgetInfo, a numeric control id and a string value
 * to the ActionMessageSender. Ids 40, 115, 103 and 113 drive the switch, brightness bar, contrast
 * bar and aspect label. Status events for the same widget instance come back through
 * onControlMessageReceived, which moves each control to the reported value, and id 378 locks or
 * unlocks the switch. setColorSetting must run before attachWidgetInfo, which reads mColorSetting
 * at once, and attachWidgetInfo must run before any aspect click or status event.
 */
package com.galtebex.venue.cabinremote.ui.widget.monitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own listener for view clicks, seek bar changes and switch taps, so every user input
 * is handled by the methods below.
 */
public class MonitorSettings13 extends RelativeLayout
	implements View.OnClickListener, CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, CabinSwitch.OnSwitchClickListener
{
	public static final int IMAGE_HEADER_ICON			= 0;
	private ImageButton		icnHeader;
	private TextView		headerText;
	private ImageView		icnAspect;
	private ImageView		icnBright;
	private ImageView		icnDim;
	protected ImageView		icnBack;
	private ImageView		icnLowContrast;
	private ImageView		icnHighContrast;
	private CabinSeekBar	skbar;
	private CabinSeekBar	contrastSkBar;
	protected CabinSwitch	bckSwitch;
	protected TextView		mBacklightTxt;
	private TextView		aspText;
	private TextView		aspType;
	private WidgetInfo		widgetInfo;
	protected ActionMessageSender	actionMessageSender;
	/**
	 * Ordered aspect choices read from control 113's data map in attachWidgetInfo; it is null
	 * until then, and clicks cycle through it by position.
	 */
	private List<DataMapType.ItemList.Item> aspectItemList;
	/**
	 * Position in aspectItemList of the aspect the device last reported, or -1 when that key
	 * matched no item; only status messages change it, never clicks.
	 */
	private int				mSelectedIndex = 0;
	private String			keyAsp;
	protected ColorSetting	mColorSetting;

	/**
	 * True from init until a 378 status with a value other than "true" arrives; while it is true,
	 * backlight updates leave the switch's on-state color alone.
	 */
	protected boolean mMonitorSettingsDisable;

	public MonitorSettings13(Context context)
	{
		super(context);
		init(null);
	}

	public MonitorSettings13(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}

	public MonitorSettings13(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(attrs, defStyleAttr);
	}

	private void init(AttributeSet attrs)
	{
		init(attrs, -1);
	}

	/**
	 * Inflates the layout into this view, caches the child views and wires the listeners. The
	 * integer tags set here are the control ids that onProgressChanged parses back out, so
	 * changing a tag changes which control a bar reports to.
	 */
	protected void init(AttributeSet attrs, int defStyleAttr)
	{
		inflate(getContext(), R.layout.view_monitor_setup, this);
		mBacklightTxt = findViewById(R.id.txt_backlight);
		headerText = findViewById(R.id.txt_mon_hdr_title);
		icnHeader = findViewById(R.id.btn_hdr_back);

		icnAspect = findViewById(R.id.icn_ent_dst_mnt_aspectRatio);

		icnBright = findViewById(R.id.icn_ent_dst_mnt_bck_bright);
		icnDim = findViewById(R.id.icn_ent_dst_mnt_bck_dim);
		icnBack = findViewById(R.id.icn_ent_dst_mnt_bck_onOff);
		bckSwitch = findViewById(R.id.switch_backlight);
		contrastSkBar = findViewById(R.id.seekbar_contrast);
		icnLowContrast = findViewById(R.id.icn_ent_dst_mnt_contrast_low);
		icnHighContrast = findViewById(R.id.icn_ent_dst_mnt_contrast_high);
		// The contrast bar and its two icons are forced visible here, whatever visibility the
		// layout gives them.
		contrastSkBar.setVisibility(VISIBLE);
		icnLowContrast.setVisibility(VISIBLE);
		icnHighContrast.setVisibility(VISIBLE);

		bckSwitch.setTag(R.id.TAG_MNT_BACKLIGHT);
		bckSwitch.setThresholdInMillis(400);
		bckSwitch.setCabinSwitchClickListener(this);
		skbar = findViewById(R.id.seekbar_brightness);
		skbar.setThresholdInMillis(400);
		skbar.setTag(115);
		skbar.setCabinSeekBarChangeLister(this);

		contrastSkBar.setThresholdInMillis(400);
		contrastSkBar.setTag(103);
		contrastSkBar.setCabinSeekBarChangeLister(this);

		aspType = findViewById(R.id.txt_acpect_status);
		aspType.setOnClickListener(this);
		aspText = findViewById(R.id.txt_acpect_ratio);
		aspText.setTag(113);
		aspText.setOnClickListener(this);
        icnAspect.setClickable(true);
		icnAspect.setOnClickListener(this);
		// The panel starts locked, so updateUI keeps the switch's default on-state color until
		// control 378 unlocks it.
		mMonitorSettingsDisable = true;
	}

	/**
	 * When no sender has been set, the action is dropped without notice.
	 */
	public void sendAction(Integer controlId, String value, ButtonStatus buttonStatus)
	{
		if (actionMessageSender != null)
		{
			actionMessageSender.onReceive(widgetInfo, controlId, value, buttonStatus);
		}
	}

	public void setControlMessageSender(ActionMessageSender actionMessageSender)
	{
		this.actionMessageSender = actionMessageSender;
	}

	@Override public void onStartTrackingTouch(CabinSeekBar seekBar)
	{
	}

	@Override public void onStopTrackingTouch(CabinSeekBar seekBar)
	{
	}

	@Override
	public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser)
	{
		// The tag must hold text that parses as an int. The progress is sent as decimal text, so
		// progress 37 on the contrast bar sends control 103 with "37".
		sendAction(Integer.parseInt(seekBar.getTag().toString()), String.valueOf(progress), ButtonStatus.NONE);
	}

	@Override
	public void onClick(View v)
	{
		// Sends the key of the item after the one last reported, wrapping to the start; the label
		// changes only when the device echoes the key back as a 113 status. With three items,
		// index 2 gives 0, index 1 gives 2, and an unmatched key (-1) gives 0.
		int index = findNextIndex(mSelectedIndex);
		sendAction(113, aspectItemList.get(index).getKey(), ButtonStatus.NONE);
	}

	/**
	 * Setting Image to Widget
	 *
	 * @param ImageId which image to set
	 * @param imageBitMap the bitmap to show
	 */
	public void setImageBitMap(int ImageId, Bitmap imageBitMap)
	{
		ImageButton img = null;

		// Only IMAGE_HEADER_ICON maps to a view; any other id is ignored.
		switch (ImageId)
		{
			case IMAGE_HEADER_ICON:
				img = icnHeader;
				break;
		}

		if (img != null)
		{
			img.setImageBitmap(imageBitMap);
		}
	}

	/**
	 * setting Text
	 *
	 * @param text header text, localized before display
	 */
	public void setText(String text)
	{
		headerText.setText(Localization.localize(text));
	}

	@Override
	public void onControlMessageReceived(ReceivedStatusEvent event)
	{
		// Accepts only events whose widget type id is "4" and whose instance id matches the bound
		// widget, so widgetInfo must already be attached.
		if ("4".equals(event.response.getWidgetTypeId()) && widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt() )
		{
			int controlId = event.response.getControlIdInt();

			switch(controlId){
				case 40:
					updateUI(event.response.getValue());
					break;
				case 115:
					Number brightness = 0;
					try
					{
						// Dot-decimal parse that reads the leading number. For example "42.9"
						// gives 42 after intValue. On ParseException the bar drops to 0.
						brightness = NumberFormat.getNumberInstance(Locale.US).parse(event.response.getValue());
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}
					skbar.setProgress(brightness.intValue());
					UITool.setSeekbarProgressColor(skbar, mColorSetting);
					break;
				case 103:
					Number contrast = 0;
					try
					{
						// This uses the same leading-number parse as brightness; if the value does
						// not parse, contrast stays 0.
						contrast = NumberFormat.getNumberInstance(Locale.US).parse(event.response.getValue());
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}
					contrastSkBar.setProgress(contrast.intValue());
					UITool.setSeekbarProgressColor(contrastSkBar, mColorSetting);
					break;
				case 113:
					keyAsp = event.response.getValue();
					// An unmatched key yields -1, which keeps the old label and makes the next
					// click choose the first item.
					mSelectedIndex = findItemIndex(keyAsp);
					if (mSelectedIndex != -1) {
						String DefaultVal = aspectItemList.get(mSelectedIndex).getValue();
						aspType.setText(Localization.localize(DefaultVal));
					}
					break;
				case 378:
				    // The comparison ignores case, so "TRUE" also locks the switch; any other
				    // value, including "false", unlocks it and restores the foreground on-color.
				    if (event.response.getValue().equalsIgnoreCase("true")){
				    	bckSwitch.setEnabled(false);
				    	mMonitorSettingsDisable = true;
				    	bckSwitch.getSwitchStateDrawable().setOnStateColor(Color.LTGRAY);
				    }else{
				    	bckSwitch.setEnabled(true);
				    	mMonitorSettingsDisable = false;
						bckSwitch.getSwitchStateDrawable().setOnStateColor(mColorSetting.getFgColor());
					}
				default:
					break;
			}
		}
	}

	/**
	 * Any value other than "true" (in any case) unchecks the switch; the foreground on-color is
	 * reapplied only while the panel is unlocked.
	 */
	private void updateUI(String value)
	{
		if (!mMonitorSettingsDisable)
			bckSwitch.getSwitchStateDrawable().setOnStateColor(mColorSetting.getFgColor());

		if (value.equalsIgnoreCase("true")){
			bckSwitch.setChecked(true);
		}else{
			bckSwitch.setChecked(false);
		}
	}

	/**
	 * A linear search for an exact key match; with duplicate keys the earliest item wins.
	 */
	private int findItemIndex(String key){
		for (int index = 0; index < aspectItemList.size(); index++){
			if (aspectItemList.get(index).getKey().equals(key)){
				return index;
			}
		}
		return -1;
	}

	/**
	 * Returns the next position, or wraps to 0 once the last item is reached.
	 */
	private int findNextIndex(int mSelectedIndex){
		if (mSelectedIndex < aspectItemList.size() - 1){
			return mSelectedIndex + 1;
		}else
			return 0;
	}

	/**
	 * Binds the widget and applies its icons and labels, tinting the icons with the foreground
	 * color and the labels with the text color. Control 113 must be present because its item list
	 * is read without a check. The label lookups for controls 40 and 113 tolerate a missing
	 * control.
	 */
	@Override
	public void attachWidgetInfo(WidgetInfo widgetInfo)
	{
		this.widgetInfo = widgetInfo;


		int fgColor = mColorSetting.getFgColor();
		int tfColor = mColorSetting.getTfColor();

		//segment icon
		CabinRemote.getApp().getResourceManager().setImageBitmap(icnBright, "ent_dst_mnt_bck_bright",
				ImageKind.ICON, fgColor);
		CabinRemote.getApp().getResourceManager().setImageBitmap(icnDim, "ent_dst_mnt_bck_dim", ImageKind.ICON,
				fgColor);
		CabinRemote.getApp().getResourceManager().setImageBitmap(icnBack, "ent_dst_mnt_bck_onOff",
				ImageKind.ICON, fgColor);
		CabinRemote.getApp().getResourceManager().setImageBitmap(icnAspect, "ent_dst_mnt_aspectRatio",
				ImageKind.ICON, fgColor);
		CabinRemote.getApp().getResourceManager().setImageBitmap(icnLowContrast, "moni_contrast_low",
				ImageKind.ICON, fgColor);
		CabinRemote.getApp().getResourceManager().setImageBitmap(icnHighContrast, "moni_contrast_high",
				ImageKind.ICON, fgColor);

		//aspect ratio text
		aspectItemList = this.widgetInfo.getControlInfo(113).getDataMapInfo().getItemList();
		aspType.setTextColor(fgColor);

		ControlInfo backLightControlInfo = this.widgetInfo.getControlInfo(40);
		if (backLightControlInfo != null)
		{
			String backlightTextValue = backLightControlInfo.getLabel();
			mBacklightTxt.setText(Localization.localize(backlightTextValue));
			mBacklightTxt.setTextColor(tfColor);
		}

		ControlInfo aspControlInfo = this.widgetInfo.getControlInfo(113);
		if (aspControlInfo != null)
		{
			String aspTextValue = aspControlInfo.getLabel();
			aspText.setText(Localization.localize(aspTextValue));
			aspText.setTextColor(tfColor);
		}

		//set 50% progress on brightness in demo
		if ( CabinRemote.getApp().getAppStatus().isInDemo() && mColorSetting != null ) {
			skbar.setProgress(50);
			UITool.setSeekbarProgressColor(skbar, mColorSetting);
		}
	}

	@Override
	public WidgetInfo getWidgetInfo()
	{
		return widgetInfo;
	}

	/**
	 * Colors the switch track for both states and tints both bars' progress drawables with the
	 * translucent background color. SRC_IN keeps each drawable's shape and replaces its color.
	 */
	@Override
	public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation)
	{
		this.mColorSetting = colorSetting;
		int fgColor = mColorSetting.getFgColor();
		bckSwitch.setTrackCheckedColor(fgColor);
        bckSwitch.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());
		skbar.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
		contrastSkBar.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
	}

	/**
	 * Checking the switch while it is disabled sends nothing and flips it back off; unchecking
	 * always sends "false".
	 */
	@Override public void onClick(CabinSwitch view)
	{
		if(view.isChecked())
		{
			//If deviation is true the switch is disabled, so the toggle is reverted.
			if(bckSwitch.isEnabled()) {
				sendAction(40, "true", ButtonStatus.NONE);
			}else {
				bckSwitch.setChecked(false);
			}
		}
		else {
			sendAction(40, "false", ButtonStatus.NONE);
		}
	}

	public View getWidgetView()
	{
		return this;
	}
}
