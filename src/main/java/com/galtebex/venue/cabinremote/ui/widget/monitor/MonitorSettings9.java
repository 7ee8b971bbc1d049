/*
 * Builds a monitor-settings panel that sends brightness, aspect-ratio and backlight actions and
 * shows brightness and aspect status coming back from the device. init inflates the layout and
 * wires a brightness seek bar (control 115), an aspect status text and icon (control 113), and an
 * on/off text view. That text view is driven by OnTouchEventsState, whose callbacks here send
 * "pressed" and "released" under control 40 instead of an on/off value. Every action goes through
 * sendAction with the attached WidgetInfo. onControlMessageReceived keeps only widget type "4" and
 * this instance. setColorSetting must precede attachWidgetInfo, and attachWidgetInfo must precede
 * clicks and status events.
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
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

public class MonitorSettings9 extends RelativeLayout implements View.OnClickListener,
	CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, OnTouchEventsListener{

	protected ActionMessageSender actionMessageSender;
	protected ColorSetting mColorSetting;
	private CabinSeekBar skbar;
	private TextView headerText,aspText,aspType;
	private ImageButton icnHeader;
	private ImageView icnAspect,icnBright,icnDim,icnBack;
	private WidgetInfo widgetInfo;
	private String keyAsp;
	private TextView mBacklightTxt;
	public static final int IMAGE_HEADER_ICON = 0;
	/**
	 * Aspect options from control 113's data map; keys are sent and values are shown.
	 */
	private List<DataMapType.ItemList.Item> aspectItemList;
	/**
	 * Index of the aspect the device last reported; it is -1 after an unknown key.
	 */
	private int mSelectedIndex = 0;
	private TextView mOnOffTxtView;
	private OnTouchEventsState mOnTouchEventsState;

	public MonitorSettings9(Context context) {
		super(context);
		init(null);
	}

	public MonitorSettings9(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public MonitorSettings9(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs) {
		init(attrs, -1);
	}

	protected void init(AttributeSet attrs, int defStyle) {
		// Inflating with this as root makes the layout's views findable below.
		inflate(this.getContext(), R.layout.view_monitor_setup9, this);
		
		mBacklightTxt = (TextView) findViewById(R.id.txt_backlight);
		headerText = (TextView) findViewById(R.id.txt_title);
		icnHeader = (ImageButton) findViewById(R.id.widget_image);

		icnAspect = (ImageView) findViewById(R.id.icn_ent_dst_mnt_aspectRatio);
		icnBright = (ImageView) findViewById(R.id.icn_ent_dst_mnt_bck_bright);
		icnDim = (ImageView) findViewById(R.id.icn_ent_dst_mnt_bck_dim);
		icnBack = (ImageView) findViewById(R.id.icn_ent_dst_mnt_bck_onOff);
		mOnOffTxtView  = (TextView) findViewById(R.id.txt_on_off);

		skbar = (CabinSeekBar) findViewById(R.id.seekbar_brightness);
		skbar.setThresholdInMillis(100*4);
		// The tag matches the control id sent in onProgressChanged.
		skbar.setTag(Integer.valueOf(115));
		skbar.setCabinSeekBarChangeLister(this);

		aspType = (TextView) findViewById(R.id.txt_acpect_status);
		aspType.setOnClickListener(this);
		aspText = (TextView) findViewById(R.id.txt_acpect_ratio);
		aspText.setTag(Integer.valueOf(113));
		// The icon is made clickable and shares onClick with the status text. The label aspText
		// gets a tag but no click listener here.
		icnAspect.setClickable(true);
		icnAspect.setOnClickListener(this);
		
		// This object is registered as the touch listener, and the on/off text view is handed to
		// the same state; the onTouch callbacks at the end of the class handle its events.
		mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
		mOnTouchEventsState.setTouchListener(this);
		mOnTouchEventsState.setOnTouchEventsListener(mOnOffTxtView);
	}

	public void sendAction(Integer controlId, String value,
			ButtonStatus buttonStatus) {
		// Actions are dropped while no sender is set.
		if (this.actionMessageSender != null)
			this.actionMessageSender.onReceive(this.widgetInfo, controlId,
					value, buttonStatus);
	}

	public void setControlMessageSender(
			ActionMessageSender actionMessageSender) {
		this.actionMessageSender = actionMessageSender;
	}

	/**
	 * Progress 37 is sent as "37" under control 115; the from-user flag is ignored.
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
	 * Sends the following key, wrapping from the last item to the first; the label waits for the
	 * device's control-113 report.
	 */
	@Override
	public void onClick(View v) {
		int nextIndex = findNextIndex(mSelectedIndex);
		sendAction(113, aspectItemList.get(nextIndex).getKey(),
				ButtonStatus.NONE);
	}

	public void setImageBitMap(int IMG_LOCATION, Bitmap bitmap) {
		ImageButton imageButton = null;
		// Only location 0, IMAGE_HEADER_ICON, sets an image; any other value does nothing.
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
		if ("4".equals(event.response.getWidgetTypeId())) {
			// widgetInfo must be attached first, or this comparison throws.
			if (widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
				int controlID = event.response.getControlIdInt();

				System.out.println("BJ--: control ID :"+controlID);
				System.out.println("BJ--: value :"+event.response.getValue());
				// Only controls 115 and 113 are handled, so backlight status under control 40
				// changes nothing on screen here.
				if (controlID == 115) {
					// If the value fails to parse, the bar goes to 0. Dot-decimal parsing and
					// intValue truncation turn "42.7" into 42.
					Number number = 0;
					try {
						number = NumberFormat.getNumberInstance(Locale.US).parse(event.response.getValue());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					skbar.setProgress(number.intValue());
					UITool.setSeekbarProgressColor(skbar, this.mColorSetting);
				}

				if (controlID == 113) {
					keyAsp = event.response.getValue();
					// If the key is unknown, the label is left as it was, and the next click sends
					// item 0, since findNextIndex(-1) returns 0.
					mSelectedIndex = findItemIndex(keyAsp);
					if (mSelectedIndex != -1) {
						String value = aspectItemList.get(mSelectedIndex).getValue();
						aspType.setText(Localization.localize(value));
					}

				}
			}
		}
	}

	/**
	 * Linear, case-sensitive key search; the first match wins, and -1 means none.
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
	 * With three items the order runs 0, 1, 2, then back to 0.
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
		// Reads mColorSetting without a null check, so setColorSetting has to have run.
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

		// Clicks and control-113 status both index this list.
		aspectItemList = this.widgetInfo.getControlInfo(113).getDataMapInfo()
				.getItemList();
		
		aspType.setTextColor(fontCol);
		// The on/off text uses the foreground color, not the label color tFontCol.
		mOnOffTxtView.setTextColor(fontCol);

		ControlInfo contInfo = this.widgetInfo.getControlInfo(40);
		if (contInfo != null) {
			mBacklightTxt.setText(Localization.localize(contInfo.getLabel()));
			mBacklightTxt.setTextColor(tFontCol);
		}

		ControlInfo aspInfo = this.widgetInfo.getControlInfo(113);
		if (aspInfo != null) {
			aspText.setText(Localization.localize(aspInfo.getLabel()));
			aspText.setTextColor(tFontCol);
		}
		
		// Control 124's label becomes the on/off button text; if the control is absent, the
		// layout's text stays.
		ControlInfo onOffInfo = this.widgetInfo.getControlInfo(124);
		if (onOffInfo != null) {
			mOnOffTxtView.setText(Localization.localize(onOffInfo.getLabel()));
		}
		// In demo mode the bar is preset to 50 and recolored.
		if (CabinRemote.getApp().getAppStatus().isInDemo()) {
			if (mColorSetting != null) {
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
	public void setColorSetting(ColorSetting colorSetting,ViewLocation viewLocation) {
		this.mColorSetting = colorSetting;
		// Only the bar is tinted here; SRC_IN paints its shape in the background color with alpha.
		skbar.getProgressDrawable().setColorFilter(this.mColorSetting.getBgColorWithAlpha(),
				PorterDuff.Mode.SRC_IN);
	}
	
	/**
	 * Dims the view to 0.2 alpha while it is held, and sends "pressed" under control 40 with the
	 * status the touch state supplied.
	 */
	@Override
	public void onTouchPressed(View view, ButtonStatus buttonStatus) {
		view.setAlpha(0.2f);
		sendAction(Integer.valueOf(40),"pressed",buttonStatus);
		
	}

	/**
	 * Restores full alpha and sends "released" under control 40, ending the press started in
	 * onTouchPressed.
	 */
	@Override
	public void onTouchReleased(View view, ButtonStatus buttonStatus) {
		view.setAlpha(1.0f);

		sendAction(Integer.valueOf(40),"released",buttonStatus);
		
	}

	/**
	 * Always passes RELEASED, whatever status arrived, so the sender gets the same release message
	 * as after a normal lift.
	 */
	@Override
	public void onTouchCancel(View view, ButtonStatus buttonStatus) {
		// A cancelled touch is released like a lifted finger.
		onTouchReleased(view, ButtonStatus.RELEASED);
		
	}

	/**
	 * Brings the view back to full alpha but sends nothing, so a drag makes the button look
	 * undimmed even though no "released" has been sent yet.
	 */
	@Override
	public void onTouchMove(View view, ButtonStatus buttonStatus) {
		view.setAlpha(1.0f);
	}
}
