/*
 * A light-control panel with On/Off radio buttons, an intensity seek bar and a color wheel that
 * prev/next arrows step through, sending user changes out and showing status reports. User input
 * goes through sendAction to the ActionMessageSender under control ids 96 (intensity), 98 (color),
 * 253 (on) and 254 (off), and each send also flags the preset tab badge. Reports for widget type
 * "6" and this instance come back through onControlMessageReceived and update the same views
 * without sending anything. setColorSetting must run before attachWidgetInfo, highlightButton or
 * unHighlightButton, since all of them read mColorSetting without a null check.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.Bitmap;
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.BitmapUtil;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.ColorPicker;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.util.Localization;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

/**
 * This class use to display specific widget from general widget list
 */
public class LightLayout26 extends RelativeLayout implements CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, OnTouchEventsListener,
        View.OnTouchListener, ColorPicker.OnColorSelectedListener, ColorPicker.OnColorChangedListener, View.OnClickListener {
    private ImageButton button_prev;
    private ImageButton button_next;

    private ImageButton button_zoom_out;
    private ImageButton button_zoom_in;
    private ImageButton divider;
    private ImageButton divider1;

    protected ImageButton icnDim;
    protected ImageButton icnBright;
    protected RadioButton buttonOff;
    protected RadioButton buttonOn;
    protected CabinSeekBar lgtIntensity;
    /**
     * Last intensity parsed from a board report; it is set only by updateLightIntensity.
     */
    protected int progressValue;
    private ActionMessageSender mActionMessageSender;
    private WidgetInfo widgetInfo;
    private Handler mHandler;
    /**
     * Delay in milliseconds between repeated steps while an arrow is long-pressed, so at most
     * about 200 steps per second.
     */
    private int mInterval = 5;
    /**
     * Set by an arrow's long click and cleared on touch up or cancel; while it is true, color
     * reports from the board do not move the wheel.
     */
    private boolean isLongPressed = false;
    private ColorPicker colorPicker;
    private ImageView image_wheel_back;
    private ColorSetting mColorSetting;
    /**
     * Data map items of the widget's first control, handed to the color picker in
     * attachWidgetInfo.
     */
    private List<DataMapType.ItemList.Item> items;
    /**
     * This is the last color sent or reported. A selection equal to it, ignoring case, is not sent again.
     */
    private String oldColor = "47";

    public LightLayout26(Context context) {
        super(context);
        init(null);
    }

    public LightLayout26(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout26(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * defStyleAttr is passed as -1; the two-argument init does not read either argument.
     */
    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Each arrow gets a touch, click and long-click listener; onTouch returns false, so Android
     * still dispatches the click and long click after it.
     */
    protected void init(AttributeSet attrs, int defStyleAttr) {
        // Inflate the layout
        inflate(getContext(), R.layout.view_lights_layout26, this);

        icnDim = (ImageButton) findViewById(R.id.icn_lgt_nts_dim);
        icnBright = (ImageButton) findViewById(R.id.icn_lgt_nts_bright);

        buttonOff = (RadioButton) findViewById(R.id.lights_OFF);
        buttonOff.setTextColor(getResources().getColor(R.color.Blue));
        buttonOff.setOnClickListener(this);

        buttonOn = (RadioButton) findViewById(R.id.lights_ON);
        buttonOn.setTextColor(getResources().getColor(R.color.Blue));
        buttonOn.setOnClickListener(this);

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
        colorPicker.setThresholdInMillis(650);
        colorPicker.setOnColorChangedListener(this);
        colorPicker.setOnColorSelectedListener(this);

        image_wheel_back = (ImageView) findViewById(R.id.image_wheel_back);

        lgtIntensity = (CabinSeekBar) findViewById(R.id.seekbar_intensity);
        lgtIntensity.setThresholdInMillis(400);
        // Tagged with 96, the same id that onProgressChanged sends and onControlMessageReceived
        // matches for intensity.
        int SEEKBAR_RINGTONE_INTENSITY_CONTROL_ID = 96;
        lgtIntensity.setTag(SEEKBAR_RINGTONE_INTENSITY_CONTROL_ID);
        lgtIntensity.setCabinSeekBarChangeLister(this);
        lgtIntensity.setEnabled(true);

        // A Handler created without a Looper binds to the constructing thread, which for a view is
        // the UI thread, so the repeat tasks run there.
        mHandler = new Handler();

        // Detaches the color-selected listener so the colors passed while stepping are not sent
        // one by one. It then runs mNextTask at once, which calls updateStatus(false)
        // (moveToPrevious), the same direction as a single click on this button.
        button_prev.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongPressed = true;
                colorPicker.setOnColorSelectedListener(null);
                mNextTask.run();
                return true;
            }
        });

        // Mirror of the prev arrow: mPreviuosTask calls updateStatus(true), which is moveToNext.
        button_next.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongPressed = true;
                colorPicker.setOnColorSelectedListener(null);
                mPreviuosTask.run();
                return true;
            }
        });

        // A short click takes one step through moveArrowPosition, keyed by the view id.
        button_prev.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                moveArrowPosition(v.getId());
            }
        });

        button_next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                moveArrowPosition(v.getId());
            }
        });
    }

    /**
     * send action message
     *
     * @param controlId
     * @param value
     * @param action
     */
    private void sendAction(Integer controlId, String value, ButtonStatus action) {
        // With no sender registered, nothing goes out, but the badge is still set below.
        if (null != mActionMessageSender) {
            mActionMessageSender.onReceive(widgetInfo, controlId, value, action);
        }

        //show changed badge on preset tab.
        showChangedBadge();
    }

    private void showChangedBadge() {
        //show changed badge on preset tab.
        PresetSourceFragment presetSourceFragment = PresetSourceFragment.getInst();
        if (presetSourceFragment != null) {
            presetSourceFragment.setBadge();
        }
    }

    @Override
    public void onColorSelected(String color) {

        // Sends only when the picker reports a changed value and the color differs from the last
        // one sent or reported. For example, with oldColor "a1", selecting "A1" sends nothing and
        // selecting "b2" sends 98 with "b2".
        if (colorPicker.getIsColorValueChanged()) {
            if (!color.equalsIgnoreCase(oldColor)) {
                oldColor = color;
                int SEEKBAR_LIGHT_COLOR_CONTROL_ID = 98;
                sendAction(SEEKBAR_LIGHT_COLOR_CONTROL_ID, color, ButtonStatus.NONE);
            }
        }
    }

    @Override
    public void onColorChanged(int color) {

    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnTouchListener#onTouch(android.view.View,
     * android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Dims the touched view to 20% opacity while it is held.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.2f);
        }

        // On release or cancel, the picker is marked as changed so the next selection can be sent,
        // and the opacity is restored. After a long press, the repeat loop is stopped and the
        // listener is re-attached by removeCallbacks, then one more step is taken.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            colorPicker.setIsColorValueChanged(true);
            v.setAlpha(1f);
            if (isLongPressed) {
                isLongPressed = false;
                removeCallbacks();
                moveArrowPosition(v.getId());
            }
        }
        // Returning false leaves the event unconsumed, so the click and long-click listeners still
        // see it.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the checked radio button decides what is sent; if neither is checked, nothing is
        // sent.
        if (buttonOn.isChecked()) {
            lgtIntensity.setEnabled(true);
            enableColorPicker(true);
            highlightButton(buttonOn);
            unHighlightButton(buttonOff);

            // Get the special ID for this control
            int SEEKBAR_LIGHT_POWER_ON_CONTROL_ID = 253;
            // The value is the string "true", matched by Boolean.parseBoolean when the board
            // reports 253.
            sendAction(SEEKBAR_LIGHT_POWER_ON_CONTROL_ID, String.valueOf(true), ButtonStatus.PRESSED);
        } else if (buttonOff.isChecked()) {
            // Turning the light off disables the intensity seek bar, while the color controls stay
            // enabled here.
            lgtIntensity.setEnabled(false);
            enableColorPicker(true);
            highlightButton(buttonOff);
            unHighlightButton(buttonOn);

            // Get the special ID for this control
            int SEEKBAR_LIGHT_POWER_OFF_CONTROL_ID = 254;
            sendAction(SEEKBAR_LIGHT_POWER_OFF_CONTROL_ID, String.valueOf(false), ButtonStatus.PRESSED);
        }

        // In demo mode with a color setting present, the seek bar's progress color is reapplied
        // after each click.
        if (CabinRemote.getApp().getAppStatus().isInDemo() && null != mColorSetting)
        {
            UITool.setSeekbarProgressColor(lgtIntensity, mColorSetting);
        }
    }

    /*
     * (non-Javadoc)
     *
     * This method register ActionMessageSender
     */
    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        mActionMessageSender = sender;

    }

    /*
     * (non-Javadoc)
     *
     * This method is called when this widget received response from board.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {

        // Reports are filtered by widget type "6" and this widget's instance id, so
        // attachWidgetInfo must have run first.
        if ("6".equals(receivedStatusEvent.response.getWidgetTypeId())) {
            if (widgetInfo.getInstanceIdInt() == receivedStatusEvent.response.getInstanceIdInt()) {

                int controlId = receivedStatusEvent.response.getControlIdInt();
                switch (controlId) {

                    // The reported color becomes oldColor, so selecting that same color later is
                    // not sent back. The wheel is left alone during a long press so the report
                    // does not pull it away from the stepping.
                    case 98:
                        System.out.println("control message received for color key = " + receivedStatusEvent.response.getValue());
                        String color = receivedStatusEvent.response.getValue();
                        oldColor = color;
                        if (!isLongPressed)
                            colorPicker.updateColor(color);
                        break;

                    case 96:
                        String intensity = receivedStatusEvent.response.getValue();
                        updateLightIntensity(intensity);
                        break;

                    // A true report enables the seek bar and color controls and highlights On;
                    // false only un-highlights On. The Off button is not touched in either case.
                    case 253:
                        if (Boolean.parseBoolean(receivedStatusEvent.response.getValue())) {
                            lgtIntensity.setEnabled(true);
                            enableColorPicker(true);
                            highlightButton(buttonOn);

                        } else {
                            // UnFocusing the lights ON button
                            unHighlightButton(buttonOn);
                        }
                        break;

                    case 254:
                        // Both controls are disabled first; a false value re-enables them, so only
                        // a true report leaves them disabled.
                        lgtIntensity.setEnabled(false);
                        enableColorPicker(false);
                        if (Boolean.parseBoolean(receivedStatusEvent.response.getValue())) {
                            // Focusing the lights off button
                            highlightButton(buttonOff);
                        } else {
                            lgtIntensity.setEnabled(true);
                            enableColorPicker(true);
                            // UnFocusing the lights off button
                            unHighlightButton(buttonOff);
                        }
                        break;
                }

            }
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void attachWidgetInfo(WidgetInfo widgetInfo) {

        // mColorSetting is dereferenced throughout, so setColorSetting must already have been
        // called.
        this.widgetInfo = widgetInfo;
        CabinRemote.getApp().getResourceManager()
                .setImageBitmap(icnDim, "lgt_nts_dim", ImageKind.ICON, mColorSetting.getFgColor());
        CabinRemote.getApp().getResourceManager()
                .setImageBitmap(icnBright, "lgt_nts_bright", ImageKind.ICON, mColorSetting.getFgColor());

        List<Remoteconfiguration2.WidgetList.Widget.Control> controls = widgetInfo.obtainWidget().getControl();
        // The first control of the widget is taken as the color control; with no controls, id 0 is
        // looked up.
        int controlId = 0;
        if (controls != null && controls.size() > 0) {
            controlId = Integer.parseInt(controls.get(0).getId());
        }

        ControlInfo colorControlInfo = widgetInfo.getControlInfo(controlId);
        items = colorControlInfo.getDataMapInfo().getItemList();
        colorPicker.setColorInfoList(items);

        // Controls 40 and 41 supply the On and Off labels; a missing one leaves that button's text
        // from the layout.
        ControlInfo cInfo1 = widgetInfo.getControlInfo(40);
        ControlInfo cInfo2 = widgetInfo.getControlInfo(41);
        if (cInfo1 != null)
            buttonOn.setText(Localization.localize(cInfo1.getLabel()));
        if (cInfo2 != null)
            buttonOff.setText(Localization.localize(cInfo2.getLabel()));

        //set up background of color wheel.
        int ImageSize = (int) getResources().getDimension(R.dimen.wheel_controle_button_size);
        if (image_wheel_back != null) {
            // Outer radius = twice the picker's translation offset plus 4.5 times the center arc
            // radius, truncated to int. For example, an offset of 20 and an arc radius of 10 give
            // 40 + 45 = 85.
            int outSideRaidus = (int) ((colorPicker.getmTranslationOffset() * 2) + 4.5 * getResources().getDimension(R.dimen.color_center_arc_radius));
            Bitmap circleBitmap = BitmapUtil.getCircleBitmap(outSideRaidus);
            // SRC_ATOP paints the foreground color only where the circle bitmap is opaque.
            image_wheel_back.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
            image_wheel_back.setImageBitmap(circleBitmap);
        }

        if (button_prev != null) {
            CabinRemote.getApp().getResourceManager()
                    .setImageBitmap(button_prev, "top_back_arrow", ImageKind.ICON, mColorSetting.getFgColor());
        }

        if (button_next != null) {
            CabinRemote.getApp().getResourceManager()
                    .setImageBitmap(button_next, "top_back_arrow", ImageKind.ICON, mColorSetting.getFgColor());
        }

        if (divider != null) {
            Bitmap lineBitmap = BitmapUtil.getLineBitmap(ImageSize, ImageSize);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), lineBitmap);
            setBackgroundForView(divider, drawable);
            // The tint is applied to the background drawable just installed, so it must come after
            // setBackgroundForView.
            divider.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        }

        if (button_zoom_in != null) {
            Bitmap plusBitmap = BitmapUtil.getPlusBitmap(ImageSize, ImageSize);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), plusBitmap);
            setBackgroundForView(button_zoom_in, drawable);
            button_zoom_in.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        }

        if (button_zoom_out != null) {
            Bitmap minusBitmap = BitmapUtil.getMinusBitmap(ImageSize, ImageSize);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), minusBitmap);
            setBackgroundForView(button_zoom_out, drawable);
            button_zoom_out.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        }

        if (divider1 != null) {
            Bitmap lineBitmap = BitmapUtil.getLineBitmap(ImageSize / 2, ImageSize);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), lineBitmap);
            setBackgroundForView(divider1, drawable);
            divider1.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Sets the background drawable of the given view.
     *
     * @param view
     * @param drawable
     */
    private void setBackgroundForView(View view, Drawable drawable) {
        // setBackground exists only from API 16 (Jelly Bean); older devices use the older
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * This method return the attached WidgetInfo,
     */
    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    /**
     * Sends the new light intensity when the seek bar progress changes.
     */
    @Override
    public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
        // Every progress callback sends the value as a decimal string, for example progress 42
        // sends "42" under id 96.
        int SEEKBAR_RINGTONE_INTENSITY_CONTROL_ID = 96;
        sendAction(SEEKBAR_RINGTONE_INTENSITY_CONTROL_ID, String.valueOf(progress), ButtonStatus.NONE);
    }

    /**
     * This method stores the color setting and applies it to the seek bar
     * and the on/off buttons.
     *
     * @param mColorSetting
     * @param location
     */
    @Override
    public void setColorSetting(ColorSetting mColorSetting, ViewLocation location) {
        this.mColorSetting = mColorSetting;
        // SRC_IN keeps the progress drawable's shape and fills it with the background color and
        // its alpha.
        lgtIntensity.getProgressDrawable().setColorFilter(this.mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
        // Both buttons start un-highlighted, the same look unHighlightButton gives them.
        buttonOff.setTextColor(mColorSetting.getFgColor());
        buttonOff.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);
        buttonOn.setTextColor(this.mColorSetting.getFgColor());
        buttonOn.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);
    }

    /**
     * This method return the actual view, to where we are rendering the layout.
     */
    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void onStartTrackingTouch(CabinSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(CabinSeekBar seekBar) {

    }

    @Override
    public void onTouchReleased(View view, ButtonStatus status) {

    }

    @Override
    public void onTouchPressed(View view, ButtonStatus status) {

    }

    @Override
    public void onTouchMove(View view, ButtonStatus status) {

    }

    @Override
    public void onTouchCancel(View view, ButtonStatus status) {

    }

    /**
     * true calls moveToNext and false calls moveToPrevious; the prev arrow passes false and the
     * next arrow passes true.
     */
    protected void updateStatus(boolean isPrev) {
        if (isPrev)
            colorPicker.moveToNext();
        else
            colorPicker.moveToPrevious();
    }

    /**
     * Takes one step toward the previous color, then reposts itself every mInterval ms until
     * removeCallbacks removes it.
     */
    Runnable mNextTask = new Runnable() {
        public void run() {
            updateStatus(false);
            mHandler.postDelayed(mNextTask, mInterval);
        }
    };

    /**
     * Takes one step toward the next color, then reposts itself on the same schedule as mNextTask.
     */
    Runnable mPreviuosTask = new Runnable() {
        public void run() {
            updateStatus(true);
            mHandler.postDelayed(mPreviuosTask, mInterval);
        }
    };

    /**
     * Removes both loops, since either may be pending, and re-attaches this widget as the
     * color-selected listener so later selections are sent again.
     */
    void removeCallbacks() {
        mHandler.removeCallbacks(mNextTask);
        mHandler.removeCallbacks(mPreviuosTask);
        colorPicker.setOnColorSelectedListener(this);
    }

    private void updateLightIntensity(String intensity) {
        // This widget is registered again as the seek bar listener before the reported progress is
        // applied.
        lgtIntensity.setCabinSeekBarChangeLister(this);
        // The parse uses '.' as decimal separator, whatever the device locale. NumberFormat.parse
        // reads from the start of the string and stops at the first
        // character it cannot use, so "50abc" gives 50. intValue() truncates, so "75.9" gives 75.
        // If nothing parses, the stack trace is printed and the progress is left unchanged.
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        Number result = null;
        try {
            result = nf.parse(intensity);
            progressValue = result.intValue();
            lgtIntensity.setProgress(progressValue);
            // Reapplies the progress color after the new progress is set.
            UITool.setSeekbarProgressColor(lgtIntensity, mColorSetting);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    void moveArrowPosition(int id) {
        // Ids other than the two arrows are ignored.
        switch (id) {
            case R.id.button_prv: // move to previous color
                updateStatus(false);
                break;
            case R.id.button_nxt: // move to next color
                updateStatus(true);
        }
    }

    public void highlightButton(RadioButton button) {
        // A highlighted button shows white text on a background filled with the foreground color;
        // unHighlightButton reverses both changes.
        button.setTextColor(getResources().getColor(R.color.White));
        button.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
    }

    public void unHighlightButton(RadioButton button) {
        button.setTextColor(mColorSetting.getFgColor());
        button.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Toggles both arrows and touch on the wheel; updateColor from board reports can still move
     * the wheel while it is disabled.
     */
    public void enableColorPicker(Boolean toggle) {
        button_next.setEnabled(toggle);
        button_prev.setEnabled(toggle);
        colorPicker.setTouchAnywhereOnColorWheelEnabled(toggle);
    }
}
