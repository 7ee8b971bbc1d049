/*
 * Camera control panel of eight radio buttons (auto, infinity, near and far focus, wide and tele
 * zoom, night mode, freeze). It sends button touches out as control messages and mirrors incoming
 * status back onto the buttons. The touch callbacks map the touched view id to a numeric control
 * id, forward it to the ActionMessageSender, and restyle the button through updatePopOverUI.
 * Incoming ReceivedStatusEvents for widget type "15" and this widget's instance id set each
 * button's checked state and colours by the same control ids. setColorSetting must run before
 * attachWidgetInfo, touches or status, since all of them read the colour setting. attachWidgetInfo
 * must run before status events or sends.
 */
package com.galtebex.venue.cabinremote.ui.widget.camera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;

/**
 * The widget is its own view (getWidgetView returns this), its own touch-callback receiver and the
 * ActionAwareWidget the host drives. The eight buttons share one control-id mapping across
 * sending, receiving and label setup.
 */
public class CameraLayout15  extends LinearLayout implements ActionAwareWidget,View.OnClickListener, OnTouchEventsListener {
    private RadioButton autoFocus;
    private RadioButton infinityFocus;
    private RadioButton nearFocus;
    private RadioButton farFocus;
    private RadioButton zoomWide;
    private RadioButton zoomTele;
    private RadioButton nightMode;
    private RadioButton freeze;
    /**
     * Set by attachWidgetInfo. Its instance id filters incoming status, and it is passed with
     * every outgoing action, so it must be attached before either happens.
     */
    private WidgetInfo mWidgetInfo;
    /**
     * Null until setControlMessageSender runs, and both sendAction overloads drop the action
     * without sending while it is null.
     */
    private ActionMessageSender mActionMessageSender;
    /**
     * Null until setColorSetting runs. attachWidgetInfo, the status handler and updatePopOverUI
     * all read its colours without a null check, so it has to be set first.
     */
    private ColorSetting mColorSetting;
    /**
     * Touch-state helper obtained from OnTouchEventsState.getTouchEventsTemplate(). init registers
     * this widget and all eight buttons with it.
     */
    private OnTouchEventsState mOnTouchEventsState;


    public CameraLayout15(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor ends in init, so the button fields are filled before any widget method
        // is called.
        init(attrs, defStyle);
    }

    public CameraLayout15(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Code-only constructor: no attributes, so init runs with null attrs and a style argument of
     * -1.
     */
    public CameraLayout15(Context context) {
        super(context);
        init(null);
    }

    /**
     * Shared by the one- and two-argument constructors, supplying -1 as the style argument.
     */
    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // The layout is inflated into this LinearLayout first so that the findViewById lookups
        // below find the eight buttons inside it.
        inflate(getContext(), R.layout.view_camera_layout15, this);
        autoFocus = (RadioButton) findViewById(R.id.autoFocus);
        infinityFocus = (RadioButton) findViewById(R.id.infinityFocus);
        nearFocus = (RadioButton) findViewById(R.id.nearFocus);
        farFocus = (RadioButton) findViewById(R.id.farFocus);
        zoomWide = (RadioButton) findViewById(R.id.zoomWide);
        zoomTele = (RadioButton) findViewById(R.id.zoomTele);
        nightMode= (RadioButton) findViewById(R.id.nightMode);
        freeze = (RadioButton) findViewById(R.id.freeze);

        // One touch-state object per widget. This widget is set as its touch listener and every
        // button is registered with it, so touches on any button can reach the onTouch callbacks
        // below.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(autoFocus);
        mOnTouchEventsState.setOnTouchEventsListener(infinityFocus);
        mOnTouchEventsState.setOnTouchEventsListener(nearFocus);
        mOnTouchEventsState.setOnTouchEventsListener(farFocus);
        mOnTouchEventsState.setOnTouchEventsListener(zoomWide);
        mOnTouchEventsState.setOnTouchEventsListener(zoomTele);
        mOnTouchEventsState.setOnTouchEventsListener(nightMode);
        mOnTouchEventsState.setOnTouchEventsListener(freeze);

        // All eight buttons are forced visible whatever the layout declares.
        autoFocus.setVisibility(View.VISIBLE);
        infinityFocus.setVisibility(View.VISIBLE);
        nearFocus.setVisibility(View.VISIBLE);
        farFocus.setVisibility(View.VISIBLE);
        zoomWide.setVisibility(View.VISIBLE);
        zoomTele.setVisibility(View.VISIBLE);
        nightMode.setVisibility(View.VISIBLE);
        freeze.setVisibility(View.VISIBLE);

    }

    @Override
    public void setControlMessageSender(ActionMessageSender messageSender) {
        // Kept for the sendAction overloads; replacing it makes later sends use the newest sender.
        mActionMessageSender = messageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // Status for other widget types is ignored. The type id is compared as the string "15", so
        // a null type id also returns here.
        if (!"15".equals(event.response.getWidgetTypeId())) {
            return;
        }
        // Only events for this widget's instance apply. mWidgetInfo is read directly, so
        // attachWidgetInfo must already have run.
        if (mWidgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
            // Each case maps a control id to its button, using the same ids as attachWidgetInfo
            // and the touch handlers; an id matching no case changes nothing.
            switch (event.response.getControlIdInt()) {
                case 129:
                    // Boolean.parseBoolean is true only for "true" in any letter case, so "TRUE"
                    // checks the button while "1", "on" or a null value unchecks it. On true the
                    // current background is tinted with the transparent colour; on false the
                    // background is replaced. Every case below repeats this pattern.
                    if (Boolean.parseBoolean(event.response.getValue())) {
                        autoFocus.setChecked(true);
                        autoFocus.setTextColor(mColorSetting.getFgColor());
                        autoFocus.getBackground().setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);
                    } else {
                        autoFocus.setChecked(false);
                        autoFocus.setBackgroundResource(android.R.color.transparent);
                        autoFocus.setBackgroundColor(android.R.color.transparent);
                        autoFocus.setTextColor(mColorSetting.getFgColor());
                    }
                    break;
                case 131:
                    if (Boolean.parseBoolean(event.response.getValue())) {
                        infinityFocus.setChecked(true);
                        infinityFocus.setTextColor(mColorSetting.getFgColor());
                        infinityFocus.getBackground().setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);

                    } else {
                        infinityFocus.setChecked(false);
                        infinityFocus.setBackgroundResource(android.R.color.transparent);
                        infinityFocus.setBackgroundColor(android.R.color.transparent);
                        infinityFocus.setTextColor(mColorSetting.getFgColor());
                    }
                    break;
                case 235:
                    if (Boolean.parseBoolean(event.response.getValue())) {
                        nearFocus.setChecked(true);
                        nearFocus.setTextColor(mColorSetting.getFgColor());
                        nearFocus.getBackground().setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);
                    } else {
                        nearFocus.setChecked(false);
                        nearFocus.setBackgroundResource(android.R.color.transparent);
                        nearFocus.setBackgroundColor(android.R.color.transparent);
                        nearFocus.setTextColor(mColorSetting.getFgColor());
                    }
                    break;
                case 236:
                    if (Boolean.parseBoolean(event.response.getValue())) {
                        farFocus.setChecked(true);
                        farFocus.setTextColor(mColorSetting.getFgColor());
                        farFocus.getBackground().setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);
                    } else {
                        farFocus.setChecked(false);
                        farFocus.setBackgroundResource(android.R.color.transparent);
                        farFocus.setBackgroundColor(android.R.color.transparent);
                        farFocus.setTextColor(mColorSetting.getFgColor());
                    }
                    break;
                // 405 drives zoomTele and 406 drives zoomWide, the same pairing attachWidgetInfo
                // and the touch handlers use.
                case 405:
                    if (Boolean.parseBoolean(event.response.getValue())) {
                        zoomTele.setChecked(true);
                        zoomTele.setTextColor(mColorSetting.getFgColor());
                        zoomTele.getBackground().setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);
                    } else {
                        zoomTele.setChecked(false);
                        zoomTele.setBackgroundResource(android.R.color.transparent);
                        zoomTele.setBackgroundColor(android.R.color.transparent);
                        zoomTele.setTextColor(mColorSetting.getFgColor());
                    }
                    break;
                case 406:
                    if (Boolean.parseBoolean(event.response.getValue())) {
                        zoomWide.setChecked(true);
                        zoomWide.setTextColor(mColorSetting.getFgColor());
                        zoomWide.getBackground().setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);

                    } else {
                        zoomWide.setChecked(false);
                        zoomWide.setBackgroundResource(android.R.color.transparent);
                        zoomWide.setBackgroundColor(android.R.color.transparent);
                        zoomWide.setTextColor(mColorSetting.getFgColor());
                    }
                    break;
                case 246:
                    if (Boolean.parseBoolean(event.response.getValue())) {
                        freeze.setChecked(true);
                        freeze.setTextColor(mColorSetting.getFgColor());
                        freeze.getBackground().setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);
                    } else {
                        freeze.setChecked(false);
                        freeze.setBackgroundResource(android.R.color.transparent);
                        freeze.setBackgroundColor(android.R.color.transparent);
                        freeze.setTextColor(mColorSetting.getFgColor());
                    }
                    break;
                case 380:
                    if (Boolean.parseBoolean(event.response.getValue())) {
                        nightMode.setChecked(true);
                        nightMode.setTextColor(mColorSetting.getFgColor());
                        nightMode.getBackground().setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);
                    } else {
                        nightMode.setChecked(false);
                        nightMode.setBackgroundResource(android.R.color.transparent);
                        nightMode.setBackgroundColor(android.R.color.transparent);
                        nightMode.setTextColor(mColorSetting.getFgColor());
                    }
                    break;
            }
        }

    }

    @Override
    public void attachWidgetInfo(WidgetInfo info) {

        mWidgetInfo = info;

        // Each control is looked up by the same ids the handlers use. A null result means the
        // configuration has no such control, and that button keeps the label from the layout.
        ControlInfo autoFocusInfo = mWidgetInfo.getControlInfo(129);
        ControlInfo infinityFocusInfo = mWidgetInfo.getControlInfo(131);
        ControlInfo nearFocusInfo = mWidgetInfo.getControlInfo(235);
        ControlInfo farFocusInfo = mWidgetInfo.getControlInfo(236);
        ControlInfo zoomWideInfo = mWidgetInfo.getControlInfo(406);
        ControlInfo zoomTeleInfo = mWidgetInfo.getControlInfo(405);
        ControlInfo nightModeInfo = mWidgetInfo.getControlInfo(380);
        ControlInfo freezeInfo = mWidgetInfo.getControlInfo(246);


        if (autoFocusInfo != null) {
            // The caption is fixed here, not read from the ControlInfo; the spaces and line break
            // lay it out as a two-line label.
            autoFocus.setText("  Auto  \nFocus");
        }
        if (infinityFocusInfo != null) {
            infinityFocus.setText("Infinity\nFocus");
        }
        if (nearFocusInfo != null) {
            nearFocus.setText("  Near  \nFocus");
        }
        if (farFocusInfo != null) {
            farFocus.setText("   Far   \nFocus");

        }
        if (zoomWideInfo != null) {
            zoomWide.setText("Zoom\nWide");
        }
        if (zoomTeleInfo != null) {
            zoomTele.setText("Zoom\nTele");
        }
        if (nightModeInfo != null) {
            nightMode.setText("Night\nMode");
        }
        if (freezeInfo != null) {
            freeze.setText("Freeze");
        }

            // Unchecked buttons are reset to the foreground text colour on a transparent
            // background. A button already checked keeps the styling the status handler gave it.
            // This reads mColorSetting, so setColorSetting must have run before.
            if (!autoFocus.isChecked()) {
                autoFocus.setTextColor(mColorSetting.getFgColor());
                autoFocus.setBackgroundResource(android.R.color.transparent);
            }
            if (!infinityFocus.isChecked()) {
                infinityFocus.setTextColor(mColorSetting.getFgColor());
                infinityFocus.setBackgroundResource(android.R.color.transparent);
            }
            if (!nearFocus.isChecked()) {
                nearFocus.setTextColor(mColorSetting.getFgColor());
                nearFocus.setBackgroundResource(android.R.color.transparent);
            }
            if (!farFocus.isChecked()) {
                farFocus.setTextColor(mColorSetting.getFgColor());
                farFocus.setBackgroundResource(android.R.color.transparent);
            }
            if (!zoomWide.isChecked()) {
                zoomWide.setTextColor(mColorSetting.getFgColor());
                zoomWide.setBackgroundResource(android.R.color.transparent);
            }
            if (!zoomTele.isChecked()) {
                zoomTele.setTextColor(mColorSetting.getFgColor());
                zoomTele.setBackgroundResource(android.R.color.transparent);
            }
            if (!nightMode.isChecked()) {
                nightMode.setTextColor(mColorSetting.getFgColor());
                nightMode.setBackgroundResource(android.R.color.transparent);
            }
            if (!freeze.isChecked()) {
                freeze.setTextColor(mColorSetting.getFgColor());
                freeze.setBackgroundResource(android.R.color.transparent);
            }

    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        // Stores the setting for the later handlers, then repaints every button's text in the
        // foreground colour and tints every current background.
        mColorSetting = colorSetting;

        autoFocus.setTextColor(mColorSetting.getFgColor());
        infinityFocus.setTextColor(mColorSetting.getFgColor());
        nearFocus.setTextColor(mColorSetting.getFgColor());
        farFocus.setTextColor(mColorSetting.getFgColor());
        zoomWide.setTextColor(mColorSetting.getFgColor());
        zoomTele.setTextColor(mColorSetting.getFgColor());
        nightMode.setTextColor(mColorSetting.getFgColor());
        freeze.setTextColor(mColorSetting.getFgColor());

        // SRC_IN keeps the drawable's shape and alpha but replaces its colour with the filter
        // colour, so each background takes the app's transparent colour.
        autoFocus.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);
        infinityFocus.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);
        nearFocus.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);
        farFocus.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);
        zoomWide.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);
        zoomTele.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);
        nightMode.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);
        freeze.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);

    }

    /**
     * Clicks take no action here; buttons act through the touch callbacks.
     */
    @Override
    public void onClick(View view) {
    }

    public void sendAction(ButtonStatus status, ImageView container) {
        // The control id comes from the container's tag, which must hold an Integer or this cast
        // throws; a missing tag yields a null id. The action string sent is empty.
        Integer controlId = (Integer) container.getTag();
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, controlId, "", status);
        }
    }

    /**
     * Private overload used by the touch handlers, with an explicit control id and action word.
     */
    private void sendAction(Integer controlId,String action, ButtonStatus status) {

        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, controlId, action, status);
        }

    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void onTouchPressed(View v, ButtonStatus status) {

        // Each button sends its control id with "pressed" and PRESSED, whatever status was passed
        // in. The passed status is still what updatePopOverUI uses to restyle the button.
        switch (v.getId()) {
                case R.id.autoFocus:
                    sendAction(129,"pressed", ButtonStatus.PRESSED);
                    break;
                case R.id.infinityFocus:
                    sendAction(131,"pressed", ButtonStatus.PRESSED);
                    break;
                case R.id.nearFocus:
                    sendAction(235,"pressed", ButtonStatus.PRESSED);
                    break;
                case R.id.farFocus:
                    sendAction(236,"pressed", ButtonStatus.PRESSED);
                    break;
                case R.id.zoomWide:
                    sendAction(406,"pressed", ButtonStatus.PRESSED);
                    break;
                case R.id.zoomTele:
                    sendAction(405,"pressed", ButtonStatus.PRESSED);
                    break;
                case R.id.nightMode:
                    sendAction(380,"pressed", ButtonStatus.PRESSED);
                    break;
                case R.id.freeze:
                    sendAction(246,"pressed", ButtonStatus.PRESSED);
                    break;
            }
        // Restyling runs after the send and for any view. For an id no case matches,
        // updatePopOverUI changes nothing, just as the switch sent nothing.
        updatePopOverUI(v, status);
    }

    @Override
    public void onTouchReleased(View v, ButtonStatus status) {
        // Only far focus, near focus, tele and wide send a "released" message. Auto focus,
        // infinity focus, night mode and freeze send nothing on release and only have their look
        // restored below.
        switch(v.getId()){
            case R.id.farFocus:
                sendAction(236,"released", ButtonStatus.RELEASED);
                break;
            case R.id.nearFocus:
                sendAction(235,"released", ButtonStatus.RELEASED);
                break;
            case R.id.zoomTele:
                sendAction(405,"released", ButtonStatus.RELEASED);
                break;
            case R.id.zoomWide:
                sendAction(406,"released", ButtonStatus.RELEASED);
                break;

        }

        updatePopOverUI(v,status);
    }

    /**
     * Gives a button the pressed look while held and the idle look otherwise, keyed by view id.
     * Any status other than PRESSED, such as RELEASED, takes the idle branch.
     */
    private void updatePopOverUI(View v, ButtonStatus status) {

        switch (v.getId()) {
            case R.id.autoFocus:
                if (status == ButtonStatus.PRESSED) {
                    autoFocus.setTextColor(mColorSetting.getTbColor());
                    // The checked drawable is set before the filter because setBackgroundResource
                    // replaces the background; reading getBackground first would tint a drawable
                    // about to be dropped. The drawable is recoloured to the foreground colour
                    // while the text uses the TbColor, so text and fill contrast.
                    autoFocus.setBackgroundResource(R.drawable.lgt_on_checked);
                    autoFocus.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

                } else {
                    // Released or cancelled: the text goes back to the foreground colour and the
                    // background to the transparent one attachWidgetInfo gives an idle button, so a
                    // later status can still tint it.
                    autoFocus.setTextColor(mColorSetting.getFgColor());
                    // setBackgroundResource on the next line replaces this colour background, so
                    // the button ends on the transparent resource.
                    autoFocus.setBackgroundColor(Color.TRANSPARENT);
                    autoFocus.setBackgroundResource(android.R.color.transparent);
                }

                break;
            // The remaining cases repeat the auto-focus pattern, each for its own button.
            case R.id.infinityFocus:
                if (status == ButtonStatus.PRESSED) {
                    infinityFocus.setTextColor(mColorSetting.getTbColor());
                    infinityFocus.setBackgroundResource(R.drawable.lgt_on_checked);
                    infinityFocus.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    infinityFocus.setTextColor(mColorSetting.getFgColor());
                    infinityFocus.setBackgroundColor(Color.TRANSPARENT);
                    infinityFocus.setBackgroundResource(android.R.color.transparent);
                }
                break;
            case R.id.nearFocus:
                if (status == ButtonStatus.PRESSED) {
                    nearFocus.setTextColor(mColorSetting.getTbColor());
                    nearFocus.setBackgroundResource(R.drawable.lgt_on_checked);
                    nearFocus.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    nearFocus.setTextColor(mColorSetting.getFgColor());
                    nearFocus.setBackgroundColor(Color.TRANSPARENT);
                    nearFocus.setBackgroundResource(android.R.color.transparent);
                }
                break;
            case R.id.farFocus:
                if (status == ButtonStatus.PRESSED) {
                    farFocus.setTextColor(mColorSetting.getTbColor());
                    farFocus.setBackgroundResource(R.drawable.lgt_on_checked);
                    farFocus.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    farFocus.setTextColor(mColorSetting.getFgColor());
                    farFocus.setBackgroundColor(Color.TRANSPARENT);
                    farFocus.setBackgroundResource(android.R.color.transparent);
                }
                break;
            case R.id.zoomWide:
                if (status == ButtonStatus.PRESSED) {
                    zoomWide.setTextColor(mColorSetting.getTbColor());
                    zoomWide.setBackgroundResource(R.drawable.lgt_on_checked);
                    zoomWide.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    zoomWide.setTextColor(mColorSetting.getFgColor());
                    zoomWide.setBackgroundColor(Color.TRANSPARENT);
                    zoomWide.setBackgroundResource(android.R.color.transparent);
                }
                break;
            case R.id.zoomTele:
                if (status == ButtonStatus.PRESSED) {
                    zoomTele.setTextColor(mColorSetting.getTbColor());
                    zoomTele.setBackgroundResource(R.drawable.lgt_on_checked);
                    zoomTele.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    zoomTele.setTextColor(mColorSetting.getFgColor());
                    zoomTele.setBackgroundColor(Color.TRANSPARENT);
                    zoomTele.setBackgroundResource(android.R.color.transparent);
                }
                break;
            case R.id.nightMode:
                if (status == ButtonStatus.PRESSED) {
                    nightMode.setTextColor(mColorSetting.getTbColor());
                    nightMode.setBackgroundResource(R.drawable.lgt_on_checked);
                    nightMode.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    nightMode.setTextColor(mColorSetting.getFgColor());
                    nightMode.setBackgroundColor(Color.TRANSPARENT);
                    nightMode.setBackgroundResource(android.R.color.transparent);
                }
                break;
            case R.id.freeze:
                if (status == ButtonStatus.PRESSED) {
                    freeze.setTextColor(mColorSetting.getTbColor());
                    freeze.setBackgroundResource(R.drawable.lgt_on_checked);
                    freeze.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    freeze.setTextColor(mColorSetting.getFgColor());
                    freeze.setBackgroundColor(Color.TRANSPARENT);
                    freeze.setBackgroundResource(android.R.color.transparent);
                }
                break;
        }
    }

    @Override
    public void onTouchCancel(View v,ButtonStatus status) {
        // A cancelled touch is handled exactly as a release. The four buttons with a release
        // message still send "released", and every button loses its pressed look.
        onTouchReleased(v,status);

    }

    @Override
    public void onTouchMove(View v,ButtonStatus status) {

    }

}
