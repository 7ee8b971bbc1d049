/*
 * Shows an on/off switch and two press-and-release buttons for one light widget. It turns switch
 * clicks and button touches into control messages, and it mirrors incoming status back onto the
 * switch and buttons. Touches reach onTouchPressed and onTouchReleased through the shared
 * OnTouchEventsState. Those two callbacks and onClick all end in sendAction, which forwards to the
 * attached ActionMessageSender and marks the preset screen as changed. The switch state gates the
 * buttons, so presses are ignored while it is off. setColorSetting must run before
 * attachWidgetInfo, onClick or any status event, and attachWidgetInfo before
 * onControlMessageReceived, because these read mColorSetting and widgetInfo without null checks.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.Locale;

public class LightLayout44 extends RelativeLayout implements ActionAwareWidget, CabinSwitch.OnSwitchClickListener, OnTouchEventsListener {


    private CabinSwitch mSwitchOnOff;
    private Button mDimButton;
    private Button mBrightButton;
    protected int progressValue;

    /**
     * Palette used for every tint and text color change; null until setColorSetting runs.
     */
    private ColorSetting mColorSetting;


    /**
     * Identity of this widget instance; incoming status events are matched against its instance
     * id.
     */
    private WidgetInfo widgetInfo;
    /**
     * May stay null; sendAction then sends nothing but still sets the badge.
     */
    private ActionMessageSender mActionMessageSender;
    /**
     * Carries touch events from both buttons back to this view's onTouch callbacks.
     */
    private OnTouchEventsState mOnTouchEventsState;


    public LightLayout44(Context context) {
        super(context);
        init(null);
    }

    public LightLayout44(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout44(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflates the layout into this view and wires the children; it runs from whichever
     * constructor is used, so the fields below are set before any callback can fire.
     */
    private void init(AttributeSet attrs, int defStyle) {

        inflate(getContext(), R.layout.view_lights_layout4, this);
        mSwitchOnOff = (CabinSwitch) findViewById(R.id.switch_lgt);

        // mDimButton holds the btn_lgt_bright view and mBrightButton the btn_lgt_dim view; touch
        // handling keys on these ids, with btn_lgt_bright sending control 252 and btn_lgt_dim
        // control 251.
        mDimButton = (Button) findViewById(R.id.btn_lgt_bright);
        mBrightButton = (Button) findViewById(R.id.btn_lgt_dim);

        mSwitchOnOff.setThresholdInMillis(400);
        // Switch clicks come back through onClick(CabinSwitch).
        mSwitchOnOff.setCabinSwitchClickListener(this);

        // Created the actual state object for tracking the touch events
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);

        // Hands both buttons to the touch state, whose events come back through the listener set
        // just above.
        mOnTouchEventsState.setOnTouchEventsListener(mDimButton);
        mOnTouchEventsState.setOnTouchEventsListener(mBrightButton);

    }

    /**
     * Every call in this class passes NONE as status; the press state travels in value instead.
     * The badge is set even when no sender is attached.
     */
    private void sendAction(Integer controlId, String value, ButtonStatus status) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, controlId, value, status);
        }
        showChangedBadge();
    }

    /**
     * Flags the preset source screen as changed if that fragment instance exists; otherwise
     * nothing happens.
     */
    private void showChangedBadge() {
        //Show changed badge
        PresetSourceFragment presetSourceFragment = PresetSourceFragment.getInst();
        if (presetSourceFragment != null) {
            presetSourceFragment.setBadge();
        }
    }


    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.mActionMessageSender = actionMessageSender;
    }



    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

        // The literal comes first, so a null type id just fails the test; widgetInfo must already
        // be attached or this line throws.
        if ("6".equals(event.response.getWidgetTypeId()) && widgetInfo.getInstanceIdInt()== event.response.getInstanceIdInt()){

            switch (event.response.getControlIdInt()) {
                case 40:
                case 41:
                    if ("true".equals(event.response.getValue())) {
                        mSwitchOnOff.setChecked(true);
                        mDimButton.setEnabled(true);
                        mBrightButton.setEnabled(true);
                        mBrightButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                        mDimButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        mSwitchOnOff.setChecked(false);
                        mDimButton.setEnabled(false);
                        mBrightButton.setEnabled(false);
                        mBrightButton.getBackground().setColorFilter(mColorSetting.getMenuDisabledColor(), PorterDuff.Mode.SRC_ATOP);
                        mDimButton.getBackground().setColorFilter(mColorSetting.getMenuDisabledColor(), PorterDuff.Mode.SRC_ATOP);
                    }
                    break;
                default:
                    break;
            }
        }
    }




    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        // Control 251 styles the btn_lgt_dim view and control 252 the btn_lgt_bright view,
        // matching the control ids the touch callbacks send for those views.
        ControlInfo dim = this.widgetInfo.getControlInfo(251);
        ControlInfo bright = this.widgetInfo.getControlInfo(252);

        if (dim != null) {
            if (Build.VERSION.SDK_INT >= 16) {

                Bitmap dimButton = CabinRemote.getResourceManager().getImageBitmap("dim_plus_idle", ImageKind.BUTTON);
                BitmapDrawable ob = new BitmapDrawable(getResources(), dimButton);
                mBrightButton.setBackground(ob);
                mBrightButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
            }
            else {
                mBrightButton.setText(Localization.localize(dim.getLabel()));
            }
        }

        if (bright != null) {
            if (Build.VERSION.SDK_INT >= 16) {

                Bitmap brightButton = CabinRemote.getResourceManager().getImageBitmap("dim_minus_idle", ImageKind.BUTTON);
                BitmapDrawable ob = new BitmapDrawable(getResources(), brightButton);
                mDimButton.setBackground(ob);
                mDimButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

            } else {
                mDimButton.setText(Localization.localize(bright.getLabel()));
            }
        }

        // Text color is set on every API level, so the label fallback below 16 shows in the fg
        // color.
        mDimButton.setTextColor(mColorSetting.getFgColor());
        mBrightButton.setTextColor(mColorSetting.getFgColor());

    }




    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        this.mColorSetting = colorSetting;
        LinearLayout layoutParent = (LinearLayout) findViewById(R.id.view_lightslayout4);
        mSwitchOnOff.setTrackCheckedColor(mColorSetting.getFgColor());
        mSwitchOnOff.setTrackUnCheckedColor(android.R.color.transparent);

    }



    @Override
    public void onTouchMove(View v, ButtonStatus state) {
    }

    @Override
    public void onClick(CabinSwitch cabinSwitch) {

        if (cabinSwitch.isChecked()) {
            mDimButton.setTextColor(mColorSetting.getFgColor());
            mBrightButton.setTextColor(mColorSetting.getFgColor());
            mBrightButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
            mDimButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
            sendAction(40, "true", ButtonStatus.NONE);
        } else {
            mDimButton.setTextColor(mColorSetting.getMenuDisabledColor());
            mBrightButton.setTextColor(mColorSetting.getMenuDisabledColor());
            mBrightButton.getBackground().setColorFilter(mColorSetting.getMenuDisabledColor(), PorterDuff.Mode.SRC_ATOP);
            mDimButton.getBackground().setColorFilter(mColorSetting.getMenuDisabledColor(), PorterDuff.Mode.SRC_ATOP);
            sendAction(41, "false", ButtonStatus.NONE);
        }

    }


    @Override
    public void onTouchReleased(View v, ButtonStatus status) {
        if (mSwitchOnOff.isChecked()) {
            switch (v.getId()) {
                case R.id.btn_lgt_bright:
                    sendAction(252, String.valueOf(status).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                    break;
                case R.id.btn_lgt_dim:
                    sendAction(251, String.valueOf(status).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                    break;
            }
            // Restores the idle look once the release has been sent.
            updatePopOverUI(v, status);
        }

    }

    @Override
    public void onTouchCancel(View v, ButtonStatus status) {
        // A cancel ends the press like a release, so the release is sent too.
        onTouchReleased(v, ButtonStatus.RELEASED);
    }

    /**
     * Restyles the touched button itself, since btn_lgt_bright is mDimButton and btn_lgt_dim is
     * mBrightButton. PRESSED switches the text to the tb color and the tint mode to DST_ATOP for
     * the pressed look. Any other status restores the fg text and the SRC_ATOP tint used elsewhere
     * for the idle look.
     */
    private void updatePopOverUI(View v, ButtonStatus status) {
        switch (v.getId()) {
            case R.id.btn_lgt_bright:
                if (status == ButtonStatus.PRESSED) {
                    mDimButton.setTextColor(mColorSetting.getTbColor());
                    mDimButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.DST_ATOP);
                } else {
                    mDimButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                    mDimButton.setTextColor(mColorSetting.getFgColor());
                }
                break;
            case R.id.btn_lgt_dim:
                if (status == ButtonStatus.PRESSED) {
                    mBrightButton.setTextColor(mColorSetting.getTbColor());
                    mBrightButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.DST_ATOP);
                } else {
                    mBrightButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                    mBrightButton.setTextColor(mColorSetting.getFgColor());
                }
                break;
        }
    }


    @Override
    public void onTouchPressed(View v, ButtonStatus status) {
        if (mSwitchOnOff.isChecked()) {

            switch (v.getId()) {
                case R.id.btn_lgt_bright:
                    sendAction(252, String.valueOf(status).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                    break;
                case R.id.btn_lgt_dim:
                    sendAction(251, String.valueOf(status).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                    break;
            }
            updatePopOverUI(v, status);
        }
    }


}
