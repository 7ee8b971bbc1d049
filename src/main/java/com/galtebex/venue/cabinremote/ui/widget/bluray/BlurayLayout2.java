/*
 * Drives a Blu-ray remote panel made of a directional pad, transport buttons, menu and pop-up menu
 * labels, and a now-playing title. init inflates the layout and tags each control view with the
 * command id it sends. attachWidgetInfo then stores the widget info, registers for events and
 * calls setUpView, which loads pad images and tinted button images and fills the labels from the
 * widget's control info. Button touches arrive through OnTouchEventsState callbacks, and pad
 * presses arrive through onPressAndRelease; both forward the view's tag, an empty value and a
 * button status to the ActionMessageSender. Because setMenuBitMap reads mColorSetting,
 * setColorSetting must run before attachWidgetInfo.
 */
package com.galtebex.venue.cabinremote.ui.widget.bluray;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.ControlImageView;
import com.galtebex.venue.cabinremote.ui.widget.component.Dpad;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

public class BlurayLayout2 extends LinearLayout implements ActionAwareWidget, OnTouchEventsListener, PressAndReleaseListener {

    public static final int VIEW_PLAY_PAUSE = 0;
    public static final int VIEW_MENU = 1;
    protected TextView popMenuText;
    /**
     * Each pad suffix is appended to the widget type's image name; a type image "bluray" gives
     * "bluray_nTop" for the up part and "bluray_nIdle" for the idle background.
     */
    private static final String IMG_SUFFIX_UP = "_nTop";
    private static final String IMG_SUFFIX_DOWN = "_nBottom";
    private static final String IMG_SUFFIX_LEFT = "_nLeft";
    private static final String IMG_SUFFIX_RIGHT = "_nRight";
    private static final String IMG_SUFFIX_ENTER = "_nCenter";
    private static final String IMG_SUFFIX_IDEL = "_nIdle";
    /**
     * Fixed image names for the transport buttons, tinted with the foreground color in
     * setMenuBitMap instead of being derived from the widget type.
     */
    private static final String IMG_NAME_PLAY_PAUSE = "ent_play_playpause";
    private static final String IMG_NAME_PLAY_STOP = "ent_play_stop";
    private static final String IMG_NAME_PLAY_REWD = "ent_play_rewd";
    private static final String IMG_NAME_PLAY_FFWD = "ent_play_ffwd";
    private static final String IMG_NAME_SKIP_FWD = "ent_play_next";
    private static final String IMG_NAME_PLAY_SKIP_BACK = "ent_play_prev";
    private ColorSetting mColorSetting;
    private ResourceManager mResourceManager;
    private ImageView mLeftImageView;
    private ImageView mRightImageView;
    private ImageView mDownImageView;
    private ImageView mUpImageView;
    private ImageView mEnterImageView;
    private ImageView mIdelImageView;
    private Dpad controlDpad;
    private ImageView btnSkipBack;
    private ControlImageView btnRewd;
    private ImageView btnPlayPause;
    private ControlImageView btnFfwd;
    private ImageView btnSkipFwd;
    private ImageView btnStop;
    private TextView menuText;
    private TextView nowPlayingText;
    private WidgetInfo widgetInfo;
    private ActionMessageSender controlMessageSender;
    private ControlInfo enterControlInfo;
    private ControlInfo popMenuControlInfo;
    private ControlInfo menuControlInfo;
    /**
     * Shared touch handler that reports press, release, cancel and move on each registered view
     * back to this widget's onTouch callbacks.
     */
    private OnTouchEventsState mOnTouchEventsState;

    public BlurayLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public BlurayLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BlurayLayout2(Context context) {
        super(context);
        init(null);
    }

    public void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    public void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_bluray_layout3, this, true);
        CabinRemote.getApp();
        mResourceManager = CabinRemote.getResourceManager();

        // Focus for the dpad
        controlDpad = (Dpad) findViewById(R.id.bluray_pad_control);
        controlDpad.forceColorFill();
        controlDpad.setPressAndReleaseListener(this);
        controlDpad.requestFocus();

        // Buttons
        btnSkipBack = (ImageView) findViewById(R.id.bluray_btn_skip_back);
        btnRewd = (ControlImageView) findViewById(R.id.bluray_btn_rewd);
        btnPlayPause = (ImageView) findViewById(R.id.bluray_btn_play_pause);
        btnFfwd = (ControlImageView) findViewById(R.id.bluray_btn_ffwd);
        btnSkipFwd = (ImageView) findViewById(R.id.bluray_btn_skip_fwd);
        btnStop = (ImageView) findViewById(R.id.bluray_btn_stop);
        nowPlayingText = (TextView) findViewById(R.id.now_playing_title_name);

        popMenuText = (TextView) findViewById(R.id.bluray_btn_pop_menu_txt);
        popMenuText = (TextView) findViewById(R.id.bluray_btn_pop_menu_txt);

        // Control button
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        // This widget is set as the receiver of the touch callbacks. The transport views and the
        // pop-up menu label are then registered as touch sources.
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(btnSkipBack);
        mOnTouchEventsState.setOnTouchEventsListener(btnPlayPause);
        mOnTouchEventsState.setOnTouchEventsListener(btnFfwd);
        mOnTouchEventsState.setOnTouchEventsListener(btnRewd);
        mOnTouchEventsState.setOnTouchEventsListener(btnSkipFwd);
        mOnTouchEventsState.setOnTouchEventsListener(popMenuText);
        mOnTouchEventsState.setOnTouchEventsListener(btnStop);
        // Tags are the command ids read back in onTouchPressed, onTouchReleased and sendAction.
        // Those methods cast them to Integer, so every tagged view must carry an Integer.
        btnSkipBack.setTag(7);
        btnRewd.setTag(5);
        btnPlayPause.setTag(1);
        btnFfwd.setTag(4);
        btnSkipFwd.setTag(6);
        btnStop.setTag(2);

        //Custom buttons
        popMenuText.setTag(27);

        // Keys 0 to 4 fetch the pad's parts. Each field is named for the direction its key is used
        // as, and below it gets its own command id: 20 up, 21 down, 22 left, 23 right, 24 enter.
        mDownImageView = controlDpad.findPadControlByKey(1);
        mUpImageView = controlDpad.findPadControlByKey(0);
        mRightImageView = controlDpad.findPadControlByKey(3);
        mLeftImageView = controlDpad.findPadControlByKey(2);
        mEnterImageView = controlDpad.findPadControlByKey(4);

        mDownImageView.setTag(21);
        mUpImageView.setTag(20);
        mRightImageView.setTag(23);
        mLeftImageView.setTag(22);
        mEnterImageView.setTag(24);

        // The idle background receives an image in setUpView but no tag, so it is never the source
        // of a command.
        mIdelImageView = controlDpad.getIdleBackground();

    }


    private void setUpView() {
        // Reads widgetInfo, so it can only run from attachWidgetInfo after that field is set.
        String name = widgetInfo.getTypeInfo().getImg();
        mResourceManager.setImageBitmap(mDownImageView, name + IMG_SUFFIX_DOWN, ImageKind.PAD);
        mResourceManager.setImageBitmap(mUpImageView, name + IMG_SUFFIX_UP, ImageKind.PAD);
        mResourceManager.setImageBitmap(mRightImageView, name + IMG_SUFFIX_RIGHT, ImageKind.PAD);
        mResourceManager.setImageBitmap(mLeftImageView, name + IMG_SUFFIX_LEFT, ImageKind.PAD);
        mResourceManager.setImageBitmap(mEnterImageView, name + IMG_SUFFIX_ENTER, ImageKind.PAD);
        mResourceManager.setImageBitmap(mIdelImageView, name + IMG_SUFFIX_IDEL, ImageKind.PAD);
        setMenuBitMap();
    }


    private void setMenuBitMap() {
        int fgColor = mColorSetting.getFgColor();
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        mResourceManager.setImageBitmap(btnSkipBack, IMG_NAME_PLAY_SKIP_BACK, ImageKind.BUTTON, fgColor, mode);
        mResourceManager.setImageBitmap(btnRewd, IMG_NAME_PLAY_REWD, ImageKind.BUTTON, fgColor, mode);
        mResourceManager.setImageBitmap(btnPlayPause, IMG_NAME_PLAY_PAUSE, ImageKind.BUTTON, fgColor, mode);
        mResourceManager.setImageBitmap(btnFfwd, IMG_NAME_PLAY_FFWD, ImageKind.BUTTON, fgColor, mode);
        mResourceManager.setImageBitmap(btnSkipFwd, IMG_NAME_SKIP_FWD, ImageKind.BUTTON, fgColor, mode);
        mResourceManager.setImageBitmap(btnStop, IMG_NAME_PLAY_STOP, ImageKind.BUTTON, fgColor, mode);


        // Ids 27, 233 and 24 match the tags on the pop-up menu, menu and enter views, so each
        // label comes from the configuration of the command its view sends. A missing control info
        // leaves that label as the layout defined it.
        popMenuControlInfo = widgetInfo.getControlInfo(27);
        if (popMenuControlInfo != null) {
            popMenuText.setText(Localization.localize(popMenuControlInfo.getLabel()));
            popMenuText.setTextColor(fgColor);
        }

        menuControlInfo = widgetInfo.getControlInfo(233);
        // The menu label gets its touch listener and tag only here, so it takes part in touch
        // handling only after attachWidgetInfo has run.
        menuText = (TextView) findViewById(R.id.bluray_btn_menu_txt);
        mOnTouchEventsState.setOnTouchEventsListener(menuText);
        menuText.setTag(233);
        if (menuControlInfo != null) {
            menuText.setText(Localization.localize(menuControlInfo.getLabel()));
            menuText.setTextColor(fgColor);
        }
        nowPlayingText.setTextColor(fgColor);

        enterControlInfo = widgetInfo.getControlInfo(24);
        if (enterControlInfo != null) {
            // The enter label goes to the pad unlocalized, while both menu labels pass through
            // Localization.localize.
            controlDpad.setEnterText(enterControlInfo.getLabel());
        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender controlMessageSender) {
        this.controlMessageSender = controlMessageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        //no-op
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(this);
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        // Kept for the tint applied in setMenuBitMap; the pad receives the setting straight away.
        mColorSetting = colorSetting;
        controlDpad.setColorSetting(colorSetting);
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Subscribe
    public void onStatusMessageArrived(ReceivedStatusEvent event) {
        StatusResponse response = event.response;

        if ((11 == response.getWidgetTypeIdInt()) &&
                widgetInfo.getWidgetInstanceKey().equalsIgnoreCase(response.getWidgetInstanceKey()) &&
                326 == response.getControlIdInt()) {
            // The raw response value is compared with the current text, even though the localized
            // value is what gets shown. A null title view, or text already equal to the raw value,
            // skips the update.
            if (!(getNowPlayingText() == null || getNowPlayingText().getText().toString().equals(response.getValue()))) {
                getNowPlayingText().setText(Localization.localize(response.getValue()));
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widget) {
        // widgetInfo is assigned before registering, so events that reach onStatusMessageArrived
        // find it set.
        this.widgetInfo = widget;
        EventBus.register(this);
        CabinRemote.getApp().getCabinProxy().register(this.widgetInfo);
        // setUpView runs last because it needs both widgetInfo and the color setting stored
        // earlier.
        setUpView();
    }

    public void sendAction(ButtonStatus event, ImageView view) {
        Integer commandId = (Integer) view.getTag();
        if (controlMessageSender != null) {
            // The pad's button status passes through unchanged; with no sender set, the press is
            // dropped.
            controlMessageSender.onReceive(widgetInfo, commandId, "", event);
        }
    }

    @Override
    public void onPressAndRelease(ButtonStatus event, ImageView view) {
        sendAction(event, view);
    }

    /**
     * @return Returns the nowPlayingText TextView
     */
    public TextView getNowPlayingText() {
        return nowPlayingText;
    }

    /**
     * @param nowPlayingText The nowPlayingText TextView to set.
     */
    public void setNowPlayingText(TextView nowPlayingText) {
        this.nowPlayingText = nowPlayingText;
    }

    @Override
    public void onTouchPressed(View view, ButtonStatus event) {
        // Only press, release and cancel send messages. Move just restores full opacity, and a
        // cancelled touch sends RELEASED.
        view.setAlpha(0.2f); // Pressed buttons get a dim look
        // The event argument is not used, and PRESSED is sent whatever status arrived.
        Integer commandId = (Integer) view.getTag();
        if (controlMessageSender != null) {
            controlMessageSender.onReceive(widgetInfo, commandId, "", ButtonStatus.PRESSED);
        }
    }

    @Override
    public void onTouchReleased(View view, ButtonStatus event) {
        // Restores the full opacity that onTouchPressed dimmed, then reports RELEASED for the same
        // tag.
        view.setAlpha(1.0f);
        Integer commandId = (Integer) view.getTag();
        if (controlMessageSender != null) {
            controlMessageSender.onReceive(widgetInfo, commandId, "", ButtonStatus.RELEASED);
        }
    }

    @Override
    public void onTouchCancel(View view, ButtonStatus event) {
        onTouchReleased(view, event);
    }

    @Override
    public void onTouchMove(View view, ButtonStatus event) {
        view.setAlpha(1.0f);
    }
}
