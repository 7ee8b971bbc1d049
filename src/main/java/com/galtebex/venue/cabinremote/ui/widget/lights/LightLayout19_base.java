/*
 * Drives a light-control panel: a colour wheel with step arrows, an intensity slider, On/Off radio
 * buttons, Dim/Bright/White mode buttons and a hidden on/off switch, all inflated into one
 * RelativeLayout. User input leaves through sendAction as a control id plus a string value (96
 * intensity, 98 colour, 253/254 On/Off, 251/252/343 modes, 40 switch). Status events for the
 * matching widget type and instance come back through onControlMessageReceived and restyle or move
 * the same views. setColorSetting must run before attachWidgetInfo and before any status event,
 * and attachWidgetInfo before events, because they read mColorSetting and widgetInfo. Holding an
 * arrow repeats colour steps on a Handler with colour sending detached, and the release in onTouch
 * stops the repeat and restores sending.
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
 * A light control view. Extends from a relative layout.
 */
public class LightLayout19_base extends RelativeLayout implements
        CabinSeekBar.OnCabinSeekBarChangeLister,
        ActionAwareWidget,
        OnTouchEventsListener,
        View.OnTouchListener, ColorPicker.OnColorSelectedListener,
        ColorPicker.OnColorChangedListener, CabinSwitch.OnSwitchClickListener {


    /**
     * Set by attachWidgetInfo; passed with every outgoing action and used to filter incoming
     * status by instance id, so it must be attached before status events arrive.
     */
    private WidgetInfo widgetInfo;
    /**
     * Receiver of outgoing actions; while it is null, sendAction still shows the changed badge but
     * sends nothing.
     */
    private ActionMessageSender mActionMessageSender;

    protected ColorPicker colorPicker;
    protected ImageView image_wheel_back;
    protected ImageButton button_prev, button_next;
    protected ImageButton divider;
    protected ImageButton divider1;
    protected ImageButton button_zoom_in, button_zoom_out;
    protected RadioButton buttonWhite, buttonDim, buttonBright;
    protected RadioButton buttonOn, buttonOff;

    protected ImageButton icnDim;
    protected ImageButton icnBright;

    protected CabinSwitch mSwitchOnOff;
    protected CabinSeekBar lgtIntensity;
    /**
     * Last intensity parsed from a status event; left unchanged when parsing fails.
     */
    protected int progressValue;
    private ColorSetting mColorSetting;
    /**
     * Touch-event template shared by the On/Off and mode buttons: init sets this widget as its
     * touch listener and passes each button to setOnTouchEventsListener, and the press, release
     * and cancel callbacks below switch on those buttons' ids.
     */
    private OnTouchEventsState mOnTouchEventsState;

    /**
     * Created in init, so it posts to the looper of the thread that builds the view; it runs the
     * repeating arrow tasks.
     */
    private Handler mHandler;
    /**
     * Delay in milliseconds between repeated colour steps while an arrow is held; at 5 ms a
     * one-second hold queues up to about 200 steps.
     */
    private int mInterval = 5;
    /**
     * Colour entries from the first configured control's data map, handed to the colour picker in
     * attachWidgetInfo.
     */
    private List<DataMapType.ItemList.Item> items;
    /**
     * True from an arrow long press until its release in onTouch; while set, incoming colour
     * status (control 98) is still recorded but does not move the wheel.
     */
    private boolean isLongPressed = false;
    /**
     * When true, an off state (switch unchecked, control 40/41 not "true", or Off reported checked
     * on 254) also disables the intensity slider; on states always re-enable it.
     */
    protected boolean disableSlider = true;
    /*
    * When true, the On/Off buttons are highlighted on press and send their action on release.
    * */
    protected boolean updatePressedReleasedStatus = false;
    /**
     * Last colour sent or reported on control 98. It is compared ignoring case to suppress repeats.
     */
    private String oldColor = "47";

    /**
     * Used from code; delegates to init with no attributes, so the style defaults to -1.
     */
    public LightLayout19_base(Context context) {
        super(context);
        init(null);
    }


    /**
     * Constructor used when inflating from XML; the style defaults to -1 through
     * init(AttributeSet).
     */
    public LightLayout19_base(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }


    /**
     * Style-aware constructor; passes defStyle straight through to init.
     */
    public LightLayout19_base(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Shortcut for init with defStyle -1; both simpler constructors come through here.
     */
    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflates the panel, looks up every child view and wires listeners. It is protected so
     * subclasses can replace it, but it runs from the constructors, so an override executes before
     * the subclass's own field initialisers.
     */
    protected void init(AttributeSet attrs2, int defStyle) {
        // Attaches the layout's children to this view, so the findViewById calls below search
        // them.
        inflate(getContext(), R.layout.view_lights_layout19, this);
        icnDim = findViewById(R.id.icn_lgt_nts_dim);
        icnBright = findViewById(R.id.icn_lgt_nts_bright);
        buttonOff = findViewById(R.id.lights_OFF);
        // Initial text colour only; setColorSetting replaces it with the foreground colour.
        buttonOff.setTextColor(getResources().getColor(R.color.Blue));
        button_prev = findViewById(R.id.button_prv);
        // The arrows' touch listener only gives press feedback and ends long-press repeats; it
        // returns false so click and long-click handling still run.
        button_prev.setOnTouchListener(this);
        button_next = findViewById(R.id.button_nxt);
        button_next.setOnTouchListener(this);
        divider = findViewById(R.id.button_divider);
        button_zoom_in = findViewById(R.id.button_zoom_in);
        button_zoom_in.setOnTouchListener(this);
        button_zoom_out = findViewById(R.id.button_zoom_out);
        button_zoom_out.setOnTouchListener(this);
        divider1 = findViewById(R.id.button_divider1);
        colorPicker = findViewById(R.id.colorpicker);
        colorPicker.setThresholdInMillis(650);
        colorPicker.setOnColorChangedListener(this);
        colorPicker.setOnColorSelectedListener(this);
        image_wheel_back = findViewById(R.id.image_wheel_back);
        lgtIntensity = findViewById(R.id.seekbar_intensity);
        lgtIntensity.setThresholdInMillis(400L);
        // The tag carries the intensity control id, the same id sent from onProgressChanged and
        // handled in status events.
        lgtIntensity.setTag(96);
        lgtIntensity.setCabinSeekBarChangeLister(this);
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(buttonOff);
        mHandler = new Handler();
        mSwitchOnOff = findViewById(R.id.switch_lgt);
        mSwitchOnOff.setThresholdInMillis(400L);
        mSwitchOnOff.setCabinSwitchClickListener(this);
        // The switch is hidden, but its click listener stays wired, so onClick runs only if it is
        // shown or clicked from code.
        mSwitchOnOff.setVisibility(GONE);
        buttonOn = findViewById(R.id.lights_ON);
        buttonOn.setTextColor(getResources().getColor(R.color.Blue));
        mOnTouchEventsState.setOnTouchEventsListener(buttonOn);
        buttonWhite = findViewById(R.id.btn_lgt_white);
        buttonDim = findViewById(R.id.btn_lgt_dim);
        buttonBright = findViewById(R.id.btn_lgt_bright);
        mOnTouchEventsState.setOnTouchEventsListener(buttonDim);
        mOnTouchEventsState.setOnTouchEventsListener(buttonBright);
        mOnTouchEventsState.setOnTouchEventsListener(buttonWhite);

        // Long press on the previous arrow starts repeating backward steps (mNextTask calls
        // updateStatus(false)); the colour-selected listener is detached so intermediate colours
        // are not sent, and returning true keeps the normal click from also firing on release.
        button_prev.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongPressed = true;
                colorPicker.setOnColorSelectedListener(null);
                mNextTask.run();
                return true;
            }
        });
        // Long press on the next arrow repeats forward steps through mPreviuosTask, which calls
        // updateStatus(true), with colour sending detached the same way.
        button_next.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongPressed = true;
                colorPicker.setOnColorSelectedListener(null);
                mPreviuosTask.run();
                return true;
            }
        });

        // A single tap moves the wheel one step; moveArrowPosition maps the view id to a
        // direction.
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
     * Single exit for every user action: forwards the widget, control id, value and status to the
     * sender when one is attached, then always flags the preset screen as changed.
     */
    private void sendAction(Integer controlId, String value,
                            ButtonStatus buttonStatus) {
        if (mActionMessageSender != null)
            mActionMessageSender.onReceive(widgetInfo, controlId, value,
                    buttonStatus);
        showChangedBadge();
    }


    /**
     * Marks the preset source screen as changed if an instance exists; with no instance nothing
     * happens.
     */
    private void showChangedBadge() {
        PresetSourceFragment pframe = PresetSourceFragment.getInst();
        if (pframe != null)
            pframe.setBadge();

    }


    /**
     * Sends every progress value as control 96 without checking fromUser.
     */
    @Override
    public void onProgressChanged(CabinSeekBar seekBar, int progress,
                                  boolean fromUser) {
        sendAction(96, String.valueOf(progress), ButtonStatus.NONE);
    }


    @Override
    public void onStartTrackingTouch(CabinSeekBar seekBar) {
    }


    @Override
    public void onStopTrackingTouch(CabinSeekBar seekBar) {

    }


    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        this.mActionMessageSender = sender;

    }


    /**
     * Applies a status report only when the widget type id is "6" and its instance id equals this
     * widget's; widgetInfo and mColorSetting must both be set before this runs.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        if ("6".equals(event.response.getWidgetTypeId())
                && (widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt())) {
            // Each control id maps to the view it drives; unknown ids are ignored.
            switch (event.response.getControlIdInt()) {
                // Both 40 and 41 feed the same on/off handler, which only compares the value with
                // "true".
                case 40:
                case 41:
                    switchOnOffLights(event.response.getValue());
                    break;
                case 96:
                    updateLightIntensity(event.response.getValue());
                    break;
                // Mode buttons compare with the exact text "true", so "TRUE" counts as unchecked
                // here, unlike 253 and 254, which use Boolean.parseBoolean.
                case 252:
                    if ("true".equals(event.response.getValue())) {
                        // Checked style: the lgt_on_checked background tinted with the foreground
                        // colour, plus white text.
                        buttonDim.setBackgroundResource(com.galtebex.venue.cabinremote.R.drawable.lgt_on_checked);
                        buttonDim.getBackground().setColorFilter(
                                mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                        buttonDim.setTextColor(getResources().getColor(R.color.White));
                        buttonDim.setChecked(true);
                    } else {
                        // Unchecked style: foreground-coloured text and a transparent background;
                        // the later setBackgroundResource call replaces the background set here.
                        buttonDim.setBackgroundColor((int) R.color.transparent);
                        buttonDim.setTextColor(mColorSetting.getFgColor());
                        buttonDim.setChecked(false);
                        buttonDim.setBackgroundResource(R.color.transparent);
                    }
                    break;
                case 251:
                    if ("true".equals(event.response.getValue())) {
                        buttonBright.setBackgroundResource(com.galtebex.venue.cabinremote.R.drawable.lgt_on_checked);
                        buttonBright.getBackground().setColorFilter(
                                mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

                        buttonBright.setTextColor(getResources().getColor(R.color.White));
                        buttonBright.setChecked(true);
                    } else {
                        buttonBright.setBackgroundColor((int) R.color.transparent);
                        buttonBright.setTextColor(mColorSetting.getFgColor());
                        buttonBright.setChecked(false);
                        buttonBright.setBackgroundResource(R.color.transparent);
                    }
                    break;
                // Control 253 reports the On button; Boolean.parseBoolean accepts "true" in any
                // case, and null or any other text unchecks it.
                case 343:
                    if ("true".equals(event.response.getValue())) {
                        buttonWhite.setBackgroundResource(com.galtebex.venue.cabinremote.R.drawable.lgt_on_checked);
                        buttonWhite.getBackground().setColorFilter(
                                mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                        buttonWhite.setTextColor(getResources().getColor(R.color.White));
                        buttonWhite.setChecked(true);
                    } else {
                        buttonWhite.setBackgroundColor((int) R.color.transparent);
                        buttonWhite.setTextColor(mColorSetting.getFgColor());
                        buttonWhite.setChecked(false);
                        buttonWhite.setBackgroundResource(R.color.transparent);
                    }

                    break;
                case 253:
                    if (Boolean.parseBoolean(event.response.getValue())) {
                        buttonOn.setChecked(true);
                        buttonOn.setBackgroundResource(com.galtebex.venue.cabinremote.R.drawable.lgt_on_checked);
                        buttonOn.getBackground().setColorFilter(
                                mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                        buttonOn.setTextColor(getResources().getColor(R.color.White));
                    } else {
                        // Unchecked keeps the current background drawable and only tints it with
                        // the transparent colour instead of swapping it.
                        buttonOn.setChecked(false);
                        buttonOn.setTextColor(mColorSetting.getFgColor());
                        buttonOn.getBackground()
                                .setColorFilter(
                                        getResources().getColor(R.color.transparent),
                                        PorterDuff.Mode.SRC_IN);
                    }
                    break;
                // Control 254 reports the Off button: checked may disable the slider depending on
                // disableSlider, unchecked always re-enables it, and the colour picker is enabled
                // in both branches.
                case 254:
                    if (Boolean.parseBoolean(event.response.getValue())) {
                        if (disableSlider) {
                            lgtIntensity.setEnabled(false);
                        }
                        enableColorPicker(true);
                        buttonOff.setChecked(true);
                        buttonOff.setBackgroundResource(com.galtebex.venue.cabinremote.R.drawable.lgt_on_checked);
                        buttonOff.getBackground()
                                .setColorFilter(mColorSetting.getFgColor(),
                                        PorterDuff.Mode.SRC_IN);
                        buttonOff.setTextColor(getResources().getColor(R.color.White));
                    } else {
                        lgtIntensity.setEnabled(true);
                        enableColorPicker(true);
                        buttonOff.setChecked(false);
                        buttonOff.setTextColor(mColorSetting.getFgColor());
                        buttonOff.getBackground()
                                .setColorFilter(
                                        getResources().getColor(
                                                R.color.transparent),
                                        PorterDuff.Mode.SRC_IN);
                    }
                    break;
                // The reported colour is always stored as oldColor, so picking that same colour
                // later is not sent back, but the wheel follows it only while no arrow is being
                // held.
                case 98:
                    String value = event.response.getValue();
                    oldColor = value;
                    if (!isLongPressed)
                        colorPicker.updateColor(value);
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Binds configuration to the views; setColorSetting must already have run, because every tint
     * below reads mColorSetting.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo info) {
        widgetInfo = info;
        CabinRemote.getApp().getResourceManager()
                .setImageBitmap(icnDim, "lgt_nts_dim",
                        ImageKind.ICON, mColorSetting.getFgColor());
        CabinRemote.getApp().getResourceManager()
                .setImageBitmap(icnBright, "lgt_nts_bright",
                        ImageKind.ICON, mColorSetting.getFgColor());
        // Colour items come from the widget's first listed control, so a first id of "98" gives
        // 98; with no controls the id stays 0, and a non-numeric id makes Integer.parseInt throw
        // NumberFormatException.
        int colorId = 0;
        List<Remoteconfiguration2.WidgetList.Widget.Control> controllist = info.obtainWidget().getControl();
        if (controllist != null && controllist.size() > 0)
            colorId = Integer.parseInt(controllist.get(0).getId());
        ControlInfo control = info.getControlInfo(colorId);

        items = control.getDataMapInfo().getItemList();
        colorPicker.setColorInfoList(items);

        // Retrieve each control info by unique id
        ControlInfo onControl = widgetInfo.getControlInfo(40);
        ControlInfo offControl = widgetInfo.getControlInfo(41);

        // Control 41 labels Off and 40 labels On; labels are localized, and a missing control
        // leaves the text from the layout.
        if (offControl != null)
            buttonOff.setText(Localization.localize(offControl.getLabel()));
        if (onControl != null)
            buttonOn.setText(Localization.localize(onControl.getLabel()));

        // Side length in pixels for the generated divider and zoom bitmaps.
        int size = (int) getResources().getDimension(R.dimen.wheel_controle_button_size);
        if (image_wheel_back != null) {
            double arcRadius = getResources().getDimension(R.dimen.color_center_arc_radius);
            // The backdrop diameter is twice the picker's translation offset plus 4.5 arc radii;
            // an offset of 20 px and a radius of 10 px give 40 + 45 = 85 px.
            Bitmap bmp = BitmapUtil.getCircleBitmap((int) (colorPicker.getmTranslationOffset() * 2 + arcRadius * 4.5));
            // On any non-phone device the circle is shrunk unevenly, width divided by 1.5 and
            // height by 1.78, so 85 px becomes 56 by 47 after truncation.
            if (CabinRemote.getApp().getAppSettings().getTargetDeviceKind() != TargetDeviceKind.PHONE)
                bmp = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() / 1.5), (int) (bmp.getHeight() / 1.78), true);

            image_wheel_back.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
            image_wheel_back.setImageBitmap(bmp);
        }
        // Both arrows load the same "top_back_arrow" icon tinted with the foreground colour.
        if (button_prev != null) {
            CabinRemote.getApp().getResourceManager()
                    .setImageBitmap(button_prev, "top_back_arrow",
                            ImageKind.ICON, mColorSetting.getFgColor());
        }
        if (button_next != null) {
            CabinRemote.getApp().getResourceManager()
                    .setImageBitmap(button_next, "top_back_arrow",
                            ImageKind.ICON, mColorSetting.getFgColor());
        }
        if (divider != null) {

            // The first divider gets a line bitmap with size passed for both dimensions.
            Bitmap bmpLine = BitmapUtil.getLineBitmap(size, size);
            Drawable drawable = new BitmapDrawable(getResources(), bmpLine);
            // setBackground exists from API 16; older releases use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16)
                divider.setBackground(drawable);
            else
                divider.setBackgroundDrawable(drawable);
            // SRC_ATOP paints the foreground colour only over the bitmap's opaque pixels, keeping
            // its shape.
            divider.getBackground().setColorFilter(mColorSetting.getFgColor(),
                    PorterDuff.Mode.SRC_ATOP);


        }
        if (button_zoom_in != null) {

            Bitmap bmppp = BitmapUtil.getPlusBitmap(size, size);
            Drawable drawable = new BitmapDrawable(getResources(), bmppp);
            if (Build.VERSION.SDK_INT >= 16)
                button_zoom_in.setBackground(drawable);
            else
                button_zoom_in.setBackgroundDrawable(drawable);
            button_zoom_in.getBackground().setColorFilter(mColorSetting.getFgColor(),
                    PorterDuff.Mode.SRC_ATOP);
        }
        if (button_zoom_out != null) {

            Bitmap bmpnminus = BitmapUtil.getMinusBitmap(size, size);
            Drawable drawable = new BitmapDrawable(getResources(), bmpnminus);
            if (Build.VERSION.SDK_INT >= 16)
                button_zoom_out.setBackground(drawable);
            else
                button_zoom_out.setBackgroundDrawable(drawable);
            button_zoom_out.getBackground().setColorFilter(mColorSetting.getFgColor(),
                    PorterDuff.Mode.SRC_ATOP);
        }

        if (divider1 != null) {

            // The second divider passes size / 2 and size, so a 48 px size gives 24 and 48.
            Bitmap newbmpLine1 = BitmapUtil.getLineBitmap(size / 2, size);

            Drawable drawable = new BitmapDrawable(getResources(),
                    newbmpLine1);
            if (Build.VERSION.SDK_INT >= 16)
                divider1.setBackground(drawable);
            else
                divider1.setBackgroundDrawable(drawable);
            divider1.getBackground().setColorFilter(mColorSetting.getFgColor(),
                    PorterDuff.Mode.SRC_ATOP);


        }


        // Retrieve each control info by unique id
        ControlInfo whiteControl = info.getControlInfo(343);
        // Mode controls 343, 251 and 252 get localized labels the same way as On and Off.
        ControlInfo brightControl = info.getControlInfo(251);
        ControlInfo dimControl = info.getControlInfo(252);


        if (whiteControl != null)
            buttonWhite.setText(Localization
                    .localize(whiteControl.getLabel()));
        if (brightControl != null)
            buttonBright.setText(Localization.localize(brightControl
                    .getLabel()));
        if (dimControl != null)
            buttonDim.setText(Localization.localize(dimControl.getLabel()));

        // Buttons not already checked by a status event get the idle style; checked ones keep
        // their filled style.
        if (!buttonWhite.isChecked()) {
            buttonWhite.setTextColor(mColorSetting.getFgColor());
            buttonWhite.setBackgroundResource(R.color.transparent);
        }

        if (!buttonDim.isChecked()) {
            buttonDim.setTextColor(mColorSetting.getFgColor());
            buttonDim.setBackgroundResource(R.color.transparent);
        }

        if (!buttonBright.isChecked()) {
            buttonBright.setTextColor(mColorSetting.getFgColor());
            buttonBright.setBackgroundResource(R.color.transparent);
        }


    }


    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }


    /**
     * Applies the theme colours; must run before attachWidgetInfo and before status events, since
     * both read mColorSetting.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        this.mColorSetting = colorSetting;
        TargetDeviceKind targetDeviceKind = CabinRemote.getApp()
                .getAppSettings().getTargetDeviceKind();
        // Only phablet and tablet layouts give the parent the menu background colour; phones keep
        // the layout's own background.
        if (targetDeviceKind == TargetDeviceKind.PHABLET || targetDeviceKind == TargetDeviceKind.TABLET)
            ((LinearLayout) this.findViewById(R.id.view_lightslayout1_parent))
                    .setBackgroundColor(mColorSetting.getMenuBgColor());
        // SRC_IN tints the slider's progress drawable with the background colour, including its
        // alpha.
        lgtIntensity.getProgressDrawable().setColorFilter(
                mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
        buttonOff.setTextColor(mColorSetting.getFgColor());
        // On and Off start unchecked-looking: foreground text with the background tinted
        // transparent.
        buttonOff.getBackground()
                .setColorFilter(getResources().getColor(R.color.transparent),
                        PorterDuff.Mode.SRC_IN);
        buttonOn.setTextColor(mColorSetting.getFgColor());
        buttonOn.getBackground()
                .setColorFilter(getResources().getColor(R.color.transparent),
                        PorterDuff.Mode.SRC_IN);
        // The switch track uses the foreground colour when checked and the menu background when
        // unchecked.
        mSwitchOnOff.setTrackCheckedColor(mColorSetting.getFgColor());
        mSwitchOnOff.setTrackUnCheckedColor(mColorSetting
                .getMenuBgColor());

    }


    private void updateLightIntensity(String vallight) {
        // Registers this widget again as the slider listener before the progress is moved.
        lgtIntensity.setCabinSeekBarChangeLister(this);
        try {
            // Parsing uses '.' as decimal separator. A fractional value is cut to its
            // integer part, so "50.7" becomes 50. On
            // unparseable text the failure is only logged, and the slider and progressValue keep
            // their previous values.
            progressValue = NumberFormat.getNumberInstance(Locale.US)
                    .parse(vallight).intValue();
            // NumberFormat.parse reads only the leading number, so "40%" yields 40 and "1,200"
            // yields 1200 under US grouping.
            lgtIntensity.setProgress(progressValue);
            // The progress colour is refreshed only for non-zero values; a reported 0 leaves the
            // previous progress colouring.
            if (progressValue != 0) {
                UITool.setSeekbarProgressColor(lgtIntensity, mColorSetting);

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }


    /**
     * Press phase for the template buttons: mode buttons only show a pressed style, while On and
     * Off either send at once or only show a pressed style, depending on
     * updatePressedReleasedStatus. The same status then goes to updatePopOverUI, which acts only
     * on RELEASED.
     */
    @Override
    public void onTouchPressed(View view, ButtonStatus buttonStatus) {
        switch (view.getId()) {
            case R.id.btn_lgt_dim:
                // An already-checked button keeps its filled style; the pressed look uses the
                // lgt_off_checked drawable.
                if (!buttonDim.isChecked()) {
                    buttonDim.setBackgroundResource(com.galtebex.venue.cabinremote.R.drawable.lgt_off_checked);
                    buttonDim.getBackground().setColorFilter(
                            mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                    buttonDim.setTextColor(getResources().getColor(R.color.White));
                }
                break;
            case R.id.btn_lgt_bright:
                if (!buttonBright.isChecked()) {
                    buttonBright.setBackgroundResource(com.galtebex.venue.cabinremote.R.drawable.lgt_off_checked);
                    buttonBright.getBackground().setColorFilter(
                            mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                    buttonBright.setTextColor(getResources().getColor(R.color.White));
                }
                break;
            case R.id.btn_lgt_white:
                if (!buttonWhite.isChecked()) {
                    buttonWhite.setBackgroundResource(com.galtebex.venue.cabinremote.R.drawable.lgt_off_checked);
                    buttonWhite.getBackground().setColorFilter(
                            mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                    buttonWhite.setTextColor(getResources().getColor(R.color.White));
                }
                break;
            case R.id.lights_OFF:
                // In immediate mode, Off sends control 254 with "false" on press, carrying the
                // touch status.
                if (!updatePressedReleasedStatus) {
                    sendAction(254,
                            String.valueOf(false), buttonStatus);
                } else {
                    if (!buttonOff.isChecked()) {
                        buttonOff.setBackgroundResource(com.galtebex.venue.cabinremote.R.drawable.lgt_off_checked);
                        buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                        buttonOff.setTextColor(getResources().getColor(R.color.White));
                    }
                }
                break;
            case R.id.lights_ON:
                // In immediate mode, On sends control 253 with "true" on press.
                if (!updatePressedReleasedStatus) {
                    sendAction(253,
                            String.valueOf(true), buttonStatus);
                } else {
                    if (!buttonOn.isChecked()) {
                        buttonOn.setBackgroundResource(com.galtebex.venue.cabinremote.R.drawable.lgt_off_checked);
                        buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                        buttonOn.setTextColor(getResources().getColor(R.color.White));
                    }
                }
            default:
                break;
        }
        updatePopOverUI(view, buttonStatus);

    }


    @Override
    public void onTouchMove(View view, ButtonStatus buttonStatus) {


    }


    /**
     * Release is where mode buttons send and where On and Off finish their styling.
     */
    @Override
    public void onTouchReleased(View view, ButtonStatus buttonStatus) {
        updatePopOverUI(view, buttonStatus);

    }


    /**
     * Cancel goes through the same handler, which acts only when the status it receives is
     * RELEASED.
     */
    @Override
    public void onTouchCancel(View view, ButtonStatus buttonStatus) {
        updatePopOverUI(view, buttonStatus);

    }


    /**
     * Release handling: an unchecked mode button sends "true" for its control and drops back to
     * the idle style, and the checked style arrives later from the matching status event. Checked
     * buttons send nothing.
     */
    private void updatePopOverUI(View view, ButtonStatus buttonStatus) {
        switch (view.getId()) {
            case R.id.btn_lgt_dim:
                if (buttonStatus == ButtonStatus.RELEASED) {
                    if (!buttonDim.isChecked()) {
                        sendAction(252,
                                String.valueOf(true).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                        buttonDim.setBackgroundColor((int) R.color.transparent);
                        buttonDim.setTextColor(mColorSetting.getFgColor());
                        buttonDim.setBackgroundResource(R.color.transparent);
                    }
                }
                break;
            case R.id.btn_lgt_bright:
                if (buttonStatus == ButtonStatus.RELEASED) {

                    if (!buttonBright.isChecked()) {
                        sendAction(
                                251,
                                String.valueOf(true).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                        buttonBright.setBackgroundColor((int) R.color.transparent);
                        buttonBright.setTextColor(mColorSetting.getFgColor());
                        buttonBright.setBackgroundResource(R.color.transparent);
                    }
                }
                break;
            case R.id.btn_lgt_white:
                if (buttonStatus == ButtonStatus.RELEASED) {
                    if (!buttonWhite.isChecked()) {
                        sendAction(343,
                                String.valueOf(true).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                        buttonWhite.setBackgroundColor((int) R.color.transparent);
                        buttonWhite.setTextColor(mColorSetting.getFgColor());
                        buttonWhite.setBackgroundResource(R.color.transparent);
                    }
                }

                break;
            case R.id.lights_OFF:
                // Immediate mode already sent on press, so release only marks Off checked locally
                // and fills its background.
                if (!updatePressedReleasedStatus) {
                    if (buttonStatus == ButtonStatus.RELEASED) {
                        if (!buttonOff.isChecked()) {
                            buttonOff.setChecked(true);
                            buttonOff.getBackground()
                                    .setColorFilter(mColorSetting.getFgColor(),
                                            PorterDuff.Mode.SRC_IN);
                            buttonOff.setTextColor(getResources().getColor(R.color.White));
                        }
                    }
                } else {
                    // Press-release mode: sends 254 "false" on release if Off is not checked, then
                    // returns to the idle style until a status event confirms it.
                    if (buttonStatus == ButtonStatus.RELEASED) {
                        if (!buttonOff.isChecked()) {
                            sendAction(254, String.valueOf(false), buttonStatus);
                            buttonOff.setBackgroundColor((int) R.color.transparent);
                            buttonOff.setTextColor(mColorSetting.getFgColor());
                            buttonOff.setBackgroundResource(R.color.transparent);
                        }
                    }
                }
                break;
            case R.id.lights_ON:
                // On mirrors Off here with control 253 and the value "true".
                if (!updatePressedReleasedStatus) {
                    if (buttonStatus == ButtonStatus.RELEASED) {
                        if (!buttonOn.isChecked()) {
                            buttonOn.setChecked(true);
                            buttonOn.getBackground()
                                    .setColorFilter(mColorSetting.getFgColor(),
                                            PorterDuff.Mode.SRC_IN);
                            buttonOn.setTextColor(getResources().getColor(R.color.White));
                        }
                    }
                } else {
                    if (buttonStatus == ButtonStatus.RELEASED) {
                        if (!buttonOn.isChecked()) {
                            sendAction(253,
                                    String.valueOf(true), buttonStatus);
                            buttonOn.setBackgroundColor((int) R.color.transparent);
                            buttonOn.setTextColor(mColorSetting.getFgColor());
                            buttonOn.setBackgroundResource(R.color.transparent);
                        }
                    }
                }
            default:
                break;
        }

    }


    /**
     * Used by the arrow and zoom buttons: dims the view to 20% alpha while down and restores it on
     * up or cancel. After a long press it stops the repeat, reattaches the colour listener and
     * takes one final step by id. Returning false lets click and long-click detection continue.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setAlpha(0.2f);

        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Marks the picker's value as changed, which onColorSelected requires before it sends.
            colorPicker.setIsColorValueChanged(true);

            view.setAlpha(1.0f);
            if (isLongPressed) {
                isLongPressed = false;
                removeCallbacks();
                moveArrowPosition(view.getId());
            }
        }
        return false;
    }


    /**
     * Steps backward, then reschedules itself every mInterval ms until removeCallbacks runs; the
     * previous arrow's long press starts it.
     */
    Runnable mNextTask = new Runnable() {
        @Override
        public void run() {
            updateStatus(false);
            mHandler.postDelayed(mNextTask, mInterval);
        }
    };

    /**
     * Steps forward and reschedules itself the same way; the next arrow's long press starts it.
     */
    Runnable mPreviuosTask = new Runnable() {
        @Override
        public void run() {
            updateStatus(true);
            mHandler.postDelayed(mPreviuosTask, mInterval);
        }
    };



    /**
     * The next id steps forward and the previous id steps back; any other id, such as the zoom
     * buttons, does nothing.
     */
    void moveArrowPosition(int id) {
        switch (id) {
            case R.id.button_nxt:
                updateStatus(true);
                break;
            case R.id.button_prv:
                updateStatus(false);
                break;
        }
    }


    /**
     * Protected so subclasses can change stepping; true moves to the next colour, false to the
     * previous.
     */
    protected void updateStatus(boolean isNext) {
        if (isNext) {
            colorPicker.moveToNext();
        } else {
            colorPicker.moveToPrevious();
        }
    }


    /**
     * Stops whichever repeating task is queued and restores this widget as the colour-selected
     * listener, so the following step can send its colour.
     */
    void removeCallbacks() {
        mHandler.removeCallbacks(mNextTask);
        mHandler.removeCallbacks(mPreviuosTask);
        colorPicker.setOnColorSelectedListener(this);

    }


    /**
     * Sends control 98 only when the picker flags a change and the text differs from oldColor
     * ignoring case; with oldColor "47", a selection of "47" is dropped, while "48" is sent and
     * becomes the new oldColor.
     */
    @Override
    public void onColorSelected(String color) {
        if (colorPicker.getIsColorValueChanged() && !color.equalsIgnoreCase(oldColor)) {
            oldColor = color;
            sendAction(98, color, ButtonStatus.NONE);
        }

    }


    @Override
    public void onColorChanged(int color) {
        // Don't do anything
    }


    /**
     * Hidden switch: checked enables the slider and picker and sends "true"; unchecked sends
     * "false" and disables the slider only if disableSlider. Both states go out on control 40.
     */
    @Override
    public void onClick(CabinSwitch sw) {
        if (sw.isChecked()) {
            lgtIntensity.setEnabled(true);
            enableColorPicker(true);
            sendAction(40,
                    String.valueOf(true), ButtonStatus.NONE);
        } else {
            if (disableSlider) {
                lgtIntensity.setEnabled(false);
            }
            enableColorPicker(true);
            sendAction(40,
                    String.valueOf(false), ButtonStatus.NONE);
        }

    }


    /**
     * Applies a reported on/off state from controls 40 and 41 without sending anything; only the
     * exact text "true" counts as on.
     */
    private void switchOnOffLights(String value) {
        if ("true".equals(value)) {
            lgtIntensity.setEnabled(true);
            mSwitchOnOff.setChecked(true);
            enableColorPicker(true);
        } else {
            if (disableSlider) {
                lgtIntensity.setEnabled(false);
            }
            mSwitchOnOff.setChecked(false);
            enableColorPicker(true);
        }

    }


    /**
     * Toggles both arrows and touch-anywhere on the wheel together; every call in this class
     * passes true.
     */
    public void enableColorPicker(Boolean isEnable) {
        button_next.setEnabled(isEnable);
        button_prev.setEnabled(isEnable);
        colorPicker.setTouchAnywhereOnColorWheelEnabled(isEnable);
    }


    @Override
    public View getWidgetView() {
        return this;
    }


}
