/*
 * Shows five playback buttons (rewind, play, fast-forward, pause and stop) and turns each click
 * into one control message. init inflates the layout and sizes it for tablets. It then finds the
 * buttons, makes this view their click listener and stores each control id as the button's tag.
 * The host then supplies the sender, the colors and the widget info. attachWidgetInfo tints the
 * icons, so setColorSetting must run before it. A click reads the tag back and forwards it with an
 * empty value and a RELEASED status, and incoming status events change nothing.
 */
package com.galtebex.venue.cabinremote.ui.widget.camera;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

/**
 * Playback controls; each button's tag is its control id:
 * PLAY 600, STOP 601, PAUSE 602, FFWD 603, REWD 604.
 */
public class CameraLayout7 extends LinearLayout implements ActionAwareWidget,
        View.OnClickListener {
    private static final String IMG_NAME_PAUSE = "ent_pause";
    private static final String IMG_NAME_PLAY = "ent_play";
    private static final String IMG_NAME_PLAY_FFWD = "ent_play_ffwd";
    private static final String IMG_NAME_PLAY_REWD = "ent_play_rewd";
    private static final String IMG_NAME_PLAY_STOP = "ent_play_stop";

    /**
     * Null until setControlMessageSender runs; clicks before then send nothing.
     */
    private ActionMessageSender controlMessageSender;
    /**
     * Read by setUpView, so it must be set through setColorSetting before attachWidgetInfo is
     * called, or setUpView meets a null reference.
     */
    private ColorSetting mColorSetting;
    private WidgetInfo widgetInfo;
    private ImageView btnPlay;
    private ImageView btnStop;
    private ImageView btnFfwd;
    private ImageView btnRewd;
    private ImageView btnPause;
    private ResourceManager mResourceManager;

    public CameraLayout7(Context context) {
        super(context);
        init(null);
    }

    public CameraLayout7(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CameraLayout7(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    public void init(AttributeSet attrs, int defStyle) {
        // With attachToRoot true the inflated views become children of this widget, and the
        // returned root is this widget itself, so the size set below applies to it.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_camera_layout7, this, true);

        mResourceManager = CabinRemote.getResourceManager();
        // Only tablet and phablet targets get a fixed height from the cabincolors_height dimension
        // with content width; other targets keep their existing layout params.
        if (CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.TABLET
                || CabinRemote.getApp().getAppSettings().getTargetDeviceKind()
                == TargetDeviceKind.PHABLET) {
            int param_height = CabinRemote.getApp().getResources()
                    .getDimensionPixelSize(R.dimen.cabincolors_height);
            root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.WRAP_CONTENT, param_height));

        }
        btnRewd = (ImageView) findViewById(R.id.btn_rewd);
        btnPlay = (ImageView) findViewById(R.id.btn_play);
        btnFfwd = (ImageView) findViewById(R.id.btn_ffwd);
        btnPause = (ImageView) findViewById(R.id.btn_pause);
        btnStop = (ImageView) findViewById(R.id.btn_stop);


        // One listener serves all five buttons, and onClick tells them apart only by their tags.
        btnPlay.setOnClickListener(CameraLayout7.this);
        btnFfwd.setOnClickListener(CameraLayout7.this);
        btnRewd.setOnClickListener(CameraLayout7.this);
        btnPause.setOnClickListener(CameraLayout7.this);
        btnStop.setOnClickListener(CameraLayout7.this);

        // setTag boxes each int literal as an Integer, which sendAction casts back; a tap on
        // rewind thus sends control id 604.
        btnRewd.setTag(604);
        btnPause.setTag(602);
        btnPlay.setTag(600);
        btnFfwd.setTag(603);
        btnStop.setTag(601);
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    /**
     * Status events are ignored, since these buttons have no state to show.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

    }

    /**
     * The cast holds because only the five ImageViews register this listener.
     */
    @Override
    public void onClick(View v) {
        sendAction((ImageView) v);

    }

    /**
     * Tints every icon with the foreground color in SRC_IN mode, which keeps each bitmap's shape
     * and replaces its colors, then gives each button UITool's alpha selector.
     */
    private void setUpView() {
        int color = mColorSetting.getFgColor();
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;

        mResourceManager.setImageBitmap(
                btnRewd,
                IMG_NAME_PLAY_REWD,
                ImageKind.BUTTON,
                color,
                mode);
        mResourceManager.setImageBitmap(
                btnPlay,
                IMG_NAME_PLAY,
                ImageKind.BUTTON,
                color,
                mode);
        mResourceManager.setImageBitmap(
                btnFfwd,
                IMG_NAME_PLAY_FFWD,
                ImageKind.BUTTON,
                color,
                mode);
        mResourceManager.setImageBitmap(
                btnPause,
                IMG_NAME_PAUSE,
                ImageKind.BUTTON,
                color,
                mode);
        mResourceManager.setImageBitmap(
                btnStop,
                IMG_NAME_PLAY_STOP,
                ImageKind.BUTTON,
                color,
                mode);

        UITool.setAlphaSelector(btnRewd);
        UITool.setAlphaSelector(btnPlay);
        UITool.setAlphaSelector(btnFfwd);
        UITool.setAlphaSelector(btnPause);
        UITool.setAlphaSelector(btnStop);
    }


    @Override
    public void setControlMessageSender(
            ActionMessageSender controlMessageSender) {
        this.controlMessageSender = controlMessageSender;
    }

    /**
     * Stores the info that sendAction attaches to every message, then builds the icons; a second
     * call repeats the tinting with the current color setting.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        setUpView();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    /**
     * Only stores the colors, and viewLocation is not read; nothing is redrawn until
     * attachWidgetInfo calls setUpView.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        this.mColorSetting = colorSetting;

    }

    /**
     * Sends one message per click with status RELEASED and an empty value; tapping stop, for
     * example, sends the widget info with id 601. With no sender set the click is dropped.
     */
    public void sendAction(ImageView v) {
        Integer comId = (Integer) v.getTag();
        if (controlMessageSender != null) {
            controlMessageSender.onReceive(widgetInfo, comId, "", ButtonStatus.RELEASED);
        }
    }


}
