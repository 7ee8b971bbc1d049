/*
 * Builds the tablet satellite-TV remote panel and turns its touches into action messages. init
 * inflates the layout, finds every button and pad view, and tags each with an Integer key code.
 * onClick and onPressAndRelease read that tag back and pass it with the widget info to the
 * ActionMessageSender. For three negative codes, onClick first attaches popup details to the
 * widget info. setColorSetting must run before attachWidgetInfo, because attachWidgetInfo calls
 * setUpView, which reads the stored colour setting; the nested dial pad gets the same sender,
 * widget info and colour setting.
 */
package com.galtebex.venue.cabinremote.ui.widget.sattv;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.BackGroundFactory;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.Dpad;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;
import com.galtebex.venue.cabinremote.ui.widget.component.SattvPadTab;
import com.galtebex.venue.cabinremote.util.Localization;

public class SattvLayoutBaseTablet extends LinearLayout implements ActionAwareWidget,
        PressAndReleaseListener, View.OnClickListener {
    /**
     * setUpView appends these suffixes to the image base name from the widget type info to name
     * each cursor-pad image; for example, base "b" gives "b_nLeft" for the left arrow.
     */
    private static final String IMG_SUFFIX_LEFT = "_nLeft";
    private static final String IMG_SUFFIX_DOWN = "_nBottom";
    private static final String IMG_SUFFIX_RIGHT = "_nRight";
    private static final String IMG_SUFFIX_ENTER = "_nCenter";
    private static final String IMG_SUFFIX_UP = "_nTop";
    private static final String IMG_SUFFIX_IDEL = "_nIdle";

            /**
             * Dial pad sub-widget; setControlMessageSender, attachWidgetInfo and setColorSetting
             * all forward to it, so it sends through the same sender as this panel.
             */
            private SattvLayoutDialPad sattvLayoutDialPad;
    private Button mButtonGreen;

    private Button mButtonRed;

    private Button mButtonYellow;
    private Button mButtonBlue;
    private ImageView mPrevscreenButton;
    private ImageView mPresetsButton;
    private ImageView mSattvTuningButton;
    private ImageView mControlButton;
    private ImageView mMenuButton;
    private ImageView mGuideButton;
    private ImageView mExitButton;
    private ImageView mInfoButton;
    private ImageView mCursorIdelImageView;
    private TextView mPrevscreenTextView;
    private TextView mPresetsTextView;
    private TextView mSattvTuningTextView;
    private TextView mControlTextView;
    private TextView mMenuTextView;
    private TextView mGuideTextView;
    private TextView mExitTextView;
    private TextView mInfoTextView;
    private ImageView mCursorUp;
    private ImageView mCursorDown;
    private ImageView mCursorLeft;
    private ImageView mCursorRight;
    private ImageView mEnter;
    private ImageView mChannelUp;
    private ImageView mChannelDown;
    private ImageView mChannelIdelImageView;
    /**
     * Set in attachWidgetInfo from the control stored under key 300, and null when the widget info
     * has none; onClick uses it to label the presets popup.
     */
    private ControlInfo presetControlInfo;

    protected ActionMessageSender mActionMessageSender;
    protected ResourceManager mResourceManager;
    protected WidgetInfo mWidgetInfo;
    protected ColorSetting mColorSetting;

    protected View mPrevscreenContainer;
    protected View mPresetContainer;
    protected View mTuningContainer;

    protected View mControlsContainer;
    protected View mMenuContainer;

    protected View mInfoContainer;
    protected LinearLayout mColorButtonsContainer;

    private Dpad controlDpad;

    private SattvPadTab mSattvPadTablet;
    /**
     * Tags for the three buttons that open popups; they are negative so they stay apart from the
     * positive key-code tags, and onClick compares against them to decide whether to attach
     * ExtraData before sending.
     */
    public static final int SATTV_PRESETS = -7;
    public static final int SATTV_TUNING = -6;
    public static final int SATTV_CONTROLS = -5;
    /**
     * Set in attachWidgetInfo from the control stored under key 249, or null; onClick labels the
     * tuning popup with it.
     */
    private ControlInfo satTvTuningInfo;

    public SattvLayoutBaseTablet (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public SattvLayoutBaseTablet (Context context) {
        super(context);
        init(null);
    }

    public SattvLayoutBaseTablet (Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * With no style given, -1 is passed on as the style.
     */
    protected void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Sets every view field and tag, so the other methods depend on it having run; each
     * constructor calls it straight after super.
     */
    protected void init(AttributeSet attrs, int defStyle) {
        // attachToRoot is true, so the inflated children sit directly under this LinearLayout and
        // the findViewById calls below find them.
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_sattv_layout3_tab, this, true);

        // Image and string loads here and in setUpView all go through this app-wide resource
        // manager.
        mResourceManager = CabinRemote.getApp().getResourceManager();




        // The cursor pad reports press and release to this object, always fills with colour, and
        // takes focus.
        controlDpad = (Dpad) findViewById(R.id.sattv_pad_control);
        controlDpad.setPressAndReleaseListener(this);
        controlDpad.forceColorFill();
        controlDpad.requestFocus();


        //Channel Dpad

        mSattvPadTablet = (SattvPadTab) findViewById(R.id.sattvPadTablet);
        // The channel pad shares the same listener as the cursor pad; onPressAndRelease tells them
        // apart only by the tag on the pressed image.
        mSattvPadTablet.setPressAndReleaseListener(this);


        mPrevscreenButton = (ImageView) findViewById(R.id.btn_ent_src_sattv_prevscreen);
        mPresetsButton = (ImageView) findViewById(R.id.btn_ent_src_sattv_presets);
        mSattvTuningButton = (ImageView) findViewById(R.id.btn_ent_src_sattv_tuning);
        mControlButton = (ImageView) findViewById(R.id.btn_ent_src_sattv_controls);
        mMenuButton = (ImageView) findViewById(R.id.btn_ent_src_sattv_menu);
        mGuideButton = (ImageView) findViewById(R.id.btn_ent_src_sattv_guide);
        mExitButton = (ImageView) findViewById(R.id.btn_ent_src_sattv_exit);
        mInfoButton = (ImageView) findViewById(R.id.btn_ent_src_sattv_info);

        mPrevscreenTextView = (TextView) findViewById(R.id.sattv_tv_prevscreen);
        mPresetsTextView = (TextView) findViewById(R.id.sattv_tv_presets);
        mSattvTuningTextView = (TextView) findViewById(R.id.sattv_tv_tuning);
        mControlTextView = (TextView) findViewById(R.id.sattv_tv_controls);
        mMenuTextView = (TextView) findViewById(R.id.sattv_tv_menu);
        mGuideTextView = (TextView) findViewById(R.id.sattv_tv_guide);
        mExitTextView = (TextView) findViewById(R.id.sattv_tv_exit);
        mInfoTextView = (TextView) findViewById(R.id.sattv_tv_info);

        mButtonRed = (Button) findViewById(R.id.btn_ent_src_sattv_red);
        mButtonGreen = (Button) findViewById(R.id.btn_ent_src_sattv_green);
        mButtonYellow = (Button) findViewById(R.id.btn_ent_src_sattv_yellow);
        mButtonBlue = (Button) findViewById(R.id.btn_ent_src_sattv_blue);

        // All eight image buttons and the four colour buttons go to the same onClick, which acts
        // on the tag alone.
        mPrevscreenButton.setOnClickListener(this);
        mPresetsButton.setOnClickListener(this);
        mSattvTuningButton.setOnClickListener(this);
        mControlButton.setOnClickListener(this);
        mMenuButton.setOnClickListener(this);
        mGuideButton.setOnClickListener(this);
        mExitButton.setOnClickListener(this);
        mInfoButton.setOnClickListener(this);

        mButtonRed.setOnClickListener(this);
        mButtonGreen.setOnClickListener(this);
        mButtonYellow.setOnClickListener(this);
        mButtonBlue.setOnClickListener(this);

        // Each tag is an Integer that is later sent as the key code. Menu, guide, exit, info and
        // prev screen use the same keys whose labels attachWidgetInfo looks up, while presets and
        // tuning carry the popup constants instead.
        mPrevscreenButton.setTag(205);
        mPresetsButton.setTag(SATTV_PRESETS);
        mMenuButton.setTag(26);
        mGuideButton.setTag(206);
        mExitButton.setTag(232);
        mControlButton.setTag(SATTV_CONTROLS);
        mSattvTuningButton.setTag(SATTV_TUNING);
        mInfoButton.setTag(202);

        mButtonRed.setTag(41);
        mButtonGreen.setTag(42);
        mButtonYellow.setTag(43);
        mButtonBlue.setTag(44);

        mPrevscreenContainer = findViewById(R.id.sattv_prevscreen_container);
        mPresetContainer = findViewById(R.id.sattv_preset_container);
        mTuningContainer = findViewById(R.id.sattv_tuning_container);
        mControlsContainer = findViewById(R.id.sattv_controls_container);
        mInfoContainer = findViewById(R.id.sattv_info_container);
        mMenuContainer = findViewById(R.id.sattv_menu_container);
        mColorButtonsContainer = (LinearLayout) findViewById(R.id.sattv_color_buttons_container);

        // Pad controls are fetched by index 0 to 4 from the Dpad; here 0 is stored as up, 1 as
        // down, 2 as left, 3 as right and 4 as enter.
        mCursorDown = controlDpad.findPadControlByKey(1);
        mCursorUp = controlDpad.findPadControlByKey(0);
        mCursorRight = controlDpad.findPadControlByKey(3);
        mCursorLeft = controlDpad.findPadControlByKey(2);
        mEnter = controlDpad.findPadControlByKey(4);

        // onPressAndRelease sends these tags as key codes, so a cursor press sends both a press
        // and a release message.
        mCursorDown.setTag(21);
        mCursorUp.setTag(20);
        mCursorRight.setTag(23);
        mCursorLeft.setTag(22);
        mEnter.setTag(24);

        // A click on the dial pad view goes through onClick with tag 30, so it is sent as a single
        // PRESSED message like the buttons.
        sattvLayoutDialPad = (SattvLayoutDialPad) findViewById(R.id.sattvLayoutDialPad);
        sattvLayoutDialPad.setOnClickListener(this);
        sattvLayoutDialPad.setTag(30);

        // The idle backgrounds of both pads get no tag; they only receive images.
        mCursorIdelImageView = controlDpad.getIdleBackground();

        //Channel Dpad

        mChannelUp = (ImageView) findViewById(R.id.sattv_pad_src_pup);
        // The channel up and down images are found in this layout, not through the pad, and are
        // tagged 63 and 59 for onPressAndRelease.
        mChannelDown = (ImageView) findViewById(R.id.sattv_pad_src_pdown);

        mChannelIdelImageView = mSattvPadTablet.getIdleBackground();

        mChannelDown.setTag(59);
        mChannelUp.setTag(63);

        // Channel pad images use fixed names and are set once here, while the cursor pad images
        // depend on the widget type and are set in setUpView.
        mResourceManager.setImageBitmap(mChannelIdelImageView, "ent_src_sattv_mIdle",
                ImageKind.PAD);
        mResourceManager.setImageBitmap(mChannelDown, "ent_src_sattv_mDown", ImageKind.PAD);
        mResourceManager.setImageBitmap(mChannelUp, "ent_src_sattv_mUp", ImageKind.PAD);

    }


    @Override
    public void setControlMessageSender(ActionMessageSender _sender) {
        // Until this is called, onPressAndRelease and onClick skip sending, so touches are
        // dropped.
        mActionMessageSender = _sender;

        sattvLayoutDialPad.setControlMessageSender(mActionMessageSender);


    }

    @Override
    public void attachWidgetInfo(WidgetInfo _info) {


        // The widget info is forwarded to the dial pad before setUpView and the label updates.
        // setUpView calls mColorSetting.getFgColor(), so a null colour setting at this point
        // throws NullPointerException.
        mWidgetInfo = _info;
        sattvLayoutDialPad.attachWidgetInfo(mWidgetInfo);


        setUpView();

        // Each label is replaced only when its control exists; otherwise the text from the
        // inflated layout stays.
        ControlInfo menuControlInfo = mWidgetInfo.getControlInfo(26);
        if (menuControlInfo != null) {
            mMenuTextView.setText(Localization.localize(menuControlInfo.getLabel()));

        }

        ControlInfo guideControlInfo = mWidgetInfo.getControlInfo(206);
        if (guideControlInfo != null) {
            mGuideTextView.setText(Localization.localize(guideControlInfo.getLabel()));

        }

        // Control 205 only decides whether the label is set; the text comes from an app string
        // resource, not from the control.
        ControlInfo prevControlinfo = mWidgetInfo.getControlInfo(205);
        if (prevControlinfo != null) {
            mPrevscreenTextView.setText(this.getResources()
                    .getString(R.string.label_sattv_prev_screen));
        }
        ControlInfo presetInfo = mWidgetInfo.getControlInfo(300);
        // Stored even when null, replacing any value from an earlier call, so onClick always
        // labels with the current widget info.
        presetControlInfo = presetInfo;
        if (presetInfo != null) {
            mPresetsTextView.setText(Localization.localize(presetInfo.getLabel()));
        }
        ControlInfo tuningInfo = mWidgetInfo.getControlInfo(249);
        satTvTuningInfo = tuningInfo;
        if (tuningInfo != null) {
            mSattvTuningTextView.setText(Localization.localize(tuningInfo.getLabel()));
        }

        ControlInfo exitInfo = mWidgetInfo.getControlInfo(232);
        if (exitInfo != null) {
            mExitTextView.setText(Localization.localize(exitInfo.getLabel()));
        }

        // The controls label is set in every case from the resource manager, and onClick reuses
        // this text for the controls popup.
        mControlTextView.setText(mResourceManager.getString("label_sattv_controls"));

        ControlInfo infoInfo = mWidgetInfo.getControlInfo(202);
        if (infoInfo != null) {
            mInfoTextView.setText(Localization.localize(infoInfo.getLabel()));

        }

    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting _setting, ViewLocation viewLocation) {
        // Stored for setUpView and passed to the dial pad and both pads. The button tints and
        // selectors here are set only from attachWidgetInfo, so calling this afterwards does not
        // recolour them.
        mColorSetting = _setting;

        sattvLayoutDialPad.setColorSetting(mColorSetting, viewLocation);

        //menu dpad

        controlDpad.setColorSetting(mColorSetting);

        //channel dpad

        mSattvPadTablet.setColorSetting(mColorSetting);


    }

    @Override
    public void onPressAndRelease(ButtonStatus status, ImageView _button) {
        // The tag is sent as the key code with an empty string and the status unchanged; an
        // untagged view gives a null key code.
        Integer keyCode = (Integer) _button.getTag();
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, keyCode, "", status);
        }
    }

    private void setUpView() {
        // Base name for the six cursor-pad images; for example, base "b" gives "b_nTop" for up and
        // "b_nIdle" for the idle background.
        String img = mWidgetInfo.getTypeInfo().getImg();
        Log.info("tablet base img value", img);
        mResourceManager.setImageBitmap(mCursorDown, img + IMG_SUFFIX_DOWN, ImageKind.PAD);
        mResourceManager.setImageBitmap(mCursorUp, img + IMG_SUFFIX_UP, ImageKind.PAD);
        mResourceManager.setImageBitmap(mCursorRight, img + IMG_SUFFIX_RIGHT, ImageKind.PAD);
        mResourceManager.setImageBitmap(mCursorLeft, img + IMG_SUFFIX_LEFT, ImageKind.PAD);
        mResourceManager.setImageBitmap(mEnter, img + IMG_SUFFIX_ENTER, ImageKind.PAD);
        mResourceManager.setImageBitmap(mCursorIdelImageView, img
                + IMG_SUFFIX_IDEL, ImageKind.PAD);

        // Two normal/active background pairs, combined into the button selectors below.
        BitmapDrawable popOverNormalBg = BackGroundFactory.getPopOverNormal(getContext());
        BitmapDrawable popOverActiveBg = BackGroundFactory.getPopOverActive(getContext());
        BitmapDrawable simpleNormalBg = BackGroundFactory.getSimpleNormal(getContext());
        BitmapDrawable simpleActiveBg = BackGroundFactory.getSimpleActive(getContext());

        // One foreground colour tints every button image through SRC_IN and colours every label,
        // so icons and text match.
        int fgColor = mColorSetting.getFgColor();

        mResourceManager.setImageBitmap(mPrevscreenButton, "ent_src_sattv_prevScreen",
                ImageKind.BUTTON, fgColor, PorterDuff.Mode.SRC_IN);
        mResourceManager.setImageBitmap(mPresetsButton, "ent_src_sattv_presetShow",
                ImageKind.BUTTON, fgColor, PorterDuff.Mode.SRC_IN);
        mResourceManager.setImageBitmap(mControlButton, "ent_src_sattv_controls",
                ImageKind.BUTTON, fgColor, PorterDuff.Mode.SRC_IN);
        // Like the presets and controls buttons, this image name is also put into the popup
        // ExtraData in onClick.
        mResourceManager.setImageBitmap(mSattvTuningButton, "ent_src_xms_quickTune",
                ImageKind.BUTTON, fgColor, PorterDuff.Mode.SRC_IN);
        mResourceManager.setImageBitmap(mMenuButton, "ent_src_sattv_menu",
                ImageKind.BUTTON, fgColor, PorterDuff.Mode.SRC_IN);
        mResourceManager.setImageBitmap(mGuideButton, "ent_src_sattv_guide",
                ImageKind.BUTTON, fgColor, PorterDuff.Mode.SRC_IN);
        mResourceManager.setImageBitmap(mExitButton, "ent_src_sattv_exit",
                ImageKind.BUTTON, fgColor, PorterDuff.Mode.SRC_IN);
        mResourceManager.setImageBitmap(mInfoButton, "ent_src_sattv_info",
                ImageKind.BUTTON, fgColor, PorterDuff.Mode.SRC_IN);

        mPrevscreenTextView.setTextColor(fgColor);
        mPresetsTextView.setTextColor(fgColor);
        mControlTextView.setTextColor(fgColor);
        mSattvTuningTextView.setTextColor(fgColor);
        mMenuTextView.setTextColor(fgColor);
        mGuideTextView.setTextColor(fgColor);
        mExitTextView.setTextColor(fgColor);
        mInfoTextView.setTextColor(fgColor);

        // Prev screen and presets pair the simple active background with the pop-over normal one,
        // controls and tuning use both pop-over backgrounds, and the other four use both simple
        // backgrounds.
        UITool.setSelector(mPrevscreenButton, simpleActiveBg, popOverNormalBg, mColorSetting);
        UITool.setSelector(mPresetsButton, simpleActiveBg, popOverNormalBg, mColorSetting);
        UITool.setSelector(mControlButton, popOverActiveBg, popOverNormalBg, mColorSetting);
        UITool.setSelector(mSattvTuningButton, popOverActiveBg, popOverNormalBg, mColorSetting);
        UITool.setSelector(mMenuButton, simpleActiveBg, simpleNormalBg, mColorSetting);
        UITool.setSelector(mGuideButton, simpleActiveBg, simpleNormalBg, mColorSetting);
        UITool.setSelector(mExitButton, simpleActiveBg, simpleNormalBg, mColorSetting);
        UITool.setSelector(mInfoButton, simpleActiveBg, simpleNormalBg, mColorSetting);

        // Label from control 24, the same code tagged on the enter pad control, so the centre
        // shows the name of the key it sends.
        ControlInfo entControlInfo = mWidgetInfo.getControlInfo(24);
        if (entControlInfo != null) {
            controlDpad.setEnterText(entControlInfo.getLabel());
        }

    }

    //To differentiate pads used for popups and separate sub-layouts for  tablet
    @Override
    public void onClick(View view) {
        // Untagged views are ignored; every tagged view here holds an Integer, which is unboxed
        // for the comparisons.
        if (view.getTag() != null) {
            Integer buttonId = (Integer) view.getTag();
            // For the three popup constants, ExtraData goes onto the widget info before the
            // message is sent. It carries popup mode, the clicked view as anchor, a layout
            // reference, a label and an image name, so the receiver can read them on the same
            // message.
            if(buttonId == SATTV_CONTROLS) {
                ExtraData extraData = new ExtraData();
                extraData.showAsPopUp = true;
                extraData.viewRef = view;
                extraData.layoutReference = "_SUB_SATTV_TABLET_CONTROLS";
                // The controls label comes from the text view, while tuning and presets use the
                // raw, unlocalized ControlInfo label and leave the label unset when that info is
                // null.
                extraData.label = mControlTextView.getText().toString();
                extraData.img = "ent_src_sattv_controls";
                mWidgetInfo.setExtraData(extraData);
            }else if (buttonId == SATTV_TUNING) {
                ExtraData extraData = new ExtraData();
                extraData.showAsPopUp = true;
                extraData.viewRef = view;
                extraData.layoutReference = "_SUB_SATTV_TABLET_TUNING";
                extraData.img = "ent_src_xms_quickTune";
                if (satTvTuningInfo != null) {
                    extraData.label = satTvTuningInfo.getLabel();
                }
                mWidgetInfo.setExtraData(extraData);
            } else if (buttonId == SATTV_PRESETS) {
                ExtraData extraData = new ExtraData();
                extraData.showAsPopUp = true;
                extraData.viewRef = view;
                extraData.layoutReference = "_SUB_SATTV_TABLET_PRESETS";
                extraData.img = "ent_src_sattv_presetShow";
                if (presetControlInfo != null) {
                    extraData.label = presetControlInfo.getLabel();
                }
                mWidgetInfo.setExtraData(extraData);
            }
            // Every click, popup or not, is sent as PRESSED only; unlike the pads, no release
            // follows.
            if (mActionMessageSender != null) {
                mActionMessageSender.onReceive(mWidgetInfo, buttonId, "", ButtonStatus.PRESSED);
            }
        }

    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

    }

    @Override
    public View getWidgetView() {
        // The widget view is this layout itself.
        return this;
    }

}
