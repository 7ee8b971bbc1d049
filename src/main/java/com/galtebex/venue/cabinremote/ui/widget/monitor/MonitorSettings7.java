/*
 * Builds a monitor-settings panel that turns user input into control messages and device status
 * back into view state. The layout is inflated in init, and this object is wired as listener to a
 * backlight switch (control 40), a brightness seek bar (control 115) and two aspect-ratio text
 * views (control 113). Each input goes through sendAction to the ActionMessageSender, together
 * with the attached WidgetInfo. onControlMessageReceived keeps only events for widget type "4" and
 * this instance, then updates the switch, the bar or the aspect label. setColorSetting must run
 * before attachWidgetInfo, which reads mColorSetting. attachWidgetInfo must run before any aspect
 * click or status event, since both read widgetInfo and aspectItemList.
 */
package com.galtebex.venue.cabinremote.ui.widget.monitor;

import android.content.Context;
import android.graphics.Bitmap;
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

public class MonitorSettings7 extends RelativeLayout implements View.OnClickListener,
	CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, CabinSwitch.OnSwitchClickListener{

	/**
	 * Stays null until setControlMessageSender is called, and while it is null sendAction drops
	 * every action.
	 */
	protected ActionMessageSender actionMessageSender;
	protected ColorSetting mColorSetting;
	private CabinSeekBar skbar;
	private CabinSwitch bckSwitch;
	private TextView headerText,aspText,aspType;
	private ImageButton icnHeader;
	private ImageView icnAspect,icnBright,icnDim,icnBack;
	private WidgetInfo widgetInfo;
	private String keyAsp;
	private TextView mBacklightTxt;
	public static final int IMAGE_HEADER_ICON = 0;
	/**
	 * Aspect options taken from control 113's data map in attachWidgetInfo; item keys are sent to
	 * the device and item values are shown.
	 */
	private List<DataMapType.ItemList.Item> aspectItemList;
	/**
	 * Position in aspectItemList of the aspect the device last reported; it starts at 0 and
	 * becomes -1 when a reported key is not in the list.
	 */
	private int mSelectedIndex = 0;

	public MonitorSettings7(Context context) {
		super(context);
		init(null);
	}

	public MonitorSettings7(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public MonitorSettings7(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs) {
		init(attrs, -1);
	}

	protected void init(AttributeSet attrs, int defStyle) {
		// Inflating with this as root adds the layout's views as children, so the findViewById
		// calls below can find them.
		inflate(this.getContext(), R.layout.view_monitor_setup, this);
		
		 mBacklightTxt = (TextView) findViewById(R.id.txt_backlight);
		headerText = (TextView)findViewById(R.id.txt_title);
		icnHeader = (ImageButton)findViewById(R.id.widget_image);
		
		icnAspect = (ImageView)findViewById(R.id.icn_ent_dst_mnt_aspectRatio);
		icnBright = (ImageView) findViewById(R.id.icn_ent_dst_mnt_bck_bright);
		icnDim = (ImageView) findViewById(R.id.icn_ent_dst_mnt_bck_dim);
		icnBack = (ImageView) findViewById(R.id.icn_ent_dst_mnt_bck_onOff);
		bckSwitch = (CabinSwitch)findViewById(R.id.switch_backlight);
		bckSwitch.setTag(Integer.valueOf(R.id.TAG_MNT_BACKLIGHT));
		bckSwitch.setThresholdInMillis(100*4);
		bckSwitch.setCabinSwitchClickListener(this);
		
		skbar = (CabinSeekBar)findViewById(R.id.seekbar_brightness);
		skbar.setThresholdInMillis(100*4);
		// The tag repeats the control id that onProgressChanged sends.
		skbar.setTag(Integer.valueOf(115));
		skbar.setCabinSeekBarChangeLister(this);

		aspType = (TextView) findViewById(R.id.txt_acpect_status);
		// The status text and the label both route to onClick, so tapping either one steps to the
		// next aspect ratio.
		aspType.setOnClickListener(this);
		aspText = (TextView) findViewById(R.id.txt_acpect_ratio);
		aspText.setTag(Integer.valueOf(113));
		aspText.setOnClickListener(this);

	}

	public void sendAction(Integer controlId, String value,
			ButtonStatus buttonStatus) {
		if (this.actionMessageSender != null)
			this.actionMessageSender.onReceive(this.widgetInfo, controlId,
					value, buttonStatus);
	}

	public void setControlMessageSender(
			ActionMessageSender actionMessageSender) {
		this.actionMessageSender = actionMessageSender;
	}

	/**
	 * Sends every progress change as a decimal string under control 115, so progress 37 sends
	 * "37". The from-user flag b is ignored.
	 */
	@Override
	public void onProgressChanged(CabinSeekBar cabinSeekBar, int i, boolean b) {
		sendAction(115, String.valueOf(i), ButtonStatus.NONE);
	}

	@Override
	public void onStartTrackingTouch(CabinSeekBar cabinSeekBar) {

	}

	@Override
	public void onStopTrackingTouch(CabinSeekBar cabinSeekBar) {

	}

	@Override
	public View getWidgetView() {
		return this;
	}

	/**
	 * Does not change the label locally; it sends the next item's key, and aspType changes only
	 * when the device reports control 113 back. With three items and mSelectedIndex 2,
	 * findNextIndex wraps to 0 and item 0's key is sent.
	 */
	@Override
	public void onClick(View v) {
			int nextIndex = findNextIndex(mSelectedIndex);
			sendAction(113,aspectItemList.get(nextIndex).getKey(),ButtonStatus.NONE);
	}

	public void setImageBitMap(int IMG_LOCATION, Bitmap bitmap) {
		ImageButton imageButton = null;
		
		// Only location 0, IMAGE_HEADER_ICON, maps to a view; any other value leaves imageButton
		// null, and the call does nothing.
		switch (IMG_LOCATION) {

		case 0:
			imageButton = icnHeader;
			break;
		}

		if (imageButton != null)
			imageButton.setImageBitmap(bitmap);
	}

	public void setText(String title) {
		headerText.setText(Localization.localize(title));
	}

	@Override
	public void onControlMessageReceived(ReceivedStatusEvent event) {
		// Status for other widget types or other instances is ignored. widgetInfo must already be
		// attached, or the instance comparison throws.
		if ("4".equals(event.response.getWidgetTypeId())){
			
			if(widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {

				int controlID = event.response.getControlIdInt();

				if (controlID == 40) {
					updateUI(event.response.getValue());
				}
		
				if (controlID == 115) {
					// If the value fails to parse, the bar falls back to 0. Parsing uses "."
					// as decimal separator, and intValue truncates: "42.7" gives 42.
					Number number = 0;
					try {
						number = NumberFormat.getNumberInstance(Locale.US).parse(
								event.response.getValue());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					skbar.setProgress(number.intValue());
					// The bar's color is set again after each progress update that comes from
					// status.
					UITool.setSeekbarProgressColor(skbar, this.mColorSetting);
				}
	
				if (controlID == 113) {
					keyAsp = event.response.getValue();
					// An unknown key sets -1 and leaves the label as it was. The next click then
					// sends item 0, because findNextIndex(-1) returns 0 for any non-empty list.
					mSelectedIndex = findItemIndex(keyAsp);
					if (mSelectedIndex != -1) {
						String value = aspectItemList.get(mSelectedIndex).getValue();
						aspType.setText(Localization.localize(value));
					}
					
				}
			}
		}
	}

	// Backlight state drives both the switch and whether brightness can be changed
	private void updateUI(String value) {
		// Only "true" in any letter case counts as on; values such as "1" or "on" turn the switch
		// off and lock the bar.
		if (value.equalsIgnoreCase("true")) {
			bckSwitch.setChecked(true);
			skbar.setEnabled(true);
		} else {
			bckSwitch.setChecked(false);
			skbar.setEnabled(false);
		}
	}

	/**
	 * Linear search by exact, case-sensitive key; the first match wins, and -1 means no item has
	 * that key.
	 */
	private int findItemIndex(String key) {
		
		for (int i = 0; i < aspectItemList.size(); i++) {
			
			if (aspectItemList.get(i).getKey().equals(key)) {
				return i;
			}
		}
		return -1;

	}

	/**
	 * Steps forward and wraps around: with three items, 0 goes to 1, 1 goes to 2 and 2 goes back
	 * to 0.
	 */
	private int findNextIndex(int sIndex) {
		if (sIndex < aspectItemList.size() - 1) {
			return (sIndex + 1);
		}
		return 0;
	}

	@Override
	public void attachWidgetInfo(WidgetInfo widgetInfo) {
		this.widgetInfo = widgetInfo;
		
		// mColorSetting is read without a null check here, so setColorSetting has to come first.
		int fontCol = mColorSetting.getFgColor();
		int tFontCol = mColorSetting.getTfColor();
		
		CabinRemote.getApp().getResourceManager()
				.setImageBitmap(icnBright, "ent_dst_mnt_bck_bright", ImageKind.ICON,fontCol);
		CabinRemote.getApp().getResourceManager()
				.setImageBitmap(icnDim, "ent_dst_mnt_bck_dim", ImageKind.ICON,fontCol);
		CabinRemote.getApp().getResourceManager()
				.setImageBitmap(icnBack, "ent_dst_mnt_bck_onOff", ImageKind.ICON,fontCol);	
		CabinRemote.getApp().getResourceManager()
				.setImageBitmap(icnAspect, "ent_dst_mnt_aspectRatio", ImageKind.ICON,fontCol);
		
		// onClick and the control-113 status branch both index into this list, so it has to be set
		// before either one can run.
		aspectItemList = this.widgetInfo.getControlInfo(113).getDataMapInfo().getItemList();
		aspType.setTextColor(fontCol);
		
		
		// Each label is set only when the configuration defines its control; otherwise the
		// layout's text stays.
		ControlInfo contInfo = this.widgetInfo.getControlInfo(40);
		if(contInfo !=null){
			mBacklightTxt.setText(Localization.localize(contInfo.getLabel()));
			mBacklightTxt.setTextColor(tFontCol);
		}
		
		ControlInfo aspInfo = this.widgetInfo.getControlInfo(113);
		if(aspInfo !=null){
			aspText.setText(Localization.localize(aspInfo.getLabel()));
			aspText.setTextColor(tFontCol);
		}

		// In demo mode the bar is preset to 50 and recolored.
		if (CabinRemote.getApp().getAppStatus().isInDemo()) {
			if(mColorSetting !=null){
				skbar.setProgress(50);
				UITool.setSeekbarProgressColor(skbar, this.mColorSetting);
			}
			
			
		}
	}

	@Override
	public WidgetInfo getWidgetInfo() {
		return this.widgetInfo;
	}
	

	@Override
	public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
		this.mColorSetting = colorSetting;
		
		int bDrawColor = this.mColorSetting.getFgColor();
		// Checked and unchecked tracks take the foreground and menu background colors.
		bckSwitch.setTrackCheckedColor(bDrawColor);
		bckSwitch.setTrackUnCheckedColor(this.mColorSetting.getMenuBgColor());
		
		// SRC_IN keeps the drawable's shape and paints it in the background color with alpha.
		skbar.getProgressDrawable().setColorFilter(this.mColorSetting.getBgColorWithAlpha(),PorterDuff.Mode.SRC_IN);
	}

	/**
	 * Sends the switch's checked state as "true" or "false", the same strings that updateUI reads
	 * back from status.
	 */
	@Override
	public void onClick(CabinSwitch cabinSwitch) {
		
		if(cabinSwitch.isChecked()){
			sendAction(40, "true", ButtonStatus.NONE);
		}
		else{
		sendAction(40,"false",ButtonStatus.NONE);
		}
		
	}

}
