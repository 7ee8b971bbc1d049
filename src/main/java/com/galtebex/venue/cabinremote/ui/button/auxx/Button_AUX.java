/*
 * Builds the AUX source button node. The constructor records the layout id and creates the click
 * handler. Later, buildNodeView inflates the button view with a background type chosen from the
 * app's target device kind, and that view reaches the handler through getButtonHandler. Every
 * layout id, whether listed or not, gets the same handler class and the same layout resource, so
 * the layout id changes neither the handler nor the view.
 */
package com.galtebex.venue.cabinremote.ui.button.auxx;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

public class Button_AUX extends SourceNode {
    public Button_AUX(final WidgetInfo widgetInfo, final int layoutId) {
        super(widgetInfo);
        setLayoutIdInt(layoutId);
        // The handler has to exist before buildNodeView runs, because the view's click and
        // long-press callbacks fetch it through getButtonHandler.
        switch (mLayoutId) {
            case 0:
            default:
                mHandler = new Button_AUX_Handler(this);
                break;
            case 1:
                mHandler = new Button_AUX_Handler(this);
                break;
        }
    }

    @Override
    public NodeBaseView buildNodeView(final Context context) {
        // The view is stored in mNodeView as well as returned, so a second call replaces the
        // stored view.
        switch (mLayoutId) {
            case 0:
            default:
                mNodeView = new Button_AUX_View(context, R.layout.button_aux_layout,
                        getViewBackType(), this);
                break;
            case 1:
                mNodeView = new Button_AUX_View(context, R.layout.button_aux_layout,
                        getViewBackType(), this);
                break;
        }
        return mNodeView;
    }

    @Override
    public Button_AUX_Handler getButtonHandler() {
        // The cast holds because the constructor only ever assigns a Button_AUX_Handler to
        // mHandler.
        return (Button_AUX_Handler) mHandler;
    }

    /**
     * The device kind is read on each call, so the result follows the app settings as they are at
     * build time.
     */
    private BackType getViewBackType() {
        final TargetDeviceKind targetDeviceKind = CabinRemote.getApp().getAppSettings()
                .getTargetDeviceKind();
        BackType backtype = null;
        // PHONE, PHABLET and TABLET all give SIMPLE for every layout id. Any other device kind, or
        // a null setting, falls through both branches and returns null.
        if (targetDeviceKind == TargetDeviceKind.PHONE) {
            switch (mLayoutId) {
                case 0:
                default:
                    backtype = BackType.SIMPLE;
                    break;
                case 1:
                    backtype = BackType.SIMPLE;
                    break;
            }
        } else if (targetDeviceKind == TargetDeviceKind.PHABLET || targetDeviceKind == TargetDeviceKind.TABLET) {
            switch (mLayoutId) {
                case 0:
                case 1:
                default:
                    backtype = BackType.SIMPLE;
                    break;
            }
        }
        return backtype;
    }
}
