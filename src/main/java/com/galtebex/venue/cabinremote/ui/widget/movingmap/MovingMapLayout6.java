/*
 * Shows a moving-map panel with one mode button and reports both the press and the release of that
 * button to the host. Touches reach the onTouch callbacks through the touch-state helper. Each
 * press or release sends an action through the ActionMessageSender, carrying the button's tag as
 * the action status and a command word chosen from the button state. The button is then restyled
 * from the ColorSetting stored by setColorSetting. Status messages from the host are ignored.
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

public class MovingMapLayout6 extends RelativeLayout implements ActionAwareWidget, OnTouchEventsListener{

    /**
     * The single control; its Integer tag of 100 becomes the action status of every message this
     * panel sends.
     */
    private Button mMode;

    protected ColorSetting mColorSetting;
    protected ResourceManager mResourceManager;
    protected WidgetInfo mWidgetInfo;
    protected ActionMessageSender mActionMessageSender;
    private OnTouchEventsState mOnTouchEventsState;

    public MovingMapLayout6(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public MovingMapLayout6(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MovingMapLayout6(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflates the same layout resource as MovingMapLayout5, so the ids mode_btn and
     * movingmap_layout must exist in it.
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.view_movingmap_layout5_6, this, true);
        mResourceManager = CabinRemote.getApp().getResourceManager();
        
        mMode = (Button) findViewById(R.id.mode_btn);
        
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(mMode);
        // Setting the tag after the touch wiring is harmless because the tag is only read when a
        // touch arrives.
        mMode.setTag(Integer.valueOf(100));
    }

    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        mActionMessageSender = sender;
    }


    /**
     * Host status is ignored; the button's look follows local touches only.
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
        // A null setting returns early and leaves the earlier colours in place.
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
        sendAction(v, pressed);
        updateButtonUI(v, pressed);
    }

    @Override
    public void onTouchReleased(View v, ButtonStatus released) {
        // A release also sends an action, so the host sees both the start and the end of a normal
        // touch.
        sendAction(v, released);
        updateButtonUI(v, released);
    }

    @Override
    public void onTouchCancel(View v, ButtonStatus released) {
        // A cancel only restyles the button and sends nothing, so after a cancelled touch the host
        // has seen "Pressed" with no matching "Released".
        updateButtonUI(v, released);
    }

    @Override
    public void onTouchMove(View v, ButtonStatus moved) {
        // Empty
    }
    
    private void sendAction(View v, ButtonStatus state) {
        // PRESSED maps to "Pressed" and RELEASED to "Released"; any other state keeps the empty
        // command but is still sent.
        String nativeCommand = "";
        Integer actionStatus = (Integer) v.getTag();
        if(state == ButtonStatus.PRESSED){
            nativeCommand = "Pressed";
        }else if(state == ButtonStatus.RELEASED){
            nativeCommand = "Released";
        }
        
        // When no sender has been set, the action is dropped without error.
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, actionStatus, nativeCommand, state);
        }
    }
    
    /**
     * This method is protected, so a subclass can replace the restyling. It reads mColorSetting in
     * both branches, so setColorSetting must have run before the first touch. PRESSED gives a
     * foreground-coloured background with white text, and anything else gives a transparent
     * background with foreground-coloured text.
     */
    protected void updateButtonUI(View v, ButtonStatus state) {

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
