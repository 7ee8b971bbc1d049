/*
 * Builds a media-control panel with a direction pad and enter key, skip back, rewind, play/pause,
 * fast forward, skip forward, stop and a menu text button, and turns touches on them into action
 * messages. Each control carries an Integer tag, set in init or setMenuBitMap, and onClick,
 * onContinuesPress and onPressAndRelease send that tag with the attached WidgetInfo through the
 * ActionMessageSender. attachWidgetInfo loads the pad and button images and the menu and enter
 * labels, and it reads the foreground colour, so setColorSetting has to run before it. Incoming
 * status events don't change the widget.
 */
package com.galtebex.venue.cabinremote.ui.widget.mcd;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.ControlImageView;
import com.galtebex.venue.cabinremote.ui.widget.component.MCDpad;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * Implements the click, press-and-release and continued-press listeners so that one instance gets
 * events from the buttons, the pad segments and the rewind and fast-forward buttons.
 */
public class MCDLayout3 extends LinearLayout implements ActionAwareWidget, View.OnClickListener,PressAndReleaseListener, ControlImageView.ContinuesPressListener {

    public static final int VIEW_PLAY_PAUSE = 0;
    public static final int VIEW_MENU = 1;
    private static final String IMG_NAME_PLAY_REWD = "ent_play_rewd";
    private static final String IMG_NAME_PLAY_PAUSE = "ent_play_playpause";
    private static final String IMG_NAME_PLAY_FFWD = "ent_play_ffwd";
    private static final String IMG_NAME_SKIP_FWD = "ent_play_next";
    private static final String IMG_NAME_PLAY_SKIP_BACK = "ent_play_prev";
    private static final String IMG_NAME_PLAY_STOP = "ent_play_stop";

    /**
     * Suffixes added to the widget type's image name to pick each pad segment's bitmap; for an
     * image name x, the down segment loads x_nBottom.
     */
    private static final String IMG_SUFFIX_DOWN = "_nBottom";
    private static final String IMG_SUFFIX_UP = "_nTop";
    private static final String IMG_SUFFIX_IDEL = "_nIdle";
    private static final String IMG_SUFFIX_RIGHT = "_nRight";
    private static final String IMG_SUFFIX_LEFT = "_nLeft";
    private static final String IMG_SUFFIX_ENTER = "_nCenter";

    /**
     * The pad owns the segment image views that init looks up by key and stores in the fields
     * below.
     */
    private MCDpad controlDpad;
    private ImageView mDownImageView;
    private ImageView mUpImageView;
    private ImageView mRightImageView;
    private ImageView mLeftImageView;
    private ImageView mEnterImageView;
    private ImageView mIdelImageView;

    private ImageView btnPlayPause;
    private ImageView btnSkipBack;
    private ImageView btnSkipFwd;
    private ControlImageView btnRewd;
    private ControlImageView btnFfwd;
    private ImageView btnStop;
    /**
     * Null until attachWidgetInfo runs; onClick and sendAction pass it on as it is.
     */
    private WidgetInfo widgetInfo;
    private ResourceManager mResourceManager;
    /**
     * Null until setControlMessageSender is called, and until then the null checks drop every
     * touch.
     */
    private ActionMessageSender controlMessageSender;

    /**
     * Kept so setMenuBitMap can read the foreground colour when widget info is attached later.
     */
    private ColorSetting colorSetting;

    public MCDLayout3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public MCDLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MCDLayout3(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates into this view with attach set to true, so the findViewById calls below search
        // the inflated children.
        inflater.inflate(R.layout.view_mcd_layout3, this, true);
        mResourceManager = CabinRemote.getApp().getResourceManager();
        controlDpad = (MCDpad) this.findViewById(R.id.mcd_pad_control);
        controlDpad.forceColorFill();
        controlDpad.setPressAndReleaseListener(this);
        controlDpad.requestFocus();

        btnSkipBack = (ImageView) findViewById(R.id.mcd_btn_skip_back);
        btnRewd = (ControlImageView) findViewById(R.id.mcd_btn_rewd);
        btnPlayPause = (ImageView) findViewById(R.id.mcd_btn_play_pause);
        btnFfwd = (ControlImageView) findViewById(R.id.mcd_btn_ffwd);
        btnSkipFwd = (ImageView) findViewById(R.id.mcd_btn_skip_fwd);
        btnStop = (ImageView) findViewById(R.id.mcd_btn_stop);
        btnSkipBack.setOnClickListener(this);
        btnRewd.setOnClickListener(this);
        // Rewind and fast forward also report continued presses to onContinuesPress, in addition
        // to their click.
        btnRewd.setContinuesPressListener(this);
        btnPlayPause.setOnClickListener(this);
        btnFfwd.setOnClickListener(this);
        btnFfwd.setContinuesPressListener(this);
        btnSkipFwd.setOnClickListener(this);
        btnStop.setOnClickListener(this);

        // Each tag is the action id that onClick sends; it must be an Integer because onClick and
        // sendAction cast getTag to Integer.
        btnSkipBack.setTag(7);
        btnRewd.setTag(5);
        btnPlayPause.setTag(1);
        btnFfwd.setTag(4);
        btnSkipFwd.setTag(6);
        btnStop.setTag(2);

        // Pad keys: 0 up, 1 down, 2 left, 3 right, 4 enter
        mDownImageView = controlDpad.findPadControlByKey(1);
        mUpImageView = controlDpad.findPadControlByKey(0);
        mRightImageView = controlDpad.findPadControlByKey(3);
        mLeftImageView = controlDpad.findPadControlByKey(2);
        mEnterImageView = controlDpad.findPadControlByKey(4);
        // The pad segment tags also serve as control ids: 24 is the id whose ControlInfo gives the
        // enter label in setMenuBitMap.
        mDownImageView.setTag(21);
        mUpImageView.setTag(20);
        mRightImageView.setTag(23);
        mLeftImageView.setTag(22);
        mEnterImageView.setTag(24);
        // The idle background gets an image in setUpView but no tag or listener, so it sends no
        // actions.
        mIdelImageView=   controlDpad.getIdleBackground();
    }

    @Override
    public void onClick(View v) {
        // Every view with this listener has an Integer tag, so the cast holds; a click always
        // reports PRESSED, with no release and an empty value string.
        Integer action = (Integer) v.getTag();
        if (controlMessageSender != null) {
            controlMessageSender.onReceive(widgetInfo, action, "", ButtonStatus.PRESSED);
        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        this.controlMessageSender = sender;
    }

    @Override
    public void attachWidgetInfo(WidgetInfo info) {
        this.widgetInfo = info;
        setUpView();
    }

    /**
     * Image names come from the widget type: with image name x, up loads x_nTop and enter loads
     * x_nCenter, all as PAD images. setMenuBitMap runs last and needs both widgetInfo and
     * colorSetting set.
     */
    private void setUpView() {
        String imgVal=widgetInfo.getTypeInfo().getImg();
        mResourceManager.setImageBitmap(mDownImageView, imgVal + IMG_SUFFIX_DOWN, ImageKind.PAD);
        mResourceManager.setImageBitmap(mUpImageView, imgVal + IMG_SUFFIX_UP, ImageKind.PAD);
        mResourceManager.setImageBitmap(mRightImageView, imgVal + IMG_SUFFIX_RIGHT, ImageKind.PAD);
        mResourceManager.setImageBitmap(mLeftImageView, imgVal + IMG_SUFFIX_LEFT, ImageKind.PAD);
        mResourceManager.setImageBitmap(mEnterImageView, imgVal + IMG_SUFFIX_ENTER, ImageKind.PAD);
        mResourceManager.setImageBitmap(mIdelImageView, imgVal + IMG_SUFFIX_IDEL, ImageKind.PAD);
        setMenuBitMap();
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        // Stores the colours for setMenuBitMap and hands them to the pad; the view location isn't
        // used.
        this.colorSetting = colorSetting;
        controlDpad.setColorSetting(colorSetting);
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent message) {

    }


    @Override
    public void onContinuesPress(ControlImageView imageView) {
        // Sends the held button's tag as PRESSED on each continued-press callback, by the same
        // path that pad events take.
        sendAction(ButtonStatus.PRESSED, imageView);
    }

    /**
     * Shared by the pad and the continued-press buttons; unlike onClick, it passes the caller's
     * status instead of always sending PRESSED.
     */
    public void sendAction(ButtonStatus buttonStatus, ImageView view) {
        Integer tag = (Integer) view.getTag();
        if (controlMessageSender != null) {
            controlMessageSender.onReceive(widgetInfo, tag, "", buttonStatus);
        }
    }

    @Override
    public void onPressAndRelease(ButtonStatus status, ImageView dPad) {
        // The pad reports both press and release, and the status is forwarded unchanged.
        sendAction(status, dPad);
    }

    /**
     * Set resources for play pause view
     */
    private void setMenuBitMap() {
        // Needs setColorSetting to have run first, because colorSetting is read here without a
        // null check.
        int fgColor = colorSetting.getFgColor();
        PorterDuff.Mode fgMode = PorterDuff.Mode.SRC_IN;
        // Each button image is loaded with the foreground colour and the SRC_IN mode, so all six
        // buttons share one colour scheme.
        mResourceManager.setImageBitmap(btnSkipBack, IMG_NAME_PLAY_SKIP_BACK, ImageKind.BUTTON, fgColor, fgMode);
        mResourceManager.setImageBitmap(btnRewd, IMG_NAME_PLAY_REWD, ImageKind.BUTTON, fgColor, fgMode);
        mResourceManager.setImageBitmap(btnPlayPause, IMG_NAME_PLAY_PAUSE, ImageKind.BUTTON, fgColor, fgMode);
        mResourceManager.setImageBitmap(btnFfwd, IMG_NAME_PLAY_FFWD, ImageKind.BUTTON, fgColor, fgMode);
        mResourceManager.setImageBitmap(btnSkipFwd, IMG_NAME_SKIP_FWD, ImageKind.BUTTON, fgColor, fgMode);
        mResourceManager.setImageBitmap(btnStop, IMG_NAME_PLAY_STOP, ImageKind.BUTTON, fgColor, fgMode);

        // The alpha selectors are applied after the images are set, once for each button and for
        // the menu text.
        UITool.setAlphaSelector(btnSkipBack);
        UITool.setAlphaSelector(btnRewd);
        UITool.setAlphaSelector(btnPlayPause);
        UITool.setAlphaSelector(btnFfwd);
        UITool.setAlphaSelector(btnSkipFwd);
        UITool.setAlphaSelector(btnStop);

        // Id 9 matches the tag set on the menu text below, so a click on the menu sends the same
        // id whose label it shows.
        ControlInfo menuControlInfo = widgetInfo.getControlInfo(9);
        TextView mcdMenu = (TextView) findViewById(R.id.mcd_btn_menu_txt);

        // The listener and tag are set even when no ControlInfo exists, so the menu still sends 9
        // when clicked but gets no label or colour here.
        mcdMenu.setOnClickListener(this);
        mcdMenu.setTag(9);
        if (menuControlInfo != null) {
            mcdMenu.setText(Localization.localize(menuControlInfo.getLabel()));
            mcdMenu.setTextColor(fgColor);
            UITool.setAlphaSelector(mcdMenu);
        }
        // The enter label is read from control 24, the same id as the enter segment's tag, and is
        // left unset if that control is absent.
        ControlInfo enterInfo=widgetInfo.getControlInfo(24);
        if(enterInfo!=null)
        {
            controlDpad.setEnterText(enterInfo.getLabel());
        }
    }
}
