/*
 * Shows a three-way light switch widget with a header icon, a title and off, dim and bright radio
 * buttons, and keeps it in step with status from the cabin system. The constructors inflate the
 * layout and register the three buttons with a touch-state helper, so presses come back through
 * onTouchPressed. That method sends control 97 with a fixed value through the message sender and
 * then sets the badge on the preset fragment. attachWidgetInfo supplies the icon, the title and
 * the button labels read from controls 254, 252 and 251. onControlMessageReceived matches incoming
 * control 97 values against those labels to choose which button shows as checked, so
 * attachWidgetInfo and setColorSetting must both run before any status arrives.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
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

/**
 * The type Light layout.
 */
public class LightLayout41 extends RelativeLayout implements OnTouchEventsListener, ActionAwareWidget {
    /**
     * Touch helper obtained in init; it relays press, release, cancel and move events from the
     * registered buttons to this layout's callbacks.
     */
    private OnTouchEventsState mOnTouchEventsState;
    private ActionMessageSender mActionMessageSender;
    /**
     * Position argument for setImageBitMap that selects the header icon; it is the only position
     * that method acts on.
     */
    public static final int IMAGE_HEADER_ICON = 0;

    private ResourceManager mResourceManager;

    private ImageButton icnHeader;
    private TextView mntType;
    private RadioButton buttonOff;
    private RadioButton buttonBrt;
    private RadioButton buttonDim;
    private RadioGroup three_way_switch;
    private ColorSetting mColorSetting;
    private WidgetInfo widgetInfo;
    private Bundle bundle;
    /**
     * Labels of controls 254, 252 and 251, set by attachWidgetInfo; a label is null when its
     * control is absent, and then no status value can select that button.
     */
    private String offLabel;
    private String dimLabel;
    private String brtLabel;

    /**
     * Instantiates a new Quick light layout.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public LightLayout41(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Instantiates a new Quick light layout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public LightLayout41(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Instantiates a new Quick light layout.
     *
     * @param context the context
     */
    public LightLayout41(Context context) {
        super(context);
        init(null);
    }

    /**
     * Init views
     *
     * @param attrs the attrs
     */
    // Initialize the view
    private void init(AttributeSet attrs) {
        // Delegates with -1; the two-argument init reads neither of its arguments.
        init(attrs, -1);
    }

    /**
     * Init views
     *
     * @param attrs        attrs
     * @param defStyleAttr defStyleAttr
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        // Inflates the layout into this view itself, so the findViewById lookups below resolve
        // against its children and must come after this line.
        inflate(getContext(), R.layout.view_lights_layout41_quick, this);
        String tmp = System.currentTimeMillis() + "";
        Log.error("view created", tmp);

        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        // Set your choice of touch receiver
        mOnTouchEventsState.setTouchListener(this);

        // Get references from the views
        icnHeader =  (ImageButton) findViewById(R.id.icn_ent_dst_speaker);

        mntType = (TextView) findViewById(R.id.txt_fwdspeakers);

        // Initialize button
        buttonOff = (RadioButton) findViewById(R.id.lights_off);
        // Registering a button with the helper is what makes its touches reach onTouchPressed and
        // the release, cancel and move callbacks; a button left out here sends nothing.
        mOnTouchEventsState.setOnTouchEventsListener(buttonOff);
        buttonDim  = (RadioButton) findViewById(R.id.lights_dim);
        mOnTouchEventsState.setOnTouchEventsListener(buttonDim);
        buttonBrt = (RadioButton) findViewById(R.id.lights_bright);
        mOnTouchEventsState.setOnTouchEventsListener(buttonBrt);
        three_way_switch = (RadioGroup) findViewById(R.id.lgt_three_way);

        CabinRemote.getApp();
        // Kept for attachWidgetInfo, which loads the header icon bitmap through it.
        mResourceManager = CabinRemote.getResourceManager();
        try {
            JSONObject jsonObj= new JSONObject("JSON");
        }catch(JSONException e) {
            tmp = "Json parsing error: " + e.getMessage();
            Log.error("JSONERROR", tmp);
        }
    }

    /**
     * This function is called by application to set images for view elements.
     * @param imagePosition    Position to identify the view element where the Image to be set.
     * @param bm               Image as Bitmap.
     */
    public void setImageBitMap(int imagePosition, Bitmap bm){
        ImageButton ibHeaderImage = null;

        // Any position other than IMAGE_HEADER_ICON leaves ibHeaderImage null, so the call has no
        // effect.
        switch (imagePosition){
            case IMAGE_HEADER_ICON: //ent speaker icon
                ibHeaderImage = icnHeader;
                break;
        }
        // image can be null; in such case do nothing for the image location
        if(null != ibHeaderImage){
            ibHeaderImage.setImageBitmap(bm);
        }
    }

    /**
     * This function is called by application to set text for view elements.
     * @param fwdSpeakers      Text to be set.
     */
    public void setText(String fwdSpeakers){
        // The text passes through Localization before display, as the title set in
        // attachWidgetInfo does.
        mntType.setText(Localization.localize(fwdSpeakers));
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        mActionMessageSender = actionMessageSender;
    }

    /**
     * The action goes out only when a sender has been set, but the badge is set in either case.
     */
    private void sendAction(Integer controlId, String value, ButtonStatus buttonStatus) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, controlId, value, buttonStatus);
        }

        showChangedBadge();
    }

    private void showChangedBadge() {
        // When getInst returns null the badge step is skipped.
        PresetSourceFragment fragment = PresetSourceFragment.getInst();
        if (fragment != null) {
            fragment.setBadge();
        }
    }

    @Override
    public void onTouchPressed(View view, ButtonStatus buttonStatus) {
        // The pressed view is dimmed to 20% opacity; the release, cancel and move callbacks
        // restore full opacity.
        view.setAlpha(0.2f);
        // Each button maps to control 97 with a fixed value, and PRESSED is sent whatever
        // buttonStatus was passed in; a view with any other id is dimmed but sends nothing.
        switch (view.getId()) {
            case R.id.lights_off:
                sendAction(97, "OFF", ButtonStatus.PRESSED);
                break;
            case R.id.lights_dim:
                sendAction(97, "DIM", ButtonStatus.PRESSED);
                break;
            case R.id.lights_bright:
                sendAction(97, "BRIGHT", ButtonStatus.PRESSED);
                break;
        }

    }

    @Override
    public void onTouchReleased(View view, ButtonStatus buttonStatus) {
        view.setAlpha(1.0f);
    }

    @Override
    public void onTouchCancel(View view, ButtonStatus buttonStatus) {
        view.setAlpha(1.0f);
    }

    @Override
    public void onTouchMove(View view, ButtonStatus buttonStatus) {
        // A move also restores full opacity, so dragging on a pressed button undoes the dimming.
        view.setAlpha(1.0f);
    }


    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // Only status for widget type "6" whose instance id matches this widget and whose control
        // id is 97 is applied, and everything else is ignored; widgetInfo must already be
        // attached.
        if ("6".equals(event.response.getWidgetTypeId())) {
            if (widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()
                    && event.response.getControlIdInt() == 97) {

                // The value is compared with the off, dim and bright labels without regard to
                // case, so a value of "dim" with a dim label of "Dim" checks only the dim button.
                // A null label never matches, and a value that matches no label clears all three
                // buttons.
                if(event.response.getValue().equalsIgnoreCase(offLabel)){
                    updateOffBtn("true");
                    updateDimBtn("false");
                    updateBrightBtn("false");
                }else if(event.response.getValue().equalsIgnoreCase(dimLabel)){
                    updateOffBtn("false");
                    updateDimBtn("true");
                    updateBrightBtn("false");
                }else if(event.response.getValue().equalsIgnoreCase(brtLabel)){
                    updateOffBtn("false");
                    updateDimBtn("false");
                    updateBrightBtn("true");
                }else{
                    updateOffBtn("false");
                    updateDimBtn("false");
                    updateBrightBtn("false");
                }
            }
        }
    }

    /**
     * Update off btn.
     *
     * @param buttonState the button state
     */
    private void updateOffBtn(String buttonState){
        // The checked state uses the toggle color for the text and a checked drawable tinted with
        // the foreground color through SRC_IN, which keeps the drawable's shape but replaces its
        // color. The unchecked state uses foreground text and no background. Both paths read
        // mColorSetting, so setColorSetting must have run first.
        if("true".equals(buttonState)){
            buttonOff.setChecked(true);
            buttonOff.setTextColor(mColorSetting.getTbColor());
            buttonOff.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
        }else{
            buttonOff.setChecked(false);
            buttonOff.setTextColor(mColorSetting.getFgColor());
            buttonOff.setBackgroundResource(0);
        }
    }

    /**
     * Update dim btn.
     *
     * @param buttonState the button state
     */
    private void updateDimBtn(String buttonState){
        if("true".equals(buttonState)){
            buttonDim.setChecked(true);
            buttonDim.setTextColor(mColorSetting.getTbColor());
            buttonDim.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonDim.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
        }else{
            buttonDim.setChecked(false);
            buttonDim.setTextColor(mColorSetting.getFgColor());
            buttonDim.setBackgroundResource(0);
        }
    }

    /**
     * Update bright btn.
     *
     * @param buttonState the button state
     */
    private void updateBrightBtn(String buttonState){
        // Works like the other two update methods, except that the checked background is the
        // lgt_off_checked drawable.
        if("true".equals(buttonState)){
            buttonBrt.setChecked(true);
            buttonBrt.setTextColor(mColorSetting.getTbColor());
            buttonBrt.setBackgroundResource(R.drawable.lgt_off_checked);
            buttonBrt.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
        }else{
            buttonBrt.setChecked(false);
            buttonBrt.setTextColor(mColorSetting.getFgColor());
            buttonBrt.setBackgroundResource(0);
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {

        this.widgetInfo = widgetInfo;
        // The icon is loaded as the ICON kind through the resource manager taken in init, and the
        // title is localized.
        Bitmap bm = mResourceManager.getImageBitmap(widgetInfo.getImg(), ImageKind.ICON);
        icnHeader.setImageBitmap(bm);
        mntType.setText(Localization.localize(widgetInfo.getLabel()));

        // Controls 254, 252 and 251 supply the labels for the off, dim and bright buttons; a
        // missing control leaves that button's inflated text in place and its label null.
        ControlInfo cntrLightsOff = this.widgetInfo.getControlInfo(254);
        ControlInfo cntrLightsDim = this.widgetInfo.getControlInfo(252);
        ControlInfo cntrLightsBrt = this.widgetInfo.getControlInfo(251);

        offLabel = cntrLightsOff != null ? cntrLightsOff.getLabel() : null;
        dimLabel = cntrLightsDim != null ? cntrLightsDim.getLabel() : null;
        brtLabel = cntrLightsBrt != null ? cntrLightsBrt.getLabel() : null;

        if (cntrLightsOff != null) {
            buttonOff.setText(Localization.localize(offLabel));
        }

        if (cntrLightsDim != null) {
            buttonDim.setText(Localization.localize(dimLabel));
        }

        if (cntrLightsBrt != null) {
            buttonBrt.setText(Localization.localize(brtLabel));
        }
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;

        // Only unchecked buttons are restyled here; a checked button keeps the look from its last
        // update until the next status message redraws it.
        if(!buttonOff.isChecked()) {
            buttonOff.setTextColor(mColorSetting.getFgColor());
            buttonOff.setBackgroundResource(0);
        }

        if(!buttonDim.isChecked()) {
            buttonDim.setTextColor(mColorSetting.getFgColor());
            buttonDim.setBackgroundResource(0);
        }

        if(!buttonBrt.isChecked()) {
            buttonBrt.setTextColor(mColorSetting.getFgColor());
            buttonBrt.setBackgroundResource(0);
        }

        // The title is white whatever the color setting holds.
        mntType.setTextColor(Color.WHITE);
    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
