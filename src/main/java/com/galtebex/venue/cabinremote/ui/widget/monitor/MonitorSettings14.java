/*
 * Renders a reduced monitor panel with only a backlight switch and a brightness seek bar,
 * connected to control messages. The switch sends control 40 with its checked state, and the bar
 * sends control 115 with its progress; both go through sendAction to the ActionMessageSender.
 * onControlMessageReceived takes status events for widget type "4" and the bound instance and
 * updates the switch, the bar and the tracked aspect index. setColorSetting must run before
 * attachWidgetInfo, which reads the color setting at once, and attachWidgetInfo must run before
 * any status event arrives.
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

public class MonitorSettings14 extends RelativeLayout
	implements View.OnClickListener, CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, CabinSwitch.OnSwitchClickListener
{
	public static final int IMAGE_HEADER_ICON			= 0;
	private ImageButton		icnHeader;
	private TextView		headerText;
	private ImageView		icnBright;
	private ImageView		icnDim;
	private ImageView		icnBack;
	private CabinSeekBar	skbar;
	private CabinSwitch	bckSwitch;
	private TextView		mBacklightTxt;
	private WidgetInfo		widgetInfo;
	protected ActionMessageSender	actionMessageSender;
	/**
	 * Aspect choices read from control 113's data map in attachWidgetInfo; null before that.
	 */
	private List<DataMapType.ItemList.Item> aspectItemList;
	/**
	 * Position of the last reported aspect key in aspectItemList, or -1 when the key matched no
	 * item.
	 */
	private int				mSelectedIndex = 0;
	private String			keyAsp;
	protected ColorSetting	mColorSetting;

	public MonitorSettings14(Context context)
	{
		super(context);
		init(null);
	}

	public MonitorSettings14(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}

	public MonitorSettings14(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(attrs, defStyleAttr);
	}

	private void init(AttributeSet attrs)
	{
		init(attrs, -1);
	}

	/**
	 * Inflates the reduced layout and wires the switch and the brightness bar. The bar's tag is
	 * set, but onProgressChanged sends 115 directly instead of reading it.
	 */
	protected void init(AttributeSet attrs, int defStyleAttr)
	{
		inflate(getContext(), R.layout.view_monitor_setup14, this);
		mBacklightTxt = findViewById(R.id.txt_backlight);
		headerText = findViewById(R.id.txt_mon_hdr_title);
		icnHeader = findViewById(R.id.btn_hdr_back);

		icnBright = findViewById(R.id.icn_ent_dst_mnt_bck_bright);
		icnDim = findViewById(R.id.icn_ent_dst_mnt_bck_dim);
		icnBack = findViewById(R.id.icn_ent_dst_mnt_bck_onOff);
		bckSwitch = findViewById(R.id.switch_backlight);

		bckSwitch.setTag(R.id.TAG_MNT_BACKLIGHT);
		bckSwitch.setThresholdInMillis(400);
		bckSwitch.setCabinSwitchClickListener(this);
		skbar = findViewById(R.id.seekbar_brightness);
		skbar.setThresholdInMillis(400);
		skbar.setTag(115);
		skbar.setCabinSeekBarChangeLister(this);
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
		// The progress is sent as decimal text; for example, 64 becomes control 115 with "64".
		sendAction(115, String.valueOf(progress), ButtonStatus.NONE);
	}

	@Override
	public void onClick(View v)
	{
		// Picks the item after the reported one, wrapping to 0 past the end or from -1, and sends
		// its key; mSelectedIndex changes only when a 113 status comes back.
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
		// Ignores events for other widget types or instances; widgetInfo must be attached before
		// the first event.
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
				case 113:
					keyAsp = event.response.getValue();
					// This is -1 when the reported key is not among the items.
					mSelectedIndex = findItemIndex(keyAsp);
					if (mSelectedIndex != -1) {
						aspectItemList.get(mSelectedIndex).getValue();
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * The backlight state also gates the brightness bar: "true" in any case checks the switch and
	 * enables the bar, and any other value unchecks it and disables the bar.
	 */
	private void updateUI(String value)
	{
		if (value.equalsIgnoreCase("true")){
			bckSwitch.setChecked(true);
			skbar.setEnabled(true);
		}else{
			bckSwitch.setChecked(false);
			skbar.setEnabled(false);
		}
	}

	/**
	 * The first exact key match wins; returns -1 if none matches.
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
	 * With four items, index 3 wraps to 0 and index 1 gives 2.
	 */
	private int findNextIndex(int mSelectedIndex){
		if (mSelectedIndex < aspectItemList.size() - 1){
			return mSelectedIndex + 1;
		}else
			return 0;
	}

	/**
	 * Binds the widget, tints the three backlight icons with the foreground color and colors the
	 * backlight label with the text color. Control 113 must be present because its item list is
	 * read without a check; a missing control 40 only skips the label.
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

		//aspect ratio items
		aspectItemList = this.widgetInfo.getControlInfo(113).getDataMapInfo().getItemList();

		ControlInfo backLightControlInfo = this.widgetInfo.getControlInfo(40);
		if (backLightControlInfo != null)
		{
			String backlightTextValue = backLightControlInfo.getLabel();
			mBacklightTxt.setText(Localization.localize(backlightTextValue));
			mBacklightTxt.setTextColor(tfColor);
		}

		this.widgetInfo.getControlInfo(113);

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
	 * Colors the switch track for both states and tints the bar's progress drawable with the
	 * translucent background color, keeping the drawable's shape.
	 */
	@Override
	public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation)
	{
		this.mColorSetting = colorSetting;
		int fgColor = mColorSetting.getFgColor();
		bckSwitch.setTrackCheckedColor(fgColor);
        bckSwitch.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());
		skbar.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
	}

	@Override public void onClick(CabinSwitch view)
	{
		// There is no enabled check here: the new checked state is sent at once as "true" or
		// "false".
		sendAction(40, String.valueOf(view.isChecked()), ButtonStatus.NONE);
	}

	public View getWidgetView()
	{
		return this;
	}
}
