/*
 * Implements a light-control widget: an intensity slider, a color wheel with step arrows, an
 * on/off switch and white, dim and bright choice buttons, each turned into control messages keyed
 * by integer control ids. Every outgoing message passes through sendAction, which hands the widget
 * info, control id, value and button status to the attached ActionMessageSender and then sets the
 * preset fragment's badge. Incoming status events for widget type "6" and the matching instance id
 * come back through onControlMessageReceived, which sets the slider, wheel, switch and the checked
 * look of the white, dim and bright buttons. The host must call setColorSetting before
 * attachWidgetInfo and before status events arrive, because both read mColorSetting.
 * attachWidgetInfo must come before any status event, since the instance check reads widgetInfo.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.BitmapUtil;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorPicker;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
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

/**
 * The widget is its own listener for the seek bar, color picker, switch, raw touches and
 * pressed/released callbacks, so all input ends in the methods below; the fields are state shared
 * between those callbacks and the status handler.
 */
public class LightLayout60 extends RelativeLayout implements CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, OnTouchEventsListener, View.OnTouchListener, ColorPicker.OnColorSelectedListener,ColorPicker.OnColorChangedListener, CabinSwitch.OnSwitchClickListener {

	protected CabinSeekBar lgtIntensity;
    protected ImageView image_wheel_back;

    protected ColorPicker colorPicker;
    protected ImageButton icnDim;
    protected ImageButton icnBright;
    protected RadioButton buttonOff;
    protected RadioButton buttonOn;
    protected RadioButton buttonWhite;
    protected RadioButton buttonDim;
    protected RadioButton buttonBright;
    protected ImageButton button_prev;
    protected ImageButton button_next;
    protected ImageButton divider;
    protected ImageButton button_zoom_in;
    protected ImageButton button_zoom_out;
    protected ImageButton divider1;
	private CabinSwitch mOnAndOffSwitch;
    /**
     * Starts true and is cleared by attachWidgetInfo; it is only read in the default branch of
     * onClick, where it decides whether an unchecked switch disables the intensity slider.
     */
    protected boolean disableSlider = true;
    private OnTouchEventsState mOnTouchEventsState;
	private int mInterval = 5; // 5 milliseconds between repeated steps while long-pressing
	private Handler mHandler;
	/**
	 * Set by either arrow's long click and cleared on that arrow's ACTION_UP or ACTION_CANCEL in
	 * onTouch; while set, reported colors for control 98 are stored but not drawn on the wheel.
	 */
	private boolean isLongPressed = false;
    /**
     * Last intensity parsed from a status message, kept so the progress tint is applied only when
     * it is not 0.
     */
    protected int progressValue;
    private ColorSetting mColorSetting;
    private ActionMessageSender mActionMessageSender;
    /**
     * Data-map item list of the first configured control, handed to the color picker in
     * attachWidgetInfo; stays null when that control has no info.
     */
    private List<DataMapType.ItemList.Item> items;
    private WidgetInfo widgetInfo;
    /**
     * False until attachWidgetInfo runs. While false, the on/off buttons send on press and check
     * themselves on release; once true they only highlight on press and send on release.
     */
    protected boolean updatePressedReleasedStatus = false;
	/**
	 * Local mirror of the on/off switch: toggled by onClick and overwritten by every control 253
	 * status, so the next tap sends the opposite of the last known state.
	 */
	private boolean mSwitchEnabled = false;
	/**
	 * Last color value sent or reported for control 98. A selection equal to it, ignoring case, is not sent
	 * again, so a first selection of "47" is never sent.
	 */
	private String oldColor = "47";

    /**
     * The three-argument constructor passes its style to init; the other two reach init with -1
     * through init(AttributeSet).
     */
    public LightLayout60(Context context) {
        super(context);
        init(null);
    }

    public LightLayout60(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout60(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Delegates with defStyle -1; neither attrs nor defStyle is read by the two-argument init.
     */
    private void init(AttributeSet context) {
        init(context, -1);
    }

    /**
     * Inflates the lights layout into this view and wires every child before any widget info or
     * colors exist, so nothing here reads mColorSetting or widgetInfo; the only colors used are
     * resource colors.
     */
    protected void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.view_lights_layout48, this);
        icnDim = (ImageButton) findViewById(R.id.icn_lgt_nts_dim);
        icnBright = (ImageButton) findViewById(R.id.icn_lgt_nts_bright);

		buttonOff = (RadioButton) findViewById(R.id.lights_OFF);
		buttonOff.setTextColor(getResources().getColor(R.color.Blue));

        button_prev = (ImageButton) findViewById(R.id.button_prv);
        button_prev.setOnTouchListener(this);
        button_next = (ImageButton) findViewById(R.id.button_nxt);
        button_next.setOnTouchListener(this);
        divider = (ImageButton) findViewById(R.id.button_divider);
        button_zoom_in = (ImageButton) findViewById(R.id.button_zoom_in);
        button_zoom_in.setOnTouchListener(this);
        button_zoom_out = (ImageButton) findViewById(R.id.button_zoom_out);
        button_zoom_out.setOnTouchListener(this);
        divider1 = (ImageButton) findViewById(R.id.button_divider1);
        colorPicker = (ColorPicker) findViewById(R.id.colorpicker);
        // The picker gets a 650 ms threshold, while the slider and switch below get 400 ms; how
        // each threshold is applied lies inside those classes.
        colorPicker.setThresholdInMillis(650);
        colorPicker.setOnColorChangedListener(this);
        colorPicker.setOnColorSelectedListener(this);
        image_wheel_back = (ImageView)findViewById(R.id.image_wheel_back);

		lgtIntensity = (CabinSeekBar) findViewById(R.id.seekbar_intensity);
        lgtIntensity.setThresholdInMillis(400L);
        // The tag equals control id 96, the id onProgressChanged sends and the status handler
        // reads for intensity.
        lgtIntensity.setTag(96);
        lgtIntensity.setCabinSeekBarChangeLister(this);
		// Each radio button registered below is attached to this one touch-events state object,
		// whose touch listener is set to this widget.
		mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
		mOnTouchEventsState.setTouchListener(this);
		mOnTouchEventsState.setOnTouchEventsListener(buttonOff);

		// Created without a looper argument, so it binds to the thread that builds the view, and
		// both repeat tasks run on that thread.
		mHandler = new Handler();
		buttonOn = (RadioButton) findViewById(R.id.lights_ON);
		buttonOn.setTextColor(getResources().getColor(R.color.Blue));
		mOnTouchEventsState.setOnTouchEventsListener(buttonOn);

		buttonWhite = (RadioButton) findViewById(R.id.btn_lgt_white);
		buttonDim = (RadioButton) findViewById(R.id.btn_lgt_dim);
		buttonBright = (RadioButton) findViewById(R.id.btn_lgt_bright);

		mOnTouchEventsState.setOnTouchEventsListener(buttonDim);
		mOnTouchEventsState.setOnTouchEventsListener(buttonBright);
        mOnTouchEventsState.setOnTouchEventsListener(buttonWhite);

        // A long press on the prev arrow mutes onColorSelected by removing the picker's listener,
        // then runs mNextTask at once; that task steps with updateStatus(false), i.e.
        // moveToPrevious, and reposts itself. Returning true consumes the press, so the click
        // listener does not fire on release.
        button_prev.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
            	isLongPressed = true;
				colorPicker.setOnColorSelectedListener(null);
            	mNextTask.run();
            	return true;
            }
        });

        // The next arrow mirrors this: mPreviuosTask steps with updateStatus(true), i.e.
        // moveToNext. Both repeats stop only in onTouch, on release or cancel.
        button_next.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
            	isLongPressed = true;
				colorPicker.setOnColorSelectedListener(null);
            	mPreviuosTask.run();
            	return true;
            }
        });

        // A short tap moves the wheel one step: prev maps to moveToPrevious and next to moveToNext
        // through moveArrowPosition.
        button_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	moveArrowPosition(view.getId());
            }
        });

        button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	moveArrowPosition(view.getId());
            }
        });

		// Hides the onAndOffBtns group in favor of the switch container; switch taps reach
		// onClick(CabinSwitch) through the listener set just below.
		findViewById(R.id.onAndOffBtns).setVisibility(View.GONE);
		findViewById(R.id.onAndOffSwitch).setVisibility(VISIBLE);

		mOnAndOffSwitch = (CabinSwitch)findViewById(R.id.switch_layout60);
		mOnAndOffSwitch.setThresholdInMillis(400L);
		mOnAndOffSwitch.setCabinSwitchClickListener(this);

        icnDim.setVisibility(View.VISIBLE);
        icnBright.setVisibility(View.VISIBLE);
        lgtIntensity.setVisibility(View.VISIBLE);
        buttonOff.setVisibility(View.VISIBLE);
        buttonOn.setVisibility(View.VISIBLE);
        buttonWhite.setVisibility(View.VISIBLE);
        buttonDim.setVisibility(View.VISIBLE);
        buttonBright.setVisibility(View.VISIBLE);
    }

    /**
     * Forwards only when a sender has been set, but sets the badge in every case, so a change made
     * before setControlMessageSender still shows the badge while its message is dropped.
     */
    private void sendAction(Integer controlId, String newValue,
            ButtonStatus buttonStatus) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, controlId,
                    newValue, buttonStatus);
        }
        showChangedBadge();
    }

    /**
     * When getInst() returns null no badge is set and nothing else happens.
     */
    private void showChangedBadge() {
        PresetSourceFragment fragment = PresetSourceFragment.getInst();
        if (fragment != null) {
            fragment.setBadge();
        }
    }

	/**
	 * Sends each progress change as control 96; fromUser is not checked, so the value is sent
	 * whatever the source of the change.
	 */
	@Override
    public void onProgressChanged(CabinSeekBar seekbar, int progress, boolean fromUser) {
		sendAction(96, String.valueOf(progress), ButtonStatus.NONE);
	}

	@Override
    public void onStartTrackingTouch(CabinSeekBar seekbar) {

	}

	@Override
    public void onStopTrackingTouch(CabinSeekBar seekbar) {

	}

    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        this.mActionMessageSender = sender;
    }

    /**
     * Acts only on status for widget type "6" whose instance id matches this widget; widgetInfo
     * must already be attached, as its instance id is read for every event. Each control id
     * updates one piece of UI, and unknown ids fall to default.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        if(  "6".equals(event.response.getWidgetTypeId())
                && widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()){
            switch (event.response.getControlIdInt()) {
                case 96: {
                    String value = event.response.getValue();
                    updateLightIntensity(value);
                    break;
                }
				case 98: {
                	String value = event.response.getValue();
                	// Storing the reported color as oldColor keeps a later selection of the same
                	// value from being echoed back. The wheel is moved only when no arrow long
                	// press is running, so a status does not pull it against the repeating steps.
                	oldColor = value;
                	if ( !isLongPressed ) {
						colorPicker.updateColor(value);
					}
                    break;
                }

				// Bright, dim and white (251, 252, 343) share one pattern: "true" gives the tinted
				// checked background with white text and checks the button; any other value,
				// including null, clears it to a transparent background with foreground-colored
				// text.
				case 251: {
					if ("true".equals(event.response.getValue())) {
						buttonBright.setBackgroundResource(R.drawable.lgt_on_checked);
						buttonBright.getBackground()
								.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
						buttonBright.setTextColor(getResources().getColor(R.color.White));
						buttonBright.setChecked(true);
					} else {
						buttonBright.setBackgroundColor(Color.TRANSPARENT);
						buttonBright.setTextColor(mColorSetting.getFgColor());
						buttonBright.setChecked(false);
						buttonBright.setBackgroundResource(R.color.transparent);
					}
					break;
				}

				case 252: {
					if ("true".equals(event.response.getValue())) {
						buttonDim.setBackgroundResource(R.drawable.lgt_on_checked);
						buttonDim.getBackground()
								.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
						buttonDim.setTextColor(getResources().getColor(R.color.White));
						buttonDim.setChecked(true);
					} else {
						buttonDim.setBackgroundColor(Color.TRANSPARENT);
						buttonDim.setTextColor(mColorSetting.getFgColor());
						buttonDim.setChecked(false);
						buttonDim.setBackgroundResource(R.color.transparent);
					}
					break;
				}

				// parseBoolean is true only for "true" ignoring case, so any other value turns the
				// switch off locally and makes the next tap send control 253.
				case 253: {
					boolean status = Boolean.parseBoolean(event.response.getValue());
					mSwitchEnabled = status;
					mOnAndOffSwitch.setChecked(status);
					break;
				}

				// Nothing happens here; control 254 is acted on by the second check below.
				case 254: {
					break;
				}

				case 343: {
					if ("true".equals(event.response.getValue())) {
						buttonWhite.setBackgroundResource(R.drawable.lgt_on_checked);
						buttonWhite.getBackground()
								.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
						buttonWhite.setTextColor(getResources().getColor(R.color.White));
						buttonWhite.setChecked(true);
					} else {
						buttonWhite.setBackgroundColor(Color.TRANSPARENT);
						buttonWhite.setTextColor(mColorSetting.getFgColor());
						buttonWhite.setChecked(false);
						buttonWhite.setBackgroundResource(R.color.transparent);
					}
					break;
				}

				default:
					break;
            }
        }
		// A second pass under the same condition: a reported 254 of "true" re-enables the slider
		// and the color picker, while any other value leaves them as they are.
		if (  "6".equals(event.response.getWidgetTypeId())
				&& widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
			switch (event.response.getControlIdInt()) {
				case 254: {
					String status = event.response.getValue();
					if (Boolean.parseBoolean(status)) {
						lgtIntensity.setEnabled(true);
						enableColorPicker(true);
					}
					break;
				}
			}
		}
    }

    /**
     * Binds the configuration: clears disableSlider, switches the on/off buttons to
     * highlight-then-send-on-release mode, loads icons and tints in the foreground color, feeds
     * the color list to the picker and sets localized labels. mColorSetting must be set first,
     * since each tint here reads it.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        disableSlider = false;
        updatePressedReleasedStatus = true;
        this.widgetInfo = widgetInfo;
        CabinRemote.getApp().getResourceManager()
                .setImageBitmap(icnDim, "lgt_nts_dim", ImageKind.ICON, mColorSetting.getFgColor());
        CabinRemote.getApp().getResourceManager()
                .setImageBitmap(icnBright, "lgt_nts_bright", ImageKind.ICON, mColorSetting.getFgColor());
        // The color data map comes from the first control in the list; an empty or null list looks
        // up id 0, and a non-numeric first id throws NumberFormatException from parseInt.
        List<Remoteconfiguration2.WidgetList.Widget.Control> controlList = widgetInfo
                .obtainWidget().getControl();
        ControlInfo controlInfo = widgetInfo
                .getControlInfo(controlList != null && controlList.size() > 0 ? Integer
                        .parseInt(controlList.get(0).getId()) : 0);
        if (controlInfo != null) {
            this.items = controlInfo.getDataMapInfo().getItemList();
            colorPicker.setColorInfoList(items);
        }
        // Controls 40 and 41 only supply labels for the on and off buttons; a missing info leaves
        // the layout's text.
        ControlInfo onControlInfo = this.widgetInfo.getControlInfo(40);
		ControlInfo offControlInfo = this.widgetInfo.getControlInfo(41);

		if (offControlInfo != null) {
			buttonOff.setText(Localization.localize(offControlInfo.getLabel()));
		}

		if (onControlInfo != null) {
			buttonOn.setText(Localization.localize(onControlInfo.getLabel()));
		}

        // One button size from resources is shared by the divider, plus and minus bitmaps.
        int size = (int) getResources().getDimension(R.dimen.wheel_controle_button_size);

        if (image_wheel_back != null) {
            // Example: a translation offset of 100 px and a center arc radius of 20 px give 100*2
            // + 20*4.5 = 290, so the circle is 290 px across; the int cast drops any fraction.
            int diameter = (int) (colorPicker.getmTranslationOffset() * 2 + getResources().getDimension(R.dimen.color_center_arc_radius) * 4.5);
            Bitmap background_bitmap = BitmapUtil.getCircleBitmap(diameter);

            TargetDeviceKind deviceType = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();

            // On non-phone devices the circle is scaled unevenly, width by 1/1.5 and height by
            // 1/1.78, so 290 becomes 193 by 162 and the backdrop is drawn as an ellipse.
            if(deviceType!= TargetDeviceKind.PHONE){
                int scaledWidth = (int)(background_bitmap.getWidth()/1.5);
                int scaledHeight = (int)(background_bitmap.getHeight()/1.78);
                background_bitmap = Bitmap.createScaledBitmap(background_bitmap, scaledWidth, scaledHeight, true);
            }

            // SRC_ATOP keeps the circle's shape and paints it in the foreground color.
            image_wheel_back.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
            image_wheel_back.setImageBitmap(background_bitmap);
        }

        if (button_prev != null) {
            CabinRemote.getApp().getResourceManager()
                    .setImageBitmap(button_prev,"top_back_arrow", ImageKind.ICON, mColorSetting.getFgColor());
        }

        if (button_next != null) {
            CabinRemote.getApp().getResourceManager()
                    .setImageBitmap(button_next, "top_back_arrow", ImageKind.ICON, mColorSetting.getFgColor());
        }

        // Each generated bitmap becomes the view's background, and getBackground() then returns
        // that drawable, so the color filter lands on the new bitmap.
        if (divider != null) {
            Bitmap line_bitmap = BitmapUtil.getLineBitmap(size, size);

            Drawable background_bitmap_drawable = new BitmapDrawable(
                    getResources(), line_bitmap);
            setBackgroundForView (divider, background_bitmap_drawable);
            divider.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        }

        if (button_zoom_in != null) {
            Bitmap plus_bitmap = BitmapUtil.getPlusBitmap(size, size);

            Drawable background_bitmap_drawable = new BitmapDrawable(
                    getResources(), plus_bitmap);
            setBackgroundForView (button_zoom_in, background_bitmap_drawable);
            button_zoom_in.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        }

        if (button_zoom_out != null) {
            Bitmap minus_bitmap = BitmapUtil.getMinusBitmap(size, size);

            Drawable background_bitmap_drawable = new BitmapDrawable(
                    getResources(), minus_bitmap);
            setBackgroundForView (button_zoom_out, background_bitmap_drawable);
            button_zoom_out.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        }

        if (divider1 != null) {
            // divider1 gets a line bitmap half as wide as the first divider's, e.g. 24 by 48 when
            // the button size is 48.
            Bitmap line_bitmap = BitmapUtil.getLineBitmap(size / 2, size);

            Drawable background_bitmap_drawable = new BitmapDrawable(
                    getResources(), line_bitmap);
            setBackgroundForView (divider1, background_bitmap_drawable);

            divider1.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        }

		ControlInfo whiteControlInfo = this.widgetInfo.getControlInfo(343);
		ControlInfo brightControlInfo = this.widgetInfo.getControlInfo(251);
		ControlInfo dimControlInfo = this.widgetInfo.getControlInfo(252);

		if (whiteControlInfo != null) {
			buttonWhite.setText(Localization.localize(whiteControlInfo.getLabel()));
		}
		if (brightControlInfo != null) {
			buttonBright.setText(Localization.localize(brightControlInfo.getLabel()));
		}
		if (dimControlInfo != null) {
			buttonDim.setText(Localization.localize(dimControlInfo.getLabel()));
		}

		// Buttons not yet checked get the unchecked look now that a color setting exists; checked
		// ones keep whatever a status message already drew.
		if (!(buttonWhite.isChecked())) {
			buttonWhite.setTextColor(mColorSetting.getFgColor());
			buttonWhite.setBackgroundResource(R.color.transparent);
		}

		if (!(buttonDim.isChecked())) {
			buttonDim.setTextColor(mColorSetting.getFgColor());
			buttonDim.setBackgroundResource(R.color.transparent);
		}

		if (!(buttonBright.isChecked())) {
			buttonBright.setTextColor(mColorSetting.getFgColor());
			buttonBright.setBackgroundResource(R.color.transparent);
		}

    }

    /**
     * setBackground exists only from API 16 (JELLY_BEAN), so older devices use
     * setBackgroundDrawable.
     */
    private void setBackgroundForView(View view, Drawable bitmap) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(bitmap);
        } else {
            view.setBackground(bitmap);
        }
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

	/**
	 * Stores the colors that every later tint reads; on phablet and tablet the parent layout takes
	 * the menu background color. The switch track uses the foreground color when checked and the
	 * menu background when not.
	 */
	@Override
	public void setColorSetting(ColorSetting colorSetting, ViewLocation viewId) {
		this.mColorSetting = colorSetting;
        TargetDeviceKind deviceType = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
        if(deviceType == TargetDeviceKind.PHABLET || deviceType== TargetDeviceKind.TABLET) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.view_lightslayout1_parent);
            layout.setBackgroundColor(mColorSetting.getMenuBgColor());
        }
        lgtIntensity.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);

		buttonOff.setTextColor(mColorSetting.getFgColor());
		buttonOff.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);

		buttonOn.setTextColor(mColorSetting.getFgColor());
		buttonOn.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);

		mOnAndOffSwitch.setTrackCheckedColor(mColorSetting.getFgColor());
		mOnAndOffSwitch.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());
	}

    /**
     * The listener is set again before changing progress. The value is parsed with '.' as
     * decimal separator, and intValue drops any fraction, so "42.7" gives 42. Text that
     * cannot be parsed is logged and leaves the slider unchanged.
     */
    private void updateLightIntensity(String value) {
        lgtIntensity.setCabinSeekBarChangeLister(this);
        try {
            NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
            progressValue = formatter.parse(value).intValue();
			lgtIntensity.setProgress(progressValue);
            // A value of 0 skips UITool's progress tint, so "0" sets progress 0 and leaves the
            // slider's current color.
            if(progressValue != 0 ){
                UITool.setSeekbarProgressColor(lgtIntensity, mColorSetting);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on press for the registered radio buttons. Unchecked buttons get the tinted pressed
     * look, while checked ones are left alone. Before attach, the on/off buttons instead send 254
     * "false" or 253 "true" at once. Every path ends in updatePopOverUI with the same status,
     * which acts only on RELEASED.
     */
    @Override
    public void onTouchPressed(View v, ButtonStatus status) {
        switch (v.getId()) {


			case R.id.lights_OFF:
                {
                    if(updatePressedReleasedStatus){
                        if(buttonOff.isChecked())
                            break;
                        else{
							buttonOff.setBackgroundResource(R.drawable.lgt_off_checked);
							buttonOff.getBackground()
									.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
							buttonOff.setTextColor(getResources().getColor(R.color.White));
                        }
                    }else{
                        sendAction(254,
                                String.valueOf(false),  status);
                    }
                    break;
                }
			case R.id.lights_ON:
				{
					if(updatePressedReleasedStatus){
						if(buttonOn.isChecked())
							break;
						else{
							buttonOn.setBackgroundResource(R.drawable.lgt_off_checked);
							buttonOn.getBackground()
									.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
							buttonOn.setTextColor(getResources().getColor(R.color.White));
						}
					}else{
						sendAction(253,
								String.valueOf(true),  status);
					}
					break;
				}

			case R.id.btn_lgt_white: {
				if ( !buttonWhite.isChecked() ) {
					buttonWhite.setBackgroundResource(R.drawable.lgt_off_checked);
					buttonWhite.getBackground()
							.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
					buttonWhite.setTextColor(getResources().getColor(R.color.White));
				}

				break;
			}

			case R.id.btn_lgt_dim: {
				if ( !buttonDim.isChecked() ) {
					buttonDim.setBackgroundResource(R.drawable.lgt_off_checked);
					buttonDim.getBackground()
							.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
					buttonDim.setTextColor(getResources().getColor(R.color.White));
				}
				break;
			}

			case R.id.btn_lgt_bright: {
				if ( !buttonBright.isChecked() ) {
					buttonBright.setBackgroundResource(R.drawable.lgt_off_checked);
					buttonBright.getBackground()
							.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
					buttonBright.setTextColor(getResources().getColor(R.color.White));
				}

				break;
			}

            default:
                break;
        }

        updatePopOverUI(v, status);

    }

    /**
     * Release and cancel both go to updatePopOverUI; what happens depends only on the status
     * passed in.
     */
    @Override
    public void onTouchReleased(View v, ButtonStatus status) {

        updatePopOverUI(v, status);
    }

    @Override
    public void onTouchCancel(View v, ButtonStatus status) {

        updatePopOverUI(v, status);
    }

    /**
     * On RELEASED, an unchecked button sends its control and drops the pressed look back to
     * transparent; a checked look is drawn only when the matching status arrives. Before attach,
     * the on/off buttons do not send here, having sent on press, and check themselves on release
     * instead.
     */
    private void updatePopOverUI(View v, ButtonStatus status){
        switch (v.getId()) {

			case R.id.lights_OFF:
                {
                    if(updatePressedReleasedStatus) {
                        if(buttonOff.isChecked())
                            break;
                        else{
                            if(status == ButtonStatus.RELEASED){
                                sendAction(254,
                                        String.valueOf(false),  status);

								buttonOff.setBackgroundColor(Color.TRANSPARENT);
								buttonOff.setTextColor(mColorSetting.getFgColor());
								buttonOff.setBackgroundResource(R.color.transparent);
                            }
                        }
                    }else{
                        if(status == ButtonStatus.RELEASED){
                            if(buttonOff.isChecked())
                                break;
                            else{
                                buttonOff.setChecked(true);
								buttonOff.getBackground()
										.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
								buttonOff.setTextColor(getResources().getColor(R.color.White));
                            }
                        }
                    }

                    break;
                }
			case R.id.lights_ON:
				{
					if(updatePressedReleasedStatus) {
						if(buttonOn.isChecked())
							break;
						else{
							if(status == ButtonStatus.RELEASED){
								sendAction(253,
										String.valueOf(true),  status);

								buttonOn.setBackgroundColor(Color.TRANSPARENT);
								buttonOn.setTextColor(mColorSetting.getFgColor());
								buttonOn.setBackgroundResource(R.color.transparent);
							}
						}
					}else{
						if(status == ButtonStatus.RELEASED){
							if(buttonOn.isChecked())
								break;
							else{
								buttonOn.setChecked(true);
								buttonOn.getBackground()
										.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
								buttonOn.setTextColor(getResources().getColor(R.color.White));
							}
						}
					}
					break;
				}

			case R.id.btn_lgt_white: {

				if ( status == ButtonStatus.RELEASED ) {
					if ( !buttonWhite.isChecked() ) {
						// String.valueOf(true) is already "true" and lowercasing leaves it
						// unchanged; the three choice buttons send with ButtonStatus.NONE, not the
						// release status.
						sendAction(343, String.valueOf(true).toLowerCase(Locale.ENGLISH),
								ButtonStatus.NONE);
						buttonWhite.setBackgroundColor(Color.TRANSPARENT);
						buttonWhite.setTextColor(mColorSetting.getFgColor());
						buttonWhite.setBackgroundResource(R.color.transparent);
					}
				}
				break;
			}

			case R.id.btn_lgt_dim: {

				if ( status == ButtonStatus.RELEASED ) {
					if ( !buttonDim.isChecked() ) {
						sendAction(252, String.valueOf(true).toLowerCase(Locale.ENGLISH),
								ButtonStatus.NONE);

						buttonDim.setBackgroundColor(Color.TRANSPARENT);
						buttonDim.setTextColor(mColorSetting.getFgColor());
						buttonDim.setBackgroundResource(R.color.transparent);
					}
				}
				break;
			}

			case R.id.btn_lgt_bright: {

				if ( status == ButtonStatus.RELEASED ) {
					if ( !buttonBright.isChecked() ) {
						sendAction(251, String.valueOf(true).toLowerCase(Locale.ENGLISH),
								ButtonStatus.NONE);

						buttonBright.setBackgroundColor(Color.TRANSPARENT);
						buttonBright.setTextColor(mColorSetting.getFgColor());
						buttonBright.setBackgroundResource(R.color.transparent);
					}
				}
				break;
			}

            default:
                break;
        }

    }


    /**
     * Attached to the two arrows and the zoom buttons: dims the view to 20% alpha on press and
     * restores full alpha on up or cancel. Returning false leaves the event unconsumed, so click
     * and long-click listeners still run.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            // PRESSED
            view.setAlpha(0.2f);
        }
        // Any release or cancel marks the picker's color as changed, which onColorSelected
        // requires before it sends.
        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
            // RELEASED
            colorPicker.setIsColorValueChanged(true);
            view.setAlpha(1);
            // Ends a long press: stops both repeat tasks, restores the selected-color listener,
            // then takes one more step in that arrow's direction, since the consumed long press
            // keeps the click listener from firing.
            if(isLongPressed){
                isLongPressed = false;
                removeCallbacks();
				moveArrowPosition(view.getId());

            }
        }
        return false;
    }

	/**
	 * Any id other than the two arrows takes no step.
	 */
	void moveArrowPosition(int viewid) {
		switch (viewid) {
			case R.id.button_prv:
				updateStatus(false);
				break;
			case R.id.button_nxt:
				updateStatus(true);
				break;
		}
	}

	/**
	 * true steps the wheel forward with moveToNext, false steps it back with moveToPrevious.
	 */
	protected void updateStatus(boolean plus) {
		if (plus)
		{
			colorPicker.moveToNext();
		} else
		{
			colorPicker.moveToPrevious();
		}
	}

	/**
	 * Each run takes one step back and schedules the next after mInterval ms, so with 5 ms up to
	 * about 200 steps a second are requested until removeCallbacks.
	 */
	Runnable mNextTask = new Runnable() {
		@Override
		public void run() {
			updateStatus(false);
			mHandler.postDelayed(mNextTask, mInterval);
		}
	};

	Runnable mPreviuosTask = new Runnable() {
		@Override
		public void run() {
			updateStatus(true);
			mHandler.postDelayed(mPreviuosTask, mInterval);
		}
	};

	/**
	 * Removes pending runs of both tasks and puts this widget back as the picker's selection
	 * listener, undoing the null set when the long press began.
	 */
	void removeCallbacks() {
		mHandler.removeCallbacks(mNextTask);
		mHandler.removeCallbacks(mPreviuosTask);
		colorPicker.setOnColorSelectedListener(this);
	}

    /**
     * Sends control 98 only when the picker's changed flag is set and the value differs from
     * oldColor ignoring case; e.g. with oldColor "3A", a selection of "3a" is dropped, while "3B"
     * is sent and becomes oldColor.
     */
    @Override
    public void onColorSelected(String newValue) {
        if(colorPicker.getIsColorValueChanged()){
					if (!newValue.equalsIgnoreCase(oldColor)) {
						oldColor = newValue;
						sendAction(98, newValue, ButtonStatus.NONE);
					}
        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }

	@Override
	public void onTouchMove(View v, ButtonStatus status) {
		//Not using currently
	}

	@Override
	public void onColorChanged(int color) {
		//Not using currently

	}

	/**
	 * For the on/off switch the local flag flips first, so the switch shows the new state before
	 * any status arrives; on sends 253 "true" and off sends 254 "false". A later control 253
	 * status overwrites the flag.
	 */
	@Override
	public void onClick(CabinSwitch cabinSwitch) {
		switch (cabinSwitch.getId()) {
			case R.id.switch_layout60:
				mSwitchEnabled = !mSwitchEnabled;
				mOnAndOffSwitch.setChecked(mSwitchEnabled);
				if(mSwitchEnabled){
					sendAction(253,
							String.valueOf(true),  ButtonStatus.NONE);
				}
				else {
					sendAction(254,
							String.valueOf(false),  ButtonStatus.NONE);
				}

				break;

			// Reached only by a switch with another id. Checked sends control 40 "true" and
			// enables the slider and picker; unchecked sends 40 "false", disables the slider only
			// while disableSlider is still true, and still enables the picker.
			default:
				if (cabinSwitch.isChecked()) {
					lgtIntensity.setEnabled(true);
					enableColorPicker(true);
					sendAction(40, "true", ButtonStatus.NONE);
				} else {
					if (disableSlider) {
						lgtIntensity.setEnabled(false);
					}
					enableColorPicker(true);
					sendAction(40, "false", ButtonStatus.NONE);
				}
				break;
		}
	}

	/**
	 * Sets both arrows and touch anywhere on the wheel together; every call in this class passes
	 * true.
	 */
	public void enableColorPicker(Boolean lightUIState){
        button_next.setEnabled(lightUIState);
        button_prev.setEnabled(lightUIState);
		colorPicker.setTouchAnywhereOnColorWheelEnabled(lightUIState);
	}
}
