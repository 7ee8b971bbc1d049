/*
 * Builds a circuit breaker panel node whose handler depends on the configured layout id and whose
 * view always uses the circuit breaker layout. Layout ids 2 and 3 get the Layout2 handler, which
 * drives the badge from data maps configured on the widget's controls; any other id gets the base
 * handler. buildNodeView creates the view with a back type taken from the device kind. The view
 * hands its badge image to the handler through getButtonHandler, so the handler must exist before
 * the view is built, which the constructor ensures.
 */
package com.galtebex.venue.cabinremote.ui.button.circuitbreaker;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_CIRCUITBREAKER extends GenericPanelNode {

    public Button_CIRCUITBREAKER(WidgetInfo widgetInfo, int layoutId) {
        super(widgetInfo);
        setLayoutIdInt(layoutId);
        // Example: layout id 3 selects Button_CIRCUITBREAKER_HandlerLayout2, while id 0 or id 1
        // selects the base handler.
        if (mLayoutId == 1) {
            mHandler = new Button_CIRCUITBREAKER_Handler(this);
        } else if (mLayoutId == 2 || mLayoutId == 3) {
            mHandler = new Button_CIRCUITBREAKER_HandlerLayout2(this);
        } else {
            // default
            mHandler = new Button_CIRCUITBREAKER_Handler(this);
        }
    }

    @Override
    public NodeBaseView buildNodeView(Context ctx) {
        // Whichever branch runs, the view is created with the same layout resource and only the
        // back type differs.
        if (mLayoutId == 1 || mLayoutId == 2) {
            mNodeView = new Button_CIRCUITBREAKER_View(ctx, R.layout.button_circuitbreaker_layout, getViewBackType(mLayoutId), this);
        } else {
            // No custom layout defined -> use default layout placement
            mNodeView = new Button_CIRCUITBREAKER_View(ctx, R.layout.button_circuitbreaker_layout, getViewBackType(mLayoutId), this);
        }
        return mNodeView;
    }


    /**
     * In practice the back type depends only on the device kind. Phones get SLIDE and phablets and
     * tablets get POPOVER for every layout id. Any other device kind yields null.
     */
    private BackType getViewBackType(int layoutId) {

        TargetDeviceKind deviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
        BackType backType = null;
        if (deviceKind == TargetDeviceKind.PHONE) {
            switch (layoutId) {

                case 0: // default is slide on phones
                    backType = BackType.SLIDE;
                    break;
                case 1:
                    backType = BackType.SLIDE;
                    break;
                default:
                    backType = BackType.SLIDE;
                    break;
            }
        } else if (deviceKind == TargetDeviceKind.PHABLET || deviceKind == TargetDeviceKind.TABLET) {
            switch (layoutId) {
                case 0:
                    backType = BackType.POPOVER;
                    break;
                case 1:
                    backType = BackType.POPOVER;
                    break;
                default:
                    backType = BackType.POPOVER;
                    break;
            }
        }
        return backType;
    }

    /**
     * The cast also works for the Layout2 handler because Button_CIRCUITBREAKER_HandlerLayout2
     * extends Button_CIRCUITBREAKER_Handler.
     */
    @Override
    public Button_CIRCUITBREAKER_Handler getButtonHandler() {
        return (Button_CIRCUITBREAKER_Handler) mHandler;
    }

}
