/*
 * A remote-control widget whose five-key pad switches between arrow navigation and media transport
 * actions, with text buttons for that switch plus Home and Exit. Touches on the pad arrive through
 * the Dpad press callbacks, and touches on the text buttons arrive through onTouch. Each view's
 * Integer tag is the action id sent to the ActionMessageSender. setColorSetting must run before
 * attachWidgetInfo, because attachWidgetInfo builds the view and reads the colors. Held Home and
 * Exit buttons resend on a Timer, and status events from the EventBus can disable the whole
 * widget.
 */
package com.galtebex.venue.cabinremote.ui.widget.hdmicec;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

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
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.Dpad;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndHoldListener;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own touch listener for the text buttons and as the pad's press listeners, so every
 * send goes through this class.
 */
public class HDMICECLayout1 extends RelativeLayout implements ActionAwareWidget, View.OnTouchListener, View.OnLongClickListener, PressAndReleaseListener, PressAndHoldListener {

    /**
     * Suffixes that setUpFor appends to a base image name, so a base name "abc" plus this suffix
     * loads "abc_nPause".
     */
    private static final String IMG_SUFFIX_PAUSE = "_nPause";
    private static final String IMG_SUFFIX_STOP = "_nStop";
    private static final String IMG_SUFFIX_REWIND = "_nRewind";
    private static final String IMG_SUFFIX_FORWARD = "_nForward";
    private static final String IMG_SUFFIX_PLAY = "_nPlay";
    private static final String IMG_SUFFIX_IDLE = "_nIdle";
    private static final String IMG_SUFFIX_UP = "_nTop";
    private static final String IMG_SUFFIX_RIGHT = "_nRight";
    private static final String IMG_SUFFIX_LEFT = "_nLeft";
    private static final String IMG_SUFFIX_DOWN = "_nBottom";
    private static final String IMG_SUFFIX_ENTER = "_nCenter";

    /**
     * Pad whose key views are fetched once in init and re-imaged and re-tagged on every mode
     * switch.
     */
    private Dpad controlDpad;
    private ImageView mDownImageView;
    private ImageView mUpImageView;
    private ImageView mEnterImageView;
    private ImageView mLeftImageView;
    private ImageView mRightImageView;
    /**
     * The pad's idle background, which also gets a new image on each mode switch.
     */
    private ImageView mIdelImageView;
    private TextView mNavigationTextView;
    private TextView mControlTextView;
    private TextView mHomeTextView;
    private TextView mExitTextView;

    private WidgetInfo widgetInfo;
    private ColorSetting mColorSetting;
    private ResourceManager mResourceManager;
    /**
     * Filled in setUpExtraButtons with view id to control label, only for buttons that have
     * control info.
     */
    private Map<Integer, String> controlMap;
    private ActionMessageSender controlMessageSender;
    private PressAndHoldListener pressAndHoldListener;

    /**
     * Label of control 24, shown in the pad centre in navigation mode only; it stays null when
     * widgetInfo has no such control.
     */
    private String enterText;
    /**
     * At most one repeat timer runs at a time, because stopRepeat is called before a new one is
     * created.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    public HDMICECLayout1(Context context) {
        super(context);
        init(null);
    }

    public HDMICECLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HDMICECLayout1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Delegates with -1 as the style attribute, so every constructor runs the same setup.
     */
    public void init(AttributeSet attrs) {
        this.init(attrs, -1);
    }

    public void init(AttributeSet attrs, int defStyleAttr) {
        // Inflating with attachToRoot true makes the layout's views children of this one, which
        // the findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.view_hdmicec_layout1, this, true);

        controlMap = new HashMap<>();
        mResourceManager = CabinRemote.getApp().getResourceManager();

        controlDpad = (Dpad) findViewById(R.id.pad_hdmicec_control);
        controlDpad.forceColorFill();
        controlDpad.requestFocus();
        controlDpad.setPressAndReleaseListener(this);
        controlDpad.setPressAndHoldListener(this);

        // Pad keys 0 to 4 are up, down, left, right and centre, in that order.
        mDownImageView = controlDpad.findPadControlByKey(1);
        mUpImageView = controlDpad.findPadControlByKey(0);
        mRightImageView = controlDpad.findPadControlByKey(3);
        mLeftImageView = controlDpad.findPadControlByKey(2);
        mEnterImageView = controlDpad.findPadControlByKey(4);
        mIdelImageView = controlDpad.getIdleBackground();
        mNavigationTextView = (TextView) findViewById(R.id.btn_navigation_txt);
        mControlTextView = (TextView) findViewById(R.id.btn_control_txt);
        mHomeTextView = (TextView) findViewById(R.id.btn_home_txt);
        mExitTextView = (TextView) findViewById(R.id.btn_exit_txt);

        // onTouch casts these tags to Integer and branches on them, so every view given this touch
        // listener needs one.
        mNavigationTextView.setTag(903);
        mControlTextView.setTag(904);
        mHomeTextView.setTag(99);
        mExitTextView.setTag(232);
    }

    /**
     * Needs both widgetInfo and mColorSetting set, and ends in navigation mode through
     * handleToggle(true).
     */
    private void setUpView() {
        ControlInfo controlInfo = widgetInfo.getControlInfo(24);
        if (controlInfo != null)
            enterText = controlInfo.getLabel();

        int fgColor = mColorSetting.getFgColor();

        setUpExtraButtons(904, R.id.btn_control_txt, fgColor);
        setUpExtraButtons(903, R.id.btn_navigation_txt, fgColor);
        setUpExtraButtons(99, R.id.btn_home_txt, fgColor);
        setUpExtraButtons(232, R.id.btn_exit_txt, fgColor);

        mHomeTextView.setOnTouchListener(this);
        mExitTextView.setOnTouchListener(this);
        mControlTextView.setOnTouchListener(this);
        mNavigationTextView.setOnTouchListener(this);
        handleToggle(true);
    }

    // Navigation mode shows the arrow pad, otherwise the pad shows transport controls
    private void setupTransportButtons(boolean isNav) {
        // In transport mode the key images come from the widget type's own image base name. In
        // navigation mode they come from the fixed base "ent_src_stage".
        String img = widgetInfo.getTypeInfo().getImg();

        setUpFor(mUpImageView, isNav ? "ent_src_stage" : img, isNav ? IMG_SUFFIX_UP : IMG_SUFFIX_PAUSE);
        setUpFor(mDownImageView, isNav ? "ent_src_stage" : img, isNav ? IMG_SUFFIX_DOWN : IMG_SUFFIX_STOP);
        setUpFor(mLeftImageView, isNav ? "ent_src_stage" : img, isNav ? IMG_SUFFIX_LEFT : IMG_SUFFIX_REWIND);
        setUpFor(mRightImageView, isNav ? "ent_src_stage" : img, isNav ? IMG_SUFFIX_RIGHT : IMG_SUFFIX_FORWARD);
        setUpFor(mEnterImageView, isNav ? "ent_src_stage" : img, isNav ? IMG_SUFFIX_ENTER : IMG_SUFFIX_PLAY);
        setUpFor(mIdelImageView, isNav ? "ent_src_stage" : img, IMG_SUFFIX_IDLE);

        // The same key sends a different action id per mode; the down key sends 21 when navigating
        // and 2 in transport mode.
        mDownImageView.setTag(isNav ? 21 : 2);
        mUpImageView.setTag(isNav ? 20 : 3);
        mRightImageView.setTag(isNav ? 23 : 4);
        mLeftImageView.setTag(isNav ? 22 : 5);
        mEnterImageView.setTag(isNav ? 24 : 1);

        // The centre key shows a label only when navigating; in transport mode it is blank.
        controlDpad.setEnterText(isNav ? enterText : "");
    }

    private void setUpFor(ImageView target, String image, String suffix) {
        image = image + suffix;
        mResourceManager.setImageBitmap(target, image, ImageKind.PAD);
    }

    /**
     * A button with no control info keeps its layout text and color and gets no map entry, yet
     * setUpView still gives it the touch listener.
     */
    private void setUpExtraButtons(int actionId, int viewId, int fgColor) {
        ControlInfo controlInfo = widgetInfo.getControlInfo(actionId);
        TextView target = (TextView) findViewById(viewId);
        if (controlInfo != null) {
            target.setText(Localization.localize(controlInfo.getLabel()));
            target.setTextColor(fgColor);
            UITool.setAlphaSelector(target);
            controlMap.put(viewId, controlInfo.getLabel());
        }
    }

    /**
     * The active mode's button gets the rounded background and tf color, and the other gets the
     * menu background and foreground color.
     */
    private void handleToggle(boolean isNav) {
        setupTransportButtons(isNav);
        if (isNav) {
            mNavigationTextView.setBackgroundResource(R.drawable.rounded_button);
            mNavigationTextView.setTextColor(mColorSetting.getTfColor());
            mControlTextView.setBackgroundColor(mColorSetting.getMenuBgColor());
            mControlTextView.setTextColor(mColorSetting.getFgColor());
        } else {
            mControlTextView.setBackgroundResource(R.drawable.rounded_button);
            mControlTextView.setTextColor(mColorSetting.getTfColor());
            mNavigationTextView.setBackgroundColor(mColorSetting.getMenuBgColor());
            mNavigationTextView.setTextColor(mColorSetting.getFgColor());
        }
    }

    /**
     * Disabling first stops any repeat, so a held Home or Exit stops sending, then dims every
     * button to half alpha.
     */
    private void handleDisable(boolean isDisable) {
        if (isDisable)
            stopRepeat();
        controlDpad.setDisable(isDisable);
        mControlTextView.setEnabled(!isDisable);
        mNavigationTextView.setEnabled(!isDisable);
        mHomeTextView.setEnabled(!isDisable);
        mExitTextView.setEnabled(!isDisable);
        mControlTextView.setAlpha(isDisable ? 0.5f : 1);
        mNavigationTextView.setAlpha(isDisable ? 0.5f : 1);
        mHomeTextView.setAlpha(isDisable ? 0.5f : 1);
        mExitTextView.setAlpha(isDisable ? 0.5f : 1);
    }

    public void setPressAndHoldListener(PressAndHoldListener pressAndHoldListener) {
        this.pressAndHoldListener = pressAndHoldListener;
    }

    /**
     * Can be called when nothing is running; the cancelled task reference is kept, but the timer
     * is dropped.
     */
    private void stopRepeat() {
        if (mTimerTask != null)
            mTimerTask.cancel();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The masked action strips the pointer index, so the switch compares plain action codes.
        final int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A second finger never starts a send or a repeat.
                if (event.getPointerCount() == 1) {
                    Integer tag = (Integer) v.getTag();
                    // Home and Exit keep sending while held
                    if (tag == 99 || tag == 232) {
                        if (tag == 99)
                            mHomeTextView.setAlpha(0.2f);
                        if (tag == 232)
                            mExitTextView.setAlpha(0.2f);

                        if (controlMessageSender != null) {
                            ControlInfo controlInfo = widgetInfo.getControlInfo(tag);
                            String label = controlInfo != null ? controlInfo.getLabel() : "ERROR";
                            // One PRESSED message goes out at once, and the timer below repeats
                            // it.
                            controlMessageSender.onReceive(widgetInfo, tag, label, ButtonStatus.PRESSED);

                            stopRepeat();
                            mTimerTask = new sendMessage(controlMessageSender, widgetInfo, tag, tag == 24 ? "Select" : label);
                            System.out.println("label sent: " + (tag == 24 ? "Select" : label));
                            mTimer = new Timer();
                            // java.util.Timer runs the task on its own background thread, first
                            // after 600 ms and then every 650 ms. A 2-second hold therefore sends
                            // at 0, 600, 1250 and 1900 ms, which is four messages.
                            mTimer.scheduleAtFixedRate(mTimerTask, 600, 650);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // Lifting switches mode for 904 (transport) or 903 (navigation). For any other tag it
            // sends a release and stops the repeat timer.
            case MotionEvent.ACTION_UP:
                Integer tag = (Integer) v.getTag();
                if (tag == 99)
                    mHomeTextView.setAlpha(1);
                if (tag == 232)
                    mExitTextView.setAlpha(1);
                if (tag == 904) {
                    handleToggle(false);
                } else if (tag == 903) {
                    handleToggle(true);
                } else {
                    if (controlMessageSender != null) {
                        // A release is signalled by the label "Release" while the status stays
                        // PRESSED.
                        controlMessageSender.onReceive(widgetInfo, tag, "Release", ButtonStatus.PRESSED);
                        mTimerTask.cancel();
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                    }
                }
                break;
            // A cancelled gesture stops any repeat. For Home or Exit it restores full alpha and
            // sends the same "Release" message that a lift would.
            case MotionEvent.ACTION_CANCEL:
                // Cancel stops any repeat timer and releases Home or Exit
                final int pointerIndex = MotionEventCompat.getActionIndex(event);
                stopRepeat();
                Integer cancelTag = (Integer) v.getTag();
                if (cancelTag == 99 || cancelTag == 232) {
                    v.setAlpha(1);
                    if (controlMessageSender != null)
                        controlMessageSender.onReceive(widgetInfo, cancelTag, "Release", ButtonStatus.PRESSED);
                }
                break;
        }
        // Returning true consumes the DOWN, which Android requires for this view to receive the
        // later MOVE, UP and CANCEL events.
        return true;
    }

    @Override
    public void onPressAndRelease(ButtonStatus status, ImageView target) {
        Integer tag = (Integer) target.getTag();
        if (controlMessageSender != null) {
            controlMessageSender.onReceive(widgetInfo, tag, "Release", status);
        }
    }

    @Override
    public void onLongPress(ButtonStatus status, ImageView target) {
        Integer tag = (Integer) target.getTag();
        ControlInfo controlInfo = widgetInfo.getControlInfo(tag);
        String label = controlInfo != null ? controlInfo.getLabel() : "ERROR";
        if (controlMessageSender != null) {
            controlMessageSender.onReceive(widgetInfo, tag, tag == 24 ? "Select" : label, status);
        }
    }


    /**
     * Pad releases send nothing here; onPressAndRelease sends the release message.
     */
    @Override
    public void onRelease(ButtonStatus status, ImageView target) {
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        EventBus.register(this);
        CabinRemote.getApp().getCabinProxy().register(widgetInfo);
        setUpView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(this);
        stopRepeat();
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting setting, ViewLocation target) {
        mColorSetting = setting;
        controlDpad.setColorSetting(setting);
    }

    @Override
    public void setControlMessageSender(ActionMessageSender messageSender) {
        controlMessageSender = messageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

    }

    @Subscribe
    public void onStatusMessageArrived(ReceivedStatusEvent event) {
        StatusResponse response = event.response;
        int widgetId = response.getWidgetTypeIdInt();
        if (widgetId == 547) {
            if (widgetInfo.getWidgetInstanceKey().equalsIgnoreCase(response.getWidgetInstanceKey())) {
                int controlID = response.getControlIdInt();
                if (controlID == 25) {
                    if (response.getValue().equalsIgnoreCase("true")) {
                        handleDisable(true);
                    } else {
                        handleDisable(false);
                    }
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }

    /**
     * Holds the sender, widget info, action and label as they were when the task was created, so a
     * later setControlMessageSender does not affect a running repeat.
     */
    class sendMessage extends TimerTask {

        private ActionMessageSender controlMessageSender;
        private WidgetInfo widgetInfo;
        private Integer intAction;
        private String label;

        private sendMessage(ActionMessageSender controlMessageSender, WidgetInfo widgetInfo, Integer intAction, String label) {

            this.controlMessageSender = controlMessageSender;
            this.widgetInfo = widgetInfo;
            this.intAction = intAction;
            this.label = label;
        }

        @Override
        public void run() {
            // Runs on the Timer thread and resends the same PRESSED message on each tick until the
            // task or timer is cancelled.
            this.controlMessageSender.onReceive(widgetInfo, intAction, label, ButtonStatus.PRESSED);

        }
    }
}
