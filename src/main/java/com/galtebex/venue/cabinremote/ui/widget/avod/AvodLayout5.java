/*
 * Implements a media remote made of a d-pad, a play/pause button, a menu text button and a
 * now-playing line. Presses go out through the ActionMessageSender, using the control id stored in
 * each view's tag: d-pad presses and releases arrive through onPressAndRelease, and the two
 * buttons through onClick. setColorSetting must be called before attachWidgetInfo, because
 * attachWidgetInfo runs setUpView, which reads the stored color setting while loading images named
 * from the widget type's image prefix. attachWidgetInfo also registers the view on the EventBus,
 * so onStatusMessageArrived updates the now-playing text until the view is detached from its
 * window.
 */
package com.galtebex.venue.cabinremote.ui.widget.avod;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.processors.EventProcessor;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.Dpad;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;
import com.galtebex.venue.cabinremote.util.JsonTool;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.List;

public class AvodLayout5 extends RelativeLayout implements ActionAwareWidget, View.OnClickListener, PressAndReleaseListener {

    /*
     * The image_name for each element of this widget is built up using the image_name option in each widget and the
     * following suffixes
     */

    // this view defines all the avod-like behaviour

    private static final String IMG_SUFFIX_IDEL = "_nIdle";
    /**
     * Each suffix is appended to the widget type's image prefix; with prefix "p", the up key loads
     * "p_nTop".
     */
    private static final String IMG_SUFFIX_UP = "_nTop";
    private static final String IMG_SUFFIX_DOWN = "_nBottom";
    private static final String IMG_SUFFIX_RIGHT = "_nRight";
    private static final String IMG_SUFFIX_LEFT = "_nLeft";
    private static final String IMG_SUFFIX_ENTER = "_nCenter";
    private static final String IMG_SUFFIX_PLAY_PAUSE = "_playPause";

    public static final int VIEW_PLAY_PAUSE = 0;
    public static final int VIEW_MENU = 1;

    /**
     * D-pad whose key views are fetched by index in init and whose presses come back through
     * onPressAndRelease.
     */
    private Dpad controlDpad;
    private ImageView btnPlayPause;

    private ResourceManager mResourceManager;
    private ColorSetting mColorSetting;

    private WidgetInfo widgetInfo;
    /**
     * Set by setControlMessageSender; while it is null, clicks and pad presses are dropped.
     */
    private ActionMessageSender controlMessageSender;

    private ImageView mDownImageView;
    private ImageView mUpImageView;
    private ImageView mRightImageView;
    private ImageView mLeftImageView;
    private ImageView mEnterImageView;
    private ImageView mIdelImageView;

    /**
     * Exposed through getNowPlayingText, so the subclass and the status handler work on the same
     * view.
     */
    private TextView nowPlayingText;

    public AvodLayout5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public AvodLayout5(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AvodLayout5(Context context) {
        super(context);
        init(null);
    }

    public void init(AttributeSet attrs) {

        init(attrs, -1);
    }

    /**
     * Inflates view_avod_layout3 into this view, binds the d-pad and button views, and assigns the
     * control ids carried in their tags. Images, labels and colors wait for setUpView.
     */
    public void init(AttributeSet attrs, int defStyle) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_avod_layout3, this, true);
        CabinRemote app = CabinRemote.getApp();

        mResourceManager = app.getResourceManager();

        // do dpad things
        controlDpad = findViewById(R.id.pad_avod_control);

        // make pad special
        controlDpad.forceColorFill();
        controlDpad.requestFocus();

        // This view receives both the press and the release of every pad key, not just clicks.
        controlDpad.setPressAndReleaseListener(this);

        btnPlayPause = findViewById(R.id.btn_play_pause);
        btnPlayPause.setOnClickListener(this);
        // The tag is the control id sent on click, so play/pause sends control id 1.
        btnPlayPause.setTag(Integer.valueOf(1));

        // pad keys: 0 up, 1 down, 2 left, 3 right, 4 enter
        mDownImageView = controlDpad.findPadControlByKey(1);
        mUpImageView = controlDpad.findPadControlByKey(0);
        mRightImageView = controlDpad.findPadControlByKey(3);
        mLeftImageView = controlDpad.findPadControlByKey(2);
        mEnterImageView = controlDpad.findPadControlByKey(4);
        mIdelImageView = controlDpad.getIdleBackground();

        nowPlayingText = findViewById(R.id.now_playing_title_name);

        // Tags 20 to 24 become the control ids sent for down, up, right, left and enter. The enter
        // id 24 is also the control whose label setUpView puts on the pad center.
        mDownImageView.setTag(Integer.valueOf(21));
        mUpImageView.setTag(Integer.valueOf(20));
        mRightImageView.setTag(Integer.valueOf(23));
        mLeftImageView.setTag(Integer.valueOf(22));
        mEnterImageView.setTag(Integer.valueOf(24));

    }

    @Override
    public void onClick(View v) {

        // Every view given this listener must carry an Integer tag: 26 on the menu text and 1 on
        // play/pause. Clicks always report ButtonStatus.PRESSED with an empty value, since there
        // is no separate release for them.
        Integer controlId = (Integer) v.getTag();
        if (controlMessageSender != null) {
            controlMessageSender.onReceive(widgetInfo, controlId, "", ButtonStatus.PRESSED);
        }
    }

    /**
     * Needs both widgetInfo and mColorSetting already set, since it reads the type's image prefix
     * and the foreground color.
     */
    private void setUpView() {
        // build up pad images

        String imgPrefix = widgetInfo.getTypeInfo().getImg();

        // set all the images in common cache

        mResourceManager.setImageBitmap(mDownImageView, imgPrefix + IMG_SUFFIX_DOWN, ImageKind.PAD);
        mResourceManager.setImageBitmap(mUpImageView, imgPrefix + IMG_SUFFIX_UP, ImageKind.PAD);
        mResourceManager.setImageBitmap(mRightImageView, imgPrefix + IMG_SUFFIX_RIGHT, ImageKind.PAD);
        mResourceManager.setImageBitmap(mLeftImageView, imgPrefix + IMG_SUFFIX_LEFT, ImageKind.PAD);
        mResourceManager.setImageBitmap(mEnterImageView, imgPrefix + IMG_SUFFIX_ENTER, ImageKind.PAD);
        mResourceManager.setImageBitmap(mIdelImageView, imgPrefix + IMG_SUFFIX_IDEL, ImageKind.PAD);

        // and set the play/pause image
        int fgColor = mColorSetting.getFgColor();
        // SRC_IN keeps the bitmap's alpha shape and fills it with the foreground color, so the
        // button takes the configured color whatever the bitmap's own colors. The alpha selector
        // then adds pressed feedback.
        mResourceManager.setImageBitmap(btnPlayPause, imgPrefix + IMG_SUFFIX_PLAY_PAUSE, ImageKind.BUTTON, fgColor, PorterDuff.Mode.SRC_IN);
        UITool.setAlphaSelector(btnPlayPause);

        // do the menu piece
        ControlInfo controlInfo = widgetInfo.getControlInfo(26);
        // The menu text is always clickable and tagged 26, but it is localized and colored only
        // when control 26 is configured.
        TextView menuView = findViewById(R.id.btn_menu_txt);
        menuView.setOnClickListener(this);
        menuView.setTag(Integer.valueOf(26));
        // color and localize it
        if (controlInfo != null) {
            menuView.setText(Localization.localize(controlInfo.getLabel()));
            menuView.setTextColor(fgColor);
            UITool.setAlphaSelector(menuView);
        }

        nowPlayingText.setTextColor(fgColor);

        controlInfo = widgetInfo.getControlInfo(24);
        if (controlInfo != null) {
            controlDpad.setEnterText(controlInfo.getLabel());
        }

    }

    @Override
    public void setControlMessageSender(ActionMessageSender controlMessageSender) {
        this.controlMessageSender = controlMessageSender;
    }

    /**
     * Status reaches this view through onStatusMessageArrived instead, so this interface callback
     * has nothing to do.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

    }

    /**
     * Otto subscriber method, called for each ReceivedStatusEvent posted while this view is
     * registered on the EventBus in attachWidgetInfo.
     */
    @Subscribe
    public void onStatusMessageArrived(ReceivedStatusEvent event) {

        StatusResponse status = event.response;

        // check if widget id is AV_MAPPING and that controlID is widget name
        if (status.getWidgetTypeIdInt() == 101) {
            // check if this is device widget name id
            if (status.getControlIdInt() == 257) {

                // Build list of then now playing for all config devices
                Gson gson = JsonTool.newGson();
                // The anonymous TypeToken subclass keeps the generic element type, which Gson
                // needs to build AVMappingInfo objects rather than plain maps.
                Type type = new TypeToken<List<EventProcessor.AVMappingInfo>>() {
                }.getType();
                List<EventProcessor.AVMappingInfo> AVMappingList = gson.fromJson(status.getValue(), type);

                // check if one of the devices in AVMapping List is the current widget
                for (int i = 0; i < AVMappingList.size(); i++) {
                    // Keys are compared without regard to case against the key built from each
                    // entry's device id and instance. If several entries match, the last one's
                    // status stays on screen.
                    if (widgetInfo.getWidgetInstanceKey().equalsIgnoreCase(IdValue.toWidgetKey(AVMappingList.get(i).devId, AVMappingList.get(i).devInst))) {

                        // this condition is satisfied only when AVMapping List has one of the devices with the current
                        // widget
                        // so
                        // get that now playing status and update current widget now playing status
                        getNowPlayingText().setText(Localization.localize(AVMappingList.get(i).nowPlayingStatus));
                    }
                }
            }
        } else if (status.getWidgetTypeIdInt() == 21) {
            if (status.getControlIdInt() == 326) {
                // Here the event carries its own instance key; a case-insensitive equal key means
                // the value is this widget's now-playing status, and it is shown directly.
                if (status.getWidgetInstanceKey().compareToIgnoreCase(widgetInfo.getWidgetInstanceKey()) == 0) {
                    String playingStatus = status.getValue();
                    getNowPlayingText().setText(Localization.localize(playingStatus));
                }
            }
        }

    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {

        // Stored first because both onStatusMessageArrived and setUpView read it.
        this.widgetInfo = widgetInfo;

        // register ourselves
        EventBus.register(this);

        // register the widget pollManager
        CabinRemote.getApp().getCabinProxy().register(widgetInfo);

        setUpView();
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        // unregister from event bus
        if (widgetInfo != null) {
            // Registration happens only in attachWidgetInfo, so a non-null widgetInfo shows that
            // this view was put on the bus.
            EventBus.unregister(this);
        }

    }

    @Override
    public WidgetInfo getWidgetInfo() {

        return this.widgetInfo;
    }

    @Override
    public View getWidgetView() {

        return this;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation position) {

        // Kept for setUpView, which reads its foreground color; the d-pad receives it at once.
        this.mColorSetting = colorSetting;
        controlDpad.setColorSetting(colorSetting);
    }

    @Override
    public void onPressAndRelease(ButtonStatus buttonStatus, ImageView v) {
        // Pad key views carry the Integer tags set in init. The press or release status is passed
        // on unchanged, so the receiver sees both edges.
        Integer controlId = (Integer) v.getTag();
        if (controlMessageSender != null) {
            controlMessageSender.onReceive(widgetInfo, controlId, "", buttonStatus);
        }

    }

    public TextView getNowPlayingText() {
        return nowPlayingText;
    }

    /**
     * Replacing the view sends later now-playing updates to the new TextView; this class does not
     * set its text color.
     */
    public void setNowPlayingText(TextView nowPlayingText) {
        this.nowPlayingText = nowPlayingText;
    }
}
