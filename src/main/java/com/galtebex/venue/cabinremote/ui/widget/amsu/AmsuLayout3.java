/*
 * Builds a remote-control panel from an inflated layout that holds a directional pad, a play/pause
 * image and a menu text, and turns input on them into control messages. Construction inflates the
 * views and hooks up the listeners. attachWidgetInfo then tags each view with its control id and
 * loads its images and labels, so every later callback reads the id back from the view's tag. Pad
 * input arrives through the press-and-release, long-press and continuous-press callbacks, all of
 * which go to sendAction, while play/pause and menu report raw touches from onTouch.
 * setColorSetting must run before attachWidgetInfo, because view setup reads the foreground
 * colour.
 */
package com.galtebex.venue.cabinremote.ui.widget.amsu;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.ControlImageView;
import com.galtebex.venue.cabinremote.ui.widget.component.Dpad;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndHoldListener;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;
import com.galtebex.venue.cabinremote.util.Localization;

public class AmsuLayout3 extends LinearLayout
        implements ActionAwareWidget, OnClickListener, PressAndHoldListener,
        PressAndReleaseListener, ControlImageView.ContinuesPressListener, OnTouchListener {

    /**
     * Each suffix is appended to an image name prefix to name the bitmap for one pad state, e.g.
     * prefix plus "_nTop" for the up key.
     */
    private static final String IMG_SUFFIX_IDEL = "_nIdle";
    private static final String IMG_SUFFIX_UP = "_nTop";
    private static final String IMG_SUFFIX_RIGHT = "_nRight";
    private static final String IMG_SUFFIX_LEFT = "_nLeft";
    private static final String IMG_SUFFIX_ENTER = "_nCenter";
    private static final String IMG_SUFFIX_DOWN = "_nBottom";
    private static final String IMG_SUFFIX_PLAY_PAUSE = "_playPause";

    public final static int VIEW_PLAY_PAUSE = 0;
    public final static int VIEW_MENU = 1;

    /**
     * Set by attachWidgetInfo and passed with every outgoing message.
     */
    private WidgetInfo widgetInfo;
    private ResourceManager mResourceManager;

    /**
     * Receiver of outgoing control messages; while it is null, input is dropped silently.
     */
    private ActionMessageSender controlMessageSender;

    private Dpad controlDpad;
    private ImageView mPlayPauseBtn;
    private TextView mMenuTxtView;
    private ColorSetting mColorSetting;

    public AmsuLayout3(Context context) {
        super(context);
        init(null);
    }

    public AmsuLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AmsuLayout3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflating with this view as root attaches the layout's children directly to it, and the pad
     * and play/pause listeners are hooked here, but tags, images and labels stay unset until
     * setUpView runs.
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_amsu_layout3, this, true);
        mResourceManager = CabinRemote.getApp().getResourceManager();
        controlDpad = (Dpad) findViewById(R.id.pad_amsu_control);
        controlDpad.forceColorFill();
        controlDpad.requestFocus();

        mPlayPauseBtn = (ImageView) findViewById(R.id.btn_play_pause);
        mPlayPauseBtn.setOnTouchListener(this);

        controlDpad.setOnClickListener(this);
        controlDpad.setPressAndHoldListener(this);
        controlDpad.setPressAndReleaseListener(this);

    }

    @Override
    public void onClick(View v) {
        // The tag holds the control id assigned in setUpView; pad keys carry 20 to 24, so clicks
        // on them send nothing here.
        Integer controlId = (Integer) v.getTag();

        // only play/pause (1) and menu (26) are sent on click
        if (1 == controlId || 26 == controlId) {
            if (controlMessageSender != null) {
                controlMessageSender.onReceive(widgetInfo, controlId, "", ButtonStatus.PRESSED);
            }
        }
    }

    /**
     * Called from attachWidgetInfo; it needs widgetInfo set and mColorSetting set by an earlier
     * setColorSetting call.
     */
    private void setUpView() {

        String imgPre = widgetInfo.getTypeInfo().getImg();
        String imgLink = "ent_src_boxee" + IMG_SUFFIX_DOWN;
        // Pad key indexes do not follow tag order: key 0 is up and gets 20, key 1 is down and gets
        // 21, key 2 is left and gets 22, key 3 is right and gets 23, and key 4 is enter and gets
        // 24.
        ImageView downBtn = controlDpad.findPadControlByKey(1);
        ImageView upBtn = controlDpad.findPadControlByKey(0);
        ImageView rightBtn = controlDpad.findPadControlByKey(3);
        ImageView leftBtn = controlDpad.findPadControlByKey(2);
        ImageView enterBtn = controlDpad.findPadControlByKey(4);
        ImageView centerBg = controlDpad.getIdleBackground();
        downBtn.setTag(21);
        upBtn.setTag(20);
        rightBtn.setTag(23);
        leftBtn.setTag(22);
        enterBtn.setTag(24);

        // Pad views use a fixed name prefix rather than the type prefix read above, e.g. the down
        // key loads that prefix plus "_nBottom" and the idle background loads it plus "_nIdle".
        mResourceManager.setImageBitmap(downBtn, imgLink, ImageKind.PAD);
        imgLink = "ent_src_boxee" + IMG_SUFFIX_UP;
        mResourceManager.setImageBitmap(upBtn, imgLink, ImageKind.PAD);
        imgLink = "ent_src_boxee" + IMG_SUFFIX_RIGHT;
        mResourceManager.setImageBitmap(rightBtn, imgLink, ImageKind.PAD);
        imgLink = "ent_src_boxee" + IMG_SUFFIX_LEFT;
        mResourceManager.setImageBitmap(leftBtn, imgLink, ImageKind.PAD);
        imgLink = "ent_src_boxee" + IMG_SUFFIX_ENTER;
        mResourceManager.setImageBitmap(enterBtn, imgLink, ImageKind.PAD);
        imgLink = "ent_src_boxee" + IMG_SUFFIX_IDEL;
        mResourceManager.setImageBitmap(centerBg, imgLink, ImageKind.PAD);

        // Tag 1 marks play/pause, one of the two ids that onTouch forwards.
        mPlayPauseBtn.setTag(1);
        int target = mColorSetting.getFgColor();
        // SRC_IN keeps the bitmap's alpha shape and fills it with the foreground colour, so the
        // icon takes the theme colour.
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        // With a type image prefix P, the loaded name is P + "_playPause".
        imgLink = imgPre + IMG_SUFFIX_PLAY_PAUSE;
        mResourceManager.setImageBitmap(mPlayPauseBtn, imgLink, ImageKind.BUTTON, target, mode);

        // Control 26 is the menu. Without its control info, the text keeps its layout label and
        // colour, but the tag and listener are still set, so touches are still sent.
        ControlInfo controlInfo = widgetInfo.getControlInfo(26);
        mMenuTxtView = (TextView) findViewById(R.id.btn_menu_txt);

        mMenuTxtView.setOnTouchListener(this);
        mMenuTxtView.setTag(26);
        if (controlInfo != null) {
            mMenuTxtView.setText(Localization.localize(controlInfo.getLabel()));
            mMenuTxtView.setTextColor(target);
        }

        // Control 24 matches the enter key's tag, and its label is passed as is, without
        // localization.
        controlInfo = widgetInfo.getControlInfo(24);
        if (controlInfo != null) {
            controlDpad.setEnterText(controlInfo.getLabel());
        }
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
    }

    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        this.controlMessageSender = sender;
    }

    @Override
    public void attachWidgetInfo(WidgetInfo panelInfo) {
        this.widgetInfo = panelInfo;
        setUpView();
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
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        mColorSetting = colorSetting;
        // The pad takes the setting at once, while the stored copy is only read later by
        // setUpView.
        controlDpad.setColorSetting(colorSetting);
    }

    @Override
    public void onRelease(ButtonStatus status, ImageView controlImageView) {
    }

    /**
     * Reads the control id from the tag set in setUpView and forwards it with an empty value and
     * the given status.
     */
    public void sendAction(ButtonStatus status, ImageView controlImageView) {
        Integer controlId = (Integer) controlImageView.getTag();
        if (controlMessageSender != null) {
            controlMessageSender.onReceive(widgetInfo, controlId, "", status);
        }
    }

    @Override
    public void onPressAndRelease(ButtonStatus status, ImageView controlImageView) {
        sendAction(status, controlImageView);
    }

    @Override
    public void onLongPress(ButtonStatus status, ImageView controlImageView) {
        sendAction(status, controlImageView);
    }

    @Override
    public void onContinuesPress(ControlImageView controller) {
        sendAction(ButtonStatus.PRESSED, controller);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down dims the view to 0.2 alpha and sends PRESSED; up or cancel restores full alpha and
        // sends RELEASED; any other action, such as a move, leaves the status at PRESSED and sends
        // it again.
        Integer controlId = (Integer) v.getTag();
        ButtonStatus status = ButtonStatus.PRESSED;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha((float) 0.2);
            status = ButtonStatus.PRESSED;
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setAlpha((float) 1);
            status = ButtonStatus.RELEASED;
        }

        if (1 == controlId
                || 26 == controlId) {
            if (controlMessageSender != null) {
                controlMessageSender.onReceive(widgetInfo, controlId, "", status);
            }
        }

        // Returning true consumes the down event, so the rest of the gesture, including up or
        // cancel, keeps coming to this listener.
        return true;
    }
}
