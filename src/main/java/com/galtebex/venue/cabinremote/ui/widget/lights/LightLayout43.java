/*
 * Shows a two-position lights switch (off, on) as radio buttons. A press sends control 253 with
 * "false" or "true", and a status message checks one of the two buttons. Status handling maps four
 * control ids onto the two buttons and keeps two flags that decide whether a message clears both
 * buttons. Button texts come from the labels of controls 254 and 253, which serve only for
 * display. attachWidgetInfo and setColorSetting must run before the first status message, because
 * its handling reads the widget info and every button update reads the color setting.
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

 public class LightLayout43 extends RelativeLayout implements OnTouchEventsListener, ActionAwareWidget {
    private RadioButton buttonOn;
    private RadioButton buttonOff;
    private WidgetInfo widgetInfo;
    /**
     * Null until setColorSetting runs; updateOffBtn and updateOnBtn dereference it, so an earlier
     * status message would throw.
     */
    private ColorSetting mColorSetting;
    /**
     * May stay null; sendAction then sends nothing but still shows the badge.
     */
    private ActionMessageSender mActionMessageSender;
    private OnTouchEventsState mOnTouchEventsState;
    /**
     * Only sets the button texts; status matching here uses the fixed value "true", not these
     * labels.
     */
    private String offLabel;
    private String onLabel;
    private RadioGroup two_way_switch;
    private Bundle bundl;

    /**
     * Set true by presses, by "true" status values and by non-"true" values for the opposite
     * button, and reset only by non-"true" status values for their own button.
     * Their sole use is deciding whether both buttons are cleared.
     */
    private boolean Off;
    private boolean On;

    public LightLayout43(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public LightLayout43(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout43(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        this.init(attrs, -1);
    }

    /**
     * Inflating must come first so that the lookups below find the buttons; neither argument is
     * read.
     */
    private void init(AttributeSet attrs, int defStyle) {
        inflate(this.getContext(), R.layout.view_lights_layout43, this);

        Log.error("view created", System.currentTimeMillis() + "");

        // Sets this view as the touch listener and gives each button to the touch state;
        // onTouchPressed tells the buttons apart by view id.
        this.mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        this.mOnTouchEventsState.setTouchListener(this);

        this.buttonOff = (RadioButton)this.findViewById(R.id.lights_off);
        this.mOnTouchEventsState.setOnTouchEventsListener(buttonOff);

        this.buttonOn = (RadioButton)this.findViewById(R.id.lights_on);
        this.mOnTouchEventsState.setOnTouchEventsListener(buttonOn);

        this.two_way_switch = (RadioGroup)this.findViewById(R.id.lgt_two_way);

        this.Off = false;
        this.On = false;


    }

    /**
     * Passes the command with this widget's info to the sender if one is set, then marks the
     * preset fragment as changed in either case.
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
     * Dims the touched view to 20% opacity, sets the pressed button's flag, then sends control 253
     * with "false" for Off or "true" for On. PRESSED is sent whatever the status argument is, and
     * nothing here redraws either button.
     */
    @Override
    public void onTouchPressed(View view, ButtonStatus status) {
        view.setAlpha(0.2F);
        switch (view.getId()) {
            case R.id.lights_off: {
                Off = true;
                sendAction(Integer.valueOf(253), "false", ButtonStatus.PRESSED);
                break;
            }
            case R.id.lights_on: {
                On = true;
                sendAction(Integer.valueOf(253), "true", ButtonStatus.PRESSED);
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
      * Acts only on widget type "6" with this widget's instance id, so attachWidgetInfo must have
      * run first.
      */
     @Override
     public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {
         if ("6".equals(receivedStatusEvent.response.getWidgetTypeId()) && this.widgetInfo.getInstanceIdInt() == receivedStatusEvent.response.getInstanceIdInt()) {
             // Controls 254 and 41 report the off state, and 253 and 40 report the on state. A
             // "true" value checks the reported button, and any other value checks the opposite
             // one.
             switch (receivedStatusEvent.response.getControlIdInt()) {
                 case 254:
                     if (receivedStatusEvent.response.getValue().equals("true")) {
                         Off = true;
                         updateOffBtn("true");
                         updateOnBtn("false");

                     } else {
                         // Example: control 254 with "false" sets Off false and On true, and
                         // checks the on button, so one flag stays true.
                         Off = false;
                         On = true;
                         updateOffBtn("false");
                         updateOnBtn("true");
                     }
                     break;

                 case 41:
                     if (receivedStatusEvent.response.getValue().equals("true")) {
                         Off = true;
                         updateOffBtn("true");
                         updateOnBtn("false");
                     } else {
                         Off = false;
                         On = true;
                         updateOffBtn("false");
                         updateOnBtn("true");
                     }
                     break;
                 case 253:
                     if (receivedStatusEvent.response.getValue().equals("true")) {
                         On = true;
                         updateOffBtn("false");
                         updateOnBtn("true");
                     } else {
                         // Example: control 253 with "false" sets On false and Off true, and
                         // checks the off button.
                         On = false;
                         Off = true;
                         updateOffBtn("true");
                         updateOnBtn("false");
                     }
                     break;

                 case 40:
                     if (receivedStatusEvent.response.getValue().equals("true")) {
                         On = true;
                         updateOffBtn("false");
                         updateOnBtn("true");
                     } else {
                         On = false;
                         Off = true;
                         updateOffBtn("true");
                         updateOnBtn("false");
                     }
                     break;

             }

             // Example: every listed control leaves the flag of the checked button true, so this
             // clears both buttons only while no press or status has checked one, such as for an
             // unlisted control id on a fresh widget.
             if(!Off && !On) {
                 On = false;
                 Off = false;
                 updateOffBtn("false");
                 updateOnBtn("false");
             }
         }
     }

    /**
     * Reads the labels of controls 254 (off) and 253 (on) for the button texts. A missing control
     * leaves its label null and keeps the inflated text. Controls 41 and 40, which status messages
     * also handle, are not looked up here.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;

        ControlInfo offButton = this.widgetInfo.getControlInfo(Integer.valueOf(254));
        ControlInfo onButton = this.widgetInfo.getControlInfo(Integer.valueOf(253));

        this.offLabel = offButton != null ? offButton.getLabel() : null;
        this.onLabel = onButton != null ? onButton.getLabel() : null;

        if(offButton != null) {
            this.buttonOff.setText(Localization.localize(this.offLabel));
        }

        if(onButton != null) {
            this.buttonOn.setText(Localization.localize(this.onLabel));
        }

    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.widgetInfo;
    }

    /**
     * Paints the parent with the menu color and resets only unchecked buttons. A checked button
     * keeps its last update's colors until a status message redraws it.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        this.mColorSetting = colorSetting;
        this.findViewById(R.id.view_lightslayout43_parent).setBackgroundColor(this.mColorSetting.getMenuBgColor());
        if(!buttonOff.isChecked()){
            this.buttonOff.setTextColor(this.mColorSetting.getFgColor());
            this.buttonOff.setBackgroundResource(0);
        }

        if(!buttonOn.isChecked()){
            this.buttonOn.setTextColor(this.mColorSetting.getFgColor());
            this.buttonOn.setBackgroundResource(0);
        }

    }

     /**
      * When checked, the button gets the getTbColor text and lgt_on_checked tinted with the
      * foreground color in SRC_IN mode. When unchecked, it gets foreground text, and resource 0
      * removes the background.
      */
     private void updateOffBtn(String state){
         if("true".equals(state)){
             buttonOff.setChecked(true);
             buttonOff.setTextColor(this.mColorSetting.getTbColor());
             buttonOff.setBackgroundResource(R.drawable.lgt_on_checked);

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
      * Same steps as updateOffBtn for the on button, with the same lgt_on_checked drawable.
      */
     private void updateOnBtn(String state){
         if("true".equals(state)){
             buttonOn.setChecked(true);
             buttonOn.setTextColor(this.mColorSetting.getTbColor());
             buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);

             Drawable d =  buttonOn.getBackground();
             d.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
         }
         else{
             buttonOn.setChecked(false);
             buttonOn.setTextColor(this.mColorSetting.getFgColor());
             buttonOn.setBackgroundResource(0);
         }
     }

     @Override
     public View getWidgetView() {
        return this;
    }

}
