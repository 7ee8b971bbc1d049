/*
 * Light widget with separate ON and OFF buttons under a header icon and title. Each button click
 * sends its own control: ON sends 40 with "true" and OFF sends 41 with "false", through the
 * attached sender. attachWidgetInfo localizes the two button labels from controls 40 and 41. It
 * also applies colours, but only from a colour setting stored earlier, so setColorSetting has to
 * be called before attachWidgetInfo for the colours to show. Both buttons are also handed to a
 * touch-events state object with this widget as its listener.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 *  LightLayout7
 *  Constructs the Light Layout for the ON and OFF buttons
 *  Widget type: Light
 */

public class LightLayout7 extends RelativeLayout implements ActionAwareWidget, OnTouchEventsListener, View.OnClickListener {

    /**
     * Index used by setImageBitMap to pick the header icon.
     */
    public static final int IMAGE_HEADER_ICON = 0;//To check image icon
    private ImageButton icnHeader;
    private TextView mntType;
    private Button buttonOn;                //Button ON
    private Button buttonOff;               //Button OFF
    /**
     * Null until setControlMessageSender runs; clicks made before then are dropped.
     */
    protected ActionMessageSender actionMessageSender;//Sends click message with widget info and Control id
    private WidgetInfo widgetInfo;                    //Information of the Light widget
    private OnTouchEventsState mOnTouchEventsState;   //Handles onTouch events
    private ColorSetting mColorSetting;

    public LightLayout7(Context context) {
        super(context);
        init(null);
    }

    public LightLayout7(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public LightLayout7(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflate the views from the layout resource.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this makes the header, the buttons and the root view children of this
        // widget, so the findViewById lookups succeed.
        inflater.inflate(R.layout.view_lights_layout7, this);

        icnHeader = (ImageButton) findViewById(R.id.lgt_readingMaster);
        mntType = (TextView) findViewById(R.id.txt_tmp_header);
        buttonOn = (Button) findViewById(R.id.lights_ON1);
        buttonOff = (Button) findViewById(R.id.lights_OFF1);

        // The state object comes from getTouchEventsTemplate. This widget is its touch listener,
        // and both buttons are registered with it, so their touch callbacks reach the onTouch
        // methods below.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener((OnTouchEventsListener) this);  //Provides listener for touch events
        mOnTouchEventsState.setOnTouchEventsListener(buttonOn);
        mOnTouchEventsState.setOnTouchEventsListener(buttonOff);
        // Clicks go to onClick(View), which picks the control by the clicked view's id.
        buttonOn.setOnClickListener(this);
        buttonOff.setOnClickListener(this);
    }

    /**
     * Only IMAGE_HEADER_ICON maps to a view; any other index leaves img null and the bitmap is
     * ignored.
     */
    public void setImageBitMap(int index, Bitmap bitmap) {
        ImageButton img = null;

        //Determine which object to set bitmap on.
        switch (index) {
            case IMAGE_HEADER_ICON:
                img = icnHeader;
                break;
        }

        if (img != null) {
            img.setImageBitmap(bitmap);
        }
    }

    /**
     * The header text is localized before display.
     */
    public void setText(String value) {
        mntType.setText(Localization.localize(value));
    }

    /**
     * Listener methods for {@link OnTouchEventsListener}.
     */

    @Override
    public void onTouchPressed(View view, ButtonStatus buttonStatus) {

    }

    @Override
    public void onTouchMove(View view, ButtonStatus buttonStatus) {

    }

    @Override
    public void onTouchReleased(View view, ButtonStatus buttonStatus) {
    }

    @Override
    public void onTouchCancel(View view, ButtonStatus buttonStatus) {
    }

    @Override
    public void setControlMessageSender(final ActionMessageSender sender) {
        this.actionMessageSender = sender;
    }


    @Override
    public void onControlMessageReceived(ReceivedStatusEvent updateEvent){
    }

    /**
     * Without a sender the click has no effect; no badge is set here.
     */
    private void sendAction(Integer controlId, String value, ButtonStatus status) {
        if (actionMessageSender != null) {
            actionMessageSender.onReceive(widgetInfo, controlId, value, status);
        }
    }

    @Override
    public void onClick(View v) {
        // The ON button sends (40, "true", NONE) and the OFF button sends (41, "false", NONE),
        // since String.valueOf of a boolean gives "true" or "false". Clicks from other views match
        // no case.
        switch (v.getId()) {
            case R.id.lights_ON1:
                sendAction(40, String.valueOf(true), ButtonStatus.NONE);
                break;
            case R.id.lights_OFF1:
                sendAction(41, String.valueOf(false), ButtonStatus.NONE);
                break;
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        ControlInfo controlInfoA = widgetInfo.getControlInfo(40);
        ControlInfo controlInfoB = this.widgetInfo.getControlInfo(41);
        // A missing control leaves that button's text as the layout set it.
        if(controlInfoA !=null) {
            buttonOn.setText(Localization.localize(controlInfoA.getLabel()));
        }

        if(controlInfoB !=null) {
            buttonOff.setText(Localization.localize(controlInfoB.getLabel()));
        }

        //Set colors
        if (mColorSetting != null) {
            // The cast requires the view with this id to be a LinearLayout; any other view type
            // throws a ClassCastException here.
            LinearLayout layout = (LinearLayout) findViewById(R.id.view_lights_layout7);
            layout.setBackgroundColor(mColorSetting.getMenuBgColor());

            // Both buttons take the foreground colour as their text colour, and the menu
            // background colour fills the root layout.
            buttonOn.setTextColor(mColorSetting.getFgColor());
            buttonOff.setTextColor(mColorSetting.getFgColor());
            UITool.setAlphaSelector(buttonOn);
            UITool.setAlphaSelector(buttonOff);
        }
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        // Only the setting is stored here, and viewLocation is not used; attachWidgetInfo applies
        // the colours.
        this.mColorSetting = colorSetting;

    }

    /**
     *
     * @return this
     */
    @Override
    public View getWidgetView() {
        return this;
    }
}
