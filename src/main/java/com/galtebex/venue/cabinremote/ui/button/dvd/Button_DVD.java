/*
 * Defines the DVD source button. The constructor attaches a Button_DVD_Handler, and buildNodeView
 * inflates the DVD layout into a Button_DVD_View whose back type depends on the device kind in the
 * app settings. The view then hands its badge and icon to the handler and forwards clicks and long
 * presses to it.
 */
package com.galtebex.venue.cabinremote.ui.button.dvd;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

/**
 * DVD device button. When clicked opens the DVD panel, which provides options to control the media
 * playback.
 * 
 */
public class Button_DVD extends SourceNode {

    public Button_DVD(WidgetInfo widgetInfo, final int layoutId) {
        super(widgetInfo);
        setLayoutIdInt(layoutId);

        // Every layout id takes the default branch, so all layouts get the same handler.
        switch (mLayoutId) {
        case 1:
        default:
            mHandler = new Button_DVD_Handler(this);
            break;
        }
    }

    @Override
    public NodeBaseView buildNodeView(Context context) {
        switch (mLayoutId) {
        case 1:
        default:
            mNodeView = new Button_DVD_View(context, R.layout.button_dvd_layout, getViewBackType(mLayoutId), this);
            break;
        }

        return mNodeView;
    }

    @Override
    public Button_DVD_Handler getButtonHandler() {
        return (Button_DVD_Handler) mHandler;
    }
    
    // Helper to get the BackType for the button view
    private BackType getViewBackType(int layoutId) {
        // Phones get SLIDE and phablets or tablets get POPOVER for any layout id. Any other device
        // kind returns null as the view's back type.
        TargetDeviceKind targetDeviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
        if (targetDeviceKind == TargetDeviceKind.PHONE) {
            switch (layoutId) {
            default:
            case 1:
                return BackType.SLIDE;
            }
        } else if (targetDeviceKind == TargetDeviceKind.PHABLET || targetDeviceKind == TargetDeviceKind.TABLET) {
            switch (layoutId) {
            default:
            case 1:
                return BackType.POPOVER;
            }
        }
        return null;
    }
}
