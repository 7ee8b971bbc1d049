/*
 * An abstract FrameLayout base that holds the state the shade widgets share: widget info, color
 * setting, resource manager and action sender. Every constructor fetches the resource manager from
 * CabinRemote, so it is set before a subclass's constructor body runs. The sender arrives later
 * through setControlMessageSender, and subclasses check it for null before sending. Incoming
 * status events are ignored unless a subclass overrides onControlMessageReceived.
 */
package com.galtebex.venue.cabinremote.ui.widget.shade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;

/**
 * Base class for the shade layout 
 */
public abstract class ShadeLayoutBase extends FrameLayout implements ActionAwareWidget{
    
    protected WidgetInfo mWidgetInfo;
    protected ColorSetting mColorSetting;
    protected ResourceManager mResourceManager;
    /**
     * Stays null until setControlMessageSender is called; subclasses send nothing while it is
     * null.
     */
    protected ActionMessageSender mActionMessageSender;

    public ShadeLayoutBase(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ShadeLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public ShadeLayoutBase(Context context) {
        super(context);
        init();
    }
    
    private void init() {
        CabinRemote.getApp();
        mResourceManager = CabinRemote.getResourceManager();
    }
    
    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    /**
     * @param sender the sender to set
     */
    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        mActionMessageSender = sender;
    }

    @Override
    public View getWidgetView() {
        // The widget is its own view, so callers can add it to a parent directly.
        return this;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // nothing to do here
    }




}
