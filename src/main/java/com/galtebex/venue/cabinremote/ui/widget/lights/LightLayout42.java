/*
 * Shows a three-position lights switch (off, dim, bright) as radio buttons, sends a command when
 * one is pressed, and checks the matching button when a status message arrives. Button texts and
 * the status values to match both come from the labels of controls 254, 252 and 251 in the
 * attached widget info. A press always sends control 97 with a fixed value. attachWidgetInfo and
 * setColorSetting must both run before the first status message, because status handling reads the
 * widget info and every button update reads the color setting.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;

import org.json.JSONException;
import org.json.JSONObject;

public class LightLayout42  extends RelativeLayout implements OnTouchEventsListener, ActionAwareWidget {
    private RadioButton buttonOff;
    private RadioButton buttonDim;
    private RadioButton buttonBrt;
    private WidgetInfo widgetInfo;
    /**
     * Null until setColorSetting runs; the three update methods dereference it, so a status
     * message handled before that would throw.
     */
    private ColorSetting mColorSetting;
    /**
     * May stay null; sendAction then sends nothing but still shows the badge.
     */
    private ActionMessageSender mActionMessageSender;
    private OnTouchEventsState mOnTouchEventsState;
    /**
     * Labels of controls 254, 252 and 251, or null when the widget info lacks that control; a null
     * label never matches a status value, since equals(null) is false.
     */
    private String offLabel;
    private String dimLabel;
    private String brtLabel;
    private RadioGroup three_way_switch;
    private Bundle bundl;

    public LightLayout42(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public LightLayout42(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout42(Context context) {
        super(context);
        init(null);
    }

    /**
     * Passes -1 as the style; the two-argument init reads neither of its arguments.
     */
    private void init(AttributeSet attrs) {
        this.init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflating must come first, so that the findViewById lookups below find the three buttons
        // and the group inside this layout.
        inflate(this.getContext(), R.layout.view_lights_layout42, this);

        Log.error("view created", System.currentTimeMillis() + "");

        // Sets this view as the touch listener and gives each button to the touch state;
        // onTouchPressed then tells the buttons apart by view id.
        this.mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        this.mOnTouchEventsState.setTouchListener(this);

        this.buttonOff = (RadioButton)this.findViewById(R.id.lights_off);
        this.mOnTouchEventsState.setOnTouchEventsListener(buttonOff);

        this.buttonDim = (RadioButton)this.findViewById(R.id.lights_dim);
        this.mOnTouchEventsState.setOnTouchEventsListener(buttonDim);

        this.buttonBrt = (RadioButton)this.findViewById(R.id.lights_bright);
        this.mOnTouchEventsState.setOnTouchEventsListener(buttonBrt);

        this.three_way_switch = (RadioGroup)this.findViewById(R.id.lgt_three_way);

        try {
            new JSONObject("JSON");
        } catch (JSONException e) {
            Log.error("JSONERROR", "Json parsing error: " + e.getMessage());
        }
    }

    /**
     * Passes the command with this widget's info to the sender if one is set, then marks the
     * preset fragment as changed whether or not anything was sent.
     */
    private void sendAction(Integer controlId, String value, ButtonStatus buttonStatus) {
        if(this.mActionMessageSender != null) {
            this.mActionMessageSender.onReceive(this.widgetInfo, controlId, value, buttonStatus);
        }
        this.showChangedBadge();
    }

    private void showChangedBadge() {
        // getInst may return null; then no badge is set.
        PresetSourceFragment fragment = PresetSourceFragment.getInst();
        if(fragment != null) {
            fragment.setBadge();
        }
    }

    /**
     * Dims the touched view to 20% opacity as press feedback and sends control 97 with the value
     * fixed for that button id. The status argument is ignored and PRESSED is always sent.
     * Example: touching lights_dim sends (97, "LightsDIM", PRESSED). Nothing here redraws or
     * checks a button.
     */
    @Override
    public void onTouchPressed(View view, ButtonStatus status) {
        view.setAlpha(0.2F);
        switch (view.getId()) {
            case R.id.lights_off: {
                this.sendAction(Integer.valueOf(97), "LightsOFF", ButtonStatus.PRESSED);
                break;
            }
            case R.id.lights_dim: {
                this.sendAction(Integer.valueOf(97), "LightsDIM", ButtonStatus.PRESSED);
                break;
            }
            case R.id.lights_bright: {
                this.sendAction(Integer.valueOf(97), "LightsBRT", ButtonStatus.PRESSED);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Release, cancel and move all restore full opacity, and none of them sends a command.
     */
    @Override
    public void onTouchReleased(View view, ButtonStatus buttonStatus) {
        view.setAlpha(1.0F);
    }

    @Override
    public void onTouchCancel(View view, ButtonStatus buttonStatus) {
        view.setAlpha(1.0F);
    }

    @Override
    public void onTouchMove(View view, ButtonStatus buttonStatus) {
        view.setAlpha(1.0F);
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.mActionMessageSender = actionMessageSender;
    }

    /**
     * Acts only on widget type "6" with this widget's instance id and control 97; every other
     * message is ignored.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {
        if("6".equals(receivedStatusEvent.response.getWidgetTypeId()) && this.widgetInfo.getInstanceIdInt() == receivedStatusEvent.response.getInstanceIdInt() && receivedStatusEvent.response.getControlIdInt() == 97) {
            // The value is compared with the configured labels, not with the LightsOFF-style
            // strings sent on press. The matching button is checked and the other two are
            // unchecked. Example: with offLabel "Off", the value "Off" checks only Off. A value
            // that matches no label unchecks all three.
            if(receivedStatusEvent.response.getValue().equals(offLabel)){
                updateOffBtn("true");
                updateDimBtn("false");
                updateBrightBtn("false");
            }
            else if(receivedStatusEvent.response.getValue().equals(dimLabel)){
                updateOffBtn("false");
                updateDimBtn("true");
                updateBrightBtn("false");
            }
            else if(receivedStatusEvent.response.getValue().equals(brtLabel)){
                updateOffBtn("false");
                updateDimBtn("false");
                updateBrightBtn("true");
            }
            else{
                updateOffBtn("false");
                updateDimBtn("false");
                updateBrightBtn("false");
            }
        }
    }

    /**
     * Reads the labels of controls 254 (off), 252 (dim) and 251 (bright). A missing control leaves
     * its label null and keeps the button's inflated text.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;

        ControlInfo offButton = this.widgetInfo.getControlInfo(Integer.valueOf(254));
        ControlInfo dimButton = this.widgetInfo.getControlInfo(Integer.valueOf(252));
        ControlInfo brtButton = this.widgetInfo.getControlInfo(Integer.valueOf(251));

        this.offLabel = offButton != null ? offButton.getLabel() : null;
        this.dimLabel = dimButton != null ? dimButton.getLabel() : null;
        this.brtLabel = brtButton != null ? brtButton.getLabel() : null;

        if(offButton != null) {
            this.buttonOff.setText(Localization.localize(this.offLabel));
        }

        if(dimButton != null) {
            this.buttonDim.setText(Localization.localize(this.dimLabel));
        }

        if(brtButton != null) {
            this.buttonBrt.setText(Localization.localize(this.brtLabel));
        }

    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.widgetInfo;
    }

    /**
     * Paints the parent with the menu color and resets only unchecked buttons to foreground text
     * with no background. A checked button keeps the colors from its last update until the next
     * status message redraws it.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        this.mColorSetting = colorSetting;
        this.findViewById(R.id.view_lightslayout42_parent).setBackgroundColor(this.mColorSetting.getMenuBgColor());
        if(!buttonOff.isChecked()){
            this.buttonOff.setTextColor(this.mColorSetting.getFgColor());
            this.buttonOff.setBackgroundResource(0);
        }

        if(!buttonDim.isChecked()){
            this.buttonDim.setTextColor(this.mColorSetting.getFgColor());
            this.buttonDim.setBackgroundResource(0);
        }

        if(!buttonBrt.isChecked()){
            this.buttonBrt.setTextColor(this.mColorSetting.getFgColor());
            this.buttonBrt.setBackgroundResource(0);
        }
    }

    /**
     * When checked, the button gets the getTbColor text and the checked drawable, tinted with the
     * foreground color in SRC_IN mode so that the drawable's opaque shape is filled with that
     * color. When unchecked, it gets foreground text, and background resource 0 removes the
     * background.
     */
    private void updateOffBtn(String state){
        if("true".equals(state)){
            buttonOff.setChecked(true);
            buttonOff.setTextColor(this.mColorSetting.getTbColor());
            buttonOff.setBackgroundResource(R.drawable.lgt_on_checked);

            // getBackground returns the drawable that setBackgroundResource just applied, so the
            // filter tints this button's new background.
            Drawable d =  buttonOff.getBackground();
            d.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

        }
        else{
            buttonOff.setChecked(false);
            buttonOff.setTextColor(this.mColorSetting.getFgColor());
            buttonOff.setBackgroundResource(0);
        }
    }

    /**
     * Same steps as updateOffBtn for the dim button, with the lgt_on_checked drawable.
     */
    private void updateDimBtn(String state){
        if("true".equals(state)){
            buttonDim.setChecked(true);
            buttonDim.setTextColor(this.mColorSetting.getTbColor());
            buttonDim.setBackgroundResource(R.drawable.lgt_on_checked);

            Drawable d =  buttonDim.getBackground();
            d.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
        }
        else{
            buttonDim.setChecked(false);
            buttonDim.setTextColor(this.mColorSetting.getFgColor());
            buttonDim.setBackgroundResource(0);
        }
    }

    /**
     * Same steps as updateOffBtn for the bright button, but with the lgt_off_checked drawable.
     */
    private void updateBrightBtn(String state){
        if("true".equals(state)){
            buttonBrt.setChecked(true);
            buttonBrt.setTextColor(this.mColorSetting.getTbColor());
            buttonBrt.setBackgroundResource(R.drawable.lgt_off_checked);

            Drawable d =  buttonBrt.getBackground();
            d.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
        }
        else{
            buttonBrt.setChecked(false);
            buttonBrt.setTextColor(this.mColorSetting.getFgColor());
            buttonBrt.setBackgroundResource(0);
        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }

}
