/*
 * Renders a popover of seat options (reset calls, demote all, mute chime, seat role lock, remote
 * lock), turns user input into control actions, and mirrors incoming status back onto the
 * switches. The host must call setColorSetting before attachWidgetInfo, because the latter reads
 * colors from the stored ColorSetting. It must call attachWidgetInfo before any status arrives,
 * because onControlMessageReceived compares against the attached WidgetInfo. Each control view
 * carries its control id as a tag: touches on the two buttons and their icons go through onTouch,
 * which highlights the enclosing row and calls onClick on release, while switch toggles arrive
 * through the CabinSwitch callback. Every outgoing action goes through sendAction to the
 * registered ActionMessageSender, and subclasses reuse this layout and change which rows are
 * visible after init.
 */
package com.galtebex.venue.cabinremote.ui.widget.seatinfogroup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * View that has all the Widgets inside it. It is used with typeId=27
 */
public class SeatInfoGroupLayout1 extends RelativeLayout implements ActionAwareWidget, View.OnClickListener, CabinSwitch.OnSwitchClickListener,
        View.OnTouchListener {
    /**
     * Set by setColorSetting and null until then, so calling attachWidgetInfo first fails when it
     * reads the colors.
     */
    private ColorSetting mColorSetting;
    /**
     * Set by attachWidgetInfo; incoming status is matched against its instance id, and outgoing
     * actions are sent with it.
     */
    private WidgetInfo mWidgetInfo;

    private TextView mMuteChimeTxt;
    private TextView mSeatRoleLockTxt;
    private TextView mRemoteLockTxt;
    private Button mResetCallBtn;
    private Button mDemoteAllBtn;

    /**
     * Rows behind the two buttons; their pressed state selects the highlight drawable built in
     * setColorSetting.
     */
    private RelativeLayout mDemoteAllLayout;
    private RelativeLayout mResetCallLayout;
    private CabinSwitch mMuteChimeSwitch;
    private CabinSwitch mSeatLockSwitch;
    private CabinSwitch mRemoteLockSwitch;

    private ImageView mSeatRoleLockIcn;
    private ImageView mRemoteLockIcn;

    /**
     * Whole rows, open to subclasses so they can hide or show them after init; mResetCalls and
     * mDemoteAll resolve to the same views as mResetCallLayout and mDemoteAllLayout.
     */
    protected RelativeLayout mSeatRoleLock;
    protected RelativeLayout mRemoteLock;
    protected RelativeLayout mMuteChime;
    protected RelativeLayout mResetCalls;
    protected RelativeLayout mDemoteAll;

    /**
     * May stay null, in which case sendAction drops every action.
     */
    private ActionMessageSender mActionMessageSender;
    private ResourceManager mResourceManager;

    protected ImageView mMuteChimIcn;
    protected ImageView mDemoteAllIcn;
    protected ImageView mResetCallIcn;

    /**
     * Constructor.
     *
     * @param context - Context
     */
    public SeatInfoGroupLayout1(Context context) {
        super(context);
        // Routes to init(attrs, -1); a subclass override of init(AttributeSet, int) runs here,
        // inside this constructor, before the subclass constructor body.
        init(null);
    }

    /**
     * Constructor.
     *
     * @param context  - Context
     * @param attrs    - Attributes
     * @param defStyle - Style
     */
    public SeatInfoGroupLayout1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Constructor.
     *
     * @param context - Context
     * @param attrs   - Attributes
     */
    public SeatInfoGroupLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    /**
     * Lets the single-argument constructor pass -1 as defStyle; neither attrs nor defStyle is read
     * by init.
     */
    protected void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Used to init the view.
     *
     * @param attrs    - Attributes
     * @param defStyle - Style
     */
    protected void init(AttributeSet attrs, int defStyle) {
        // Inflates the layout into this view itself, so every findViewById below searches its
        // children; the lookups must come after this call.
        inflate(getContext(), R.layout.view_seat_info_group_layout1, this);

        mResourceManager = CabinRemote.getApp().getResourceManager();

        mResetCallIcn = (ImageView) findViewById(R.id.info_grp_reset_call_icn);
        mDemoteAllIcn = (ImageView) findViewById(R.id.info_grp_demote_all_icn);
        mMuteChimIcn = (ImageView) findViewById(R.id.info_grp_mute_chime_icn);
        mSeatRoleLockIcn = (ImageView) findViewById(R.id.info_grp_seat_role_lock_icn);
        mRemoteLockIcn = (ImageView) findViewById(R.id.info_grp_remote_lock_icn);

        mResetCallBtn = (Button) findViewById(R.id.info_grp_reset_call_btn);
        mDemoteAllBtn = (Button) findViewById(R.id.info_grp_demote_all_btn);

        mResetCallLayout = (RelativeLayout) findViewById(R.id.info_grp_reset_call_layout);
        mDemoteAllLayout = (RelativeLayout) findViewById(R.id.info_grp_demote_all_layout);

        mMuteChimeSwitch = (CabinSwitch) findViewById(R.id.info_grp_mute_chime_switch);
        mSeatLockSwitch = (CabinSwitch) findViewById(R.id.info_grp_seat_role_lock_switch);
        mRemoteLockSwitch = (CabinSwitch) findViewById(R.id.info_grp_remote_lock_switch);
        mMuteChimeTxt = (TextView) findViewById(R.id.info_grp_mute_chime_txt);
        mSeatRoleLockTxt = (TextView) findViewById(R.id.info_grp_seat_role_lock_txt);
        mRemoteLockTxt = (TextView) findViewById(R.id.info_grp_remote_lock_txt);

        // tag controlId to the buttons
        mResetCallBtn.setTag(1);
        // Tags hold the control ids read back by onClick and onTouch: 1 reset calls, 6 demote all,
        // 2 mute chime, 3 seat role lock, 4 remote lock. A button and its icon share an id, so
        // touching either one triggers the same action.
        mResetCallIcn.setTag(1);
        mDemoteAllBtn.setTag(6);
        mDemoteAllIcn.setTag(6);
        mMuteChimeSwitch.setTag(2);
        mSeatLockSwitch.setTag(3);
        mRemoteLockSwitch.setTag(4);

        mResetCallBtn.setOnTouchListener(this);
        mResetCallIcn.setOnTouchListener(this);
        // ImageView is not clickable by default; without this the icon would not take the pressed
        // state, and since onTouch returns false it would stop receiving the gesture after
        // ACTION_DOWN, so its release would never reach onClick.
        mResetCallIcn.setClickable(true);

        mDemoteAllBtn.setOnTouchListener(this);
        mDemoteAllIcn.setOnTouchListener(this);
        mDemoteAllIcn.setClickable(true);

        // set the click listeners with duration
        mMuteChimeSwitch.setThresholdInMillis(400);
        // Switch toggles go to onClick(CabinSwitch) rather than onClick(View); the same 400 ms
        // threshold is given to all three switches.
        mMuteChimeSwitch.setCabinSwitchClickListener(this);
        mSeatLockSwitch.setThresholdInMillis(400);
        mSeatLockSwitch.setCabinSwitchClickListener(this);
        mRemoteLockSwitch.setThresholdInMillis(400);
        mRemoteLockSwitch.setCabinSwitchClickListener(this);

        mSeatRoleLock = (RelativeLayout) findViewById(R.id.info_grp_seat_role_lock_layout);
        mRemoteLock = (RelativeLayout) findViewById(R.id.info_grp_remote_lock_layout);
        mMuteChime = (RelativeLayout) findViewById(R.id.info_grp_mute_chime_layout);
        mResetCalls = (RelativeLayout) findViewById(R.id.info_grp_reset_call_layout);
        mDemoteAll = (RelativeLayout) findViewById(R.id.info_grp_demote_all_layout);
        // Demote all is hidden in the base layout; it appears only when a subclass makes it
        // visible.
        mDemoteAll.setVisibility(GONE);
    }

    @Override
    public void setControlMessageSender(ActionMessageSender messageSender) {
        this.mActionMessageSender = messageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {
        // Only status for widget type 27 and for this instance is applied; mWidgetInfo must
        // already be attached, since it is dereferenced here. Control ids 1 and 6 carry no state
        // and fall through the switch unchanged.
        if ("27".equals(receivedStatusEvent.response.getWidgetTypeId()) &&
                (mWidgetInfo.getInstanceIdInt() == receivedStatusEvent.response.getInstanceIdInt())) {

            int controlId = receivedStatusEvent.response.getControlIdInt();
            switch (controlId) {
                case 2:
                    // Mute Chime Control
                    boolean muteChime = Boolean.parseBoolean(receivedStatusEvent.response.getValue());
                    // Boolean.parseBoolean yields true only for "true" in any letter case, so
                    // "TRUE" checks the switch while "1", "on" or a null value unchecks it; the
                    // other two cases parse the same way.
                    mMuteChimeSwitch.setChecked(muteChime);
                    break;
                case 3:
                    // Lock Seat Role Control
                    boolean lockSeatRole = Boolean.parseBoolean(receivedStatusEvent.response.getValue());
                    mSeatLockSwitch.setChecked(lockSeatRole);
                    break;
                case 4:
                    // Remote Lock Control
                    boolean remoteLock = Boolean.parseBoolean(receivedStatusEvent.response.getValue());
                    mRemoteLockSwitch.setChecked(remoteLock);
                    break;
            }
        }
    }

    /**
     * Used to send actions.
     *
     * @param controlId     - control Id
     * @param valueToSend   - value to send
     * @param pressedStatus - button status
     */
    private void sendAction(Integer controlId, String valueToSend, ButtonStatus pressedStatus) {
        // Actions are dropped without notice until setControlMessageSender has supplied a sender.
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, controlId, valueToSend, pressedStatus);
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        // Must be attached before status messages arrive, as onControlMessageReceived reads its
        // instance id.
        mWidgetInfo = widgetInfo;

        ImageKind imageKind = ImageKind.BUTTON;
        // Reads mColorSetting, so setColorSetting must have run first.
        int foregroundColor = mColorSetting.getFgColor();
        int tfColor = mColorSetting.getTfColor();
        // bind images
        mResourceManager.setImageBitmap(mResetCallIcn, "cmp_reset", imageKind, foregroundColor);
        mResourceManager.setImageBitmap(mDemoteAllIcn, "cbn_demoteAll", imageKind, foregroundColor);
        mResourceManager.setImageBitmap(mMuteChimIcn, "cmp_muteChime", imageKind, foregroundColor);
        mResourceManager.setImageBitmap(mSeatRoleLockIcn, "sys_seat_roleLock", imageKind, foregroundColor);
        mResourceManager.setImageBitmap(mRemoteLockIcn, "seat_remoteLock", imageKind, foregroundColor);

        ControlInfo muteChime = mWidgetInfo.getControlInfo(2);
        // A control missing from the widget info leaves that row's inflated text and the
        // foreground color from setColorSetting in place. A present control gets its localized
        // label in the tf color, which overrides the foreground color because this method runs
        // after setColorSetting.
        if (muteChime != null) {
            mMuteChimeTxt.setText(Localization.localize(muteChime.getLabel()));
            mMuteChimeTxt.setTextColor(tfColor);
        }
        ControlInfo remoteLock = mWidgetInfo.getControlInfo(4);
        if (remoteLock != null) {
            mRemoteLockTxt.setText(Localization.localize(remoteLock.getLabel()));
            mRemoteLockTxt.setTextColor(tfColor);
        }
        ControlInfo lockSeatRole = mWidgetInfo.getControlInfo(3);
        if (lockSeatRole != null) {
            mSeatRoleLockTxt.setText(Localization.localize(lockSeatRole.getLabel()));
            mSeatRoleLockTxt.setTextColor(tfColor);
        }

        ControlInfo resetCall = mWidgetInfo.getControlInfo(1);
        if (resetCall != null) {
            mResetCallBtn.setText(Localization.localize(resetCall.getLabel()));
            mResetCallBtn.setTextColor(tfColor);
        }

        ControlInfo demoteAll = mWidgetInfo.getControlInfo(6);
        if (demoteAll != null) {
            mDemoteAllBtn.setText(Localization.localize(demoteAll.getLabel()));
            mDemoteAllBtn.setTextColor(tfColor);
        }
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;
        // Foreground colors text and checked switch tracks; the menu background color fills the
        // popover and unchecked tracks.
        int foregroundColor = mColorSetting.getFgColor();
        int menuBackgroundColor = mColorSetting.getMenuBgColor();

        // set the background color
        RelativeLayout seatInfoOptionsPopover = (RelativeLayout) findViewById(R.id.seatInfoOptionsPopover);
        // When the popover container is absent, only its background color is skipped and the rest
        // of the styling still applies.
        if (seatInfoOptionsPopover != null) {
            seatInfoOptionsPopover.setBackgroundColor(menuBackgroundColor);
        }

        // Add a new drawable for background color change on click and Focus.
        ColorDrawable clickDrawable = new ColorDrawable(mColorSetting.getBgColor());
        ColorDrawable focDrawable = new ColorDrawable(mColorSetting.getBgColor());
        ColorDrawable normalDrawable = new ColorDrawable();
        // StateListDrawable uses the first entry whose states match, so pressed wins over focused,
        // and the empty state set must be added last as the fallback; the empty ColorDrawable
        // gives the idle row a transparent fill.
        StateListDrawable stateListCall = new StateListDrawable();
        stateListCall.addState(new int[]{android.R.attr.state_pressed}, clickDrawable);
        stateListCall.addState(new int[]{android.R.attr.state_focused}, focDrawable);
        stateListCall.addState(new int[]{}, normalDrawable);
        StateListDrawable stateListDemote = new StateListDrawable();
        stateListDemote.addState(new int[]{android.R.attr.state_pressed}, clickDrawable);
        stateListDemote.addState(new int[]{android.R.attr.state_focused}, focDrawable);
        stateListDemote.addState(new int[]{}, normalDrawable);

        // Set the drawables as background on the buttons
        if (Build.VERSION.SDK_INT < 16) {
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
            // Clearing the button and icon backgrounds lets the row's state list show through
            // behind them.
            mResetCallBtn.setBackgroundDrawable(null);
            mResetCallIcn.setBackgroundDrawable(null);
            mResetCallLayout.setBackgroundDrawable(stateListCall);
            mDemoteAllBtn.setBackgroundDrawable(null);
            mDemoteAllIcn.setBackgroundDrawable(null);
            mDemoteAllLayout.setBackgroundDrawable(stateListDemote);
        } else {
            mResetCallBtn.setBackground(null);
            mResetCallIcn.setBackground(null);
            mResetCallLayout.setBackground(stateListCall);
            mDemoteAllBtn.setBackground(null);
            mDemoteAllIcn.setBackground(null);
            mDemoteAllLayout.setBackground(stateListDemote);
        }

        // Set the color of text & switches
        mMuteChimeTxt.setTextColor(foregroundColor);
        mSeatRoleLockTxt.setTextColor(foregroundColor);
        mRemoteLockTxt.setTextColor(foregroundColor);
        mResetCallBtn.setTextColor(foregroundColor);
        mDemoteAllBtn.setTextColor(foregroundColor);
        // An unchecked track uses the same menu background color that fills the popover above.
        mMuteChimeSwitch.setTrackCheckedColor(foregroundColor);
        mMuteChimeSwitch.setTrackUnCheckedColor(menuBackgroundColor);
        mSeatLockSwitch.setTrackCheckedColor(foregroundColor);
        mSeatLockSwitch.setTrackUnCheckedColor(menuBackgroundColor);
        mRemoteLockSwitch.setTrackCheckedColor(foregroundColor);
        mRemoteLockSwitch.setTrackUnCheckedColor(menuBackgroundColor);

    }

    /**
     * Generic OnClick implementation for Views that do not have a specific onClick implementation.
     *
     * @param view - view clicked
     */
    @Override
    public void onClick(View view) {
        // Reached here only from onTouch on ACTION_UP, since it is not registered as a click
        // listener; the tag is unboxed in the switch, so the view must carry an Integer tag. Ids 1
        // and 6 both send the constant "true".
        Integer controlId = (Integer) view.getTag();
        switch (controlId) {
            case 1:
                sendAction(controlId, "true", ButtonStatus.NONE);
                break;
            case 6:
                sendAction(controlId, "true", ButtonStatus.NONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(CabinSwitch cabinSwitch) {
        Integer controlId = (Integer) cabinSwitch.getTag();
        switch (controlId) {
            case 2:
                // Sends the switch's current checked state as "true" or "false"; the tag picks
                // which of the three fields is read.
                sendAction(controlId, String.valueOf(mMuteChimeSwitch.isChecked()), ButtonStatus.NONE);
                break;
            case 3:
                sendAction(controlId, String.valueOf(mSeatLockSwitch.isChecked()), ButtonStatus.NONE);
                break;
            case 4:
                sendAction(controlId, String.valueOf(mRemoteLockSwitch.isChecked()), ButtonStatus.NONE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Views without a tag get no handling here and fall back to their own default touch
        // behavior.
        if (v.getTag() != null) {
            int action = MotionEventCompat.getActionMasked(event);
            Integer controlId = (Integer) v.getTag();
            // Scans the view's own drawable state for state_pressed, so the row is highlighted
            // only once the touched button or icon itself reports pressed.
            int[] drawableStates = v.getDrawableState();
            boolean isButtonPressed = false;
            for (int i = 0; i < drawableStates.length; i++) {
                if (drawableStates[i] == android.R.attr.state_pressed) {
                    isButtonPressed = true;
                }
            }
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // setPressed is called only on a change, so repeated ACTION_MOVE events while
                    // held leave the row state untouched.
                    if (controlId == 1 && isButtonPressed) {
                        if (!mResetCallLayout.isPressed()) {
                            mResetCallLayout.setPressed(true);
                        }
                    } else if (controlId == 6 && isButtonPressed) {
                        if (!mDemoteAllLayout.isPressed()) {
                            mDemoteAllLayout.setPressed(true);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                // Release and cancel both clear the row highlight, but only a release calls
                // onClick, so the action is sent only when the touch ends normally.
                case MotionEvent.ACTION_CANCEL:
                    if (controlId == 1) {
                        mResetCallLayout.setPressed(false);
                    } else if (controlId == 6) {
                        mDemoteAllLayout.setPressed(false);
                    }
                    if (action == MotionEvent.ACTION_UP) {
                        onClick(v);
                    }
                    // Every branch returns false, so the view's own touch handling still runs
                    // after this listener and keeps its pressed state in step.
                    return false;
                default:
                    return false;
            }
        }
        return false;
    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
