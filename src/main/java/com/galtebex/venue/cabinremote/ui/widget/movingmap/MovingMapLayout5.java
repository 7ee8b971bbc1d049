/*
 * Shows a moving-map panel with one mode button and reports presses of that button to the host.
 * Touches reach the onTouch callbacks through the touch-state helper. A press sends a "Pressed"
 * action through the ActionMessageSender, with the button's tag as the action status and the
 * attached WidgetInfo. Press, release and cancel each restyle the button from the stored
 * ColorSetting. Status messages arriving from the host are ignored.
 */
package com.galtebex.venue.cabinremote.ui.widget.movingmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;

public class MovingMapLayout5 extends RelativeLayout implements ActionAwareWidget, OnTouchEventsListener {

    /**
     * The only control in the panel; its Integer tag of 100 is the action status sent when it is
     * pressed.
     */
    private Button mMode;
    

    protected ColorSetting mColorSetting;
    protected ResourceManager mResourceManager;
    protected WidgetInfo mWidgetInfo;
    protected ActionMessageSender mActionMessageSender;
    private OnTouchEventsState mOnTouchEventsState;

    public MovingMapLayout5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public MovingMapLayout5(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MovingMapLayout5(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * The defStyle value is accepted here but the body does not use it; the one-argument overload
     * passes -1.
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.view_movingmap_layout5_6, this, true);
        mResourceManager = CabinRemote.getApp().getResourceManager();
        
        mMode = (Button) findViewById(R.id.mode_btn);
        // sendAction casts this tag back to Integer, so it must stay an Integer or that cast fails
        // at touch time.
        mMode.setTag(Integer.valueOf(100));
        
        // Registers this widget as the touch listener and attaches the helper to the mode button,
        // so the onTouch methods below receive the button's events.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(mMode);
    }

    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        mActionMessageSender = sender;
    }


    /**
     * Incoming status is ignored, so the button's look changes only through local touches.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent status) {
    }


    @Override
    public void attachWidgetInfo(WidgetInfo info) {
    	mWidgetInfo = info;
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        // A null setting keeps whatever colours were there before, which is none if this has never
        // run with a real setting.
        if (colorSetting == null) {
            return;
        }
        mColorSetting = colorSetting;
        if (mMode != null) {
            mMode.setTextColor(mColorSetting.getFgColor());
        }
        // The panel background takes the menu colour, while the button text takes the foreground
        // colour.
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.movingmap_layout);
        layout.setBackgroundColor(mColorSetting.getMenuBgColor());
    }
    
    @Override
    public void onTouchPressed(View v, ButtonStatus pressed) {
        // The action is sent first, then the button shows its pressed colours.
        sendAction(v, pressed);
        updateButtonUI(v, pressed);
    }

    @Override
    public void onTouchReleased(View v, ButtonStatus released) {
        // A release sends nothing here; it only undoes the pressed look.
        updateButtonUI(v, released);
    }

    @Override
    public void onTouchCancel(View v, ButtonStatus released) {
        updateButtonUI(v, released);
    }

    @Override
    public void onTouchMove(View v, ButtonStatus moved) {
        // Empty
    }
    
    private void sendAction(View v, ButtonStatus state) {
        String nativeCommand = "Pressed";
        Integer actionStatus = (Integer) v.getTag();
        
        // Until setControlMessageSender has run, presses are dropped without error.
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, actionStatus, nativeCommand, state);
        }
    }
    
    private void updateButtonUI(View v, ButtonStatus state) {

        // A pressed state inverts the colours to a foreground-coloured background with white text.
        // Any other state gives a transparent background with foreground-coloured text. Both
        // branches read mColorSetting, so setColorSetting must run before the first touch.
        if (v.getId() == R.id.mode_btn) {
            if (state == ButtonStatus.PRESSED) {
                mMode.setBackgroundColor(mColorSetting.getFgColor());
                mMode.setTextColor(getResources().getColor(R.color.White));
            } else {
                mMode.setBackgroundColor(getResources().getColor(R.color.transparent));
                mMode.setTextColor(mColorSetting.getFgColor());
            }
        } 
    }

	@Override
	public View getWidgetView() {
		return this;
	}
}
