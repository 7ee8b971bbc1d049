/*
 * Builds the AVOD source button node. The constructor creates a Button_AVOD_Handler for every
 * layout id, and buildNodeView inflates the monitormap layout. The background type is passed along
 * and depends on both the device kind and the layout id. The view reaches the handler through
 * getButtonHandler for clicks and long presses.
 */
package com.galtebex.venue.cabinremote.ui.button.avod;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

public class Button_AVOD extends SourceNode {
    public Button_AVOD(final WidgetInfo widgetInfo, final int layoutId) {
        super(widgetInfo);
        setLayoutIdInt(layoutId);
        // Ids 3 and 0 and the default branch all build the same handler, so any layout id ends
        // with a Button_AVOD_Handler.
        switch (mLayoutId) {
            case 3:
            case 0:
                mHandler = new Button_AVOD_Handler(this);
                break;
            default:
                mHandler = new Button_AVOD_Handler(this);
                break;
        }
    }

    @Override
    public NodeBaseView buildNodeView(final Context context) {
        // The layout resource is the same for every id. Only the back type passed to the view
        // varies, by layout id.
        switch (mLayoutId) {
            case 3:
            case 0:
                mNodeView = new Button_AVOD_View(context, R.layout.button_monitormap_layout,
                        getViewBackType(mLayoutId), this);
                break;
            default:
                mNodeView = new Button_AVOD_View(context, R.layout.button_monitormap_layout,
                        getViewBackType(mLayoutId), this);
                break;

        }
        return mNodeView;
    }

    /**
     * The cast holds because mHandler is only ever set to a Button_AVOD_Handler in the
     * constructor.
     */
    @Override
    public Button_AVOD_Handler getButtonHandler() {
        return (Button_AVOD_Handler) mHandler;
    }

    /**
     * Example: on a phone, layout 0 or 8 gives SIMPLE, while 3 or any other id such as 5 gives
     * SLIDE. On a phablet or tablet, 0 or 8 gives SIMPLE and anything else gives POPOVER. Any
     * other device kind returns null.
     */
    private BackType getViewBackType(final int layoutId) {
        final TargetDeviceKind targetDeviceKind = CabinRemote.getApp().getAppSettings()
                .getTargetDeviceKind();
        BackType backtype = null;
        if (targetDeviceKind == TargetDeviceKind.PHONE) {
            switch (layoutId) {
                case 3:
                default:
                    backtype = BackType.SLIDE;
                    break;
                case 0:
                case 8:
                    backtype = BackType.SIMPLE;
                    break;
            }
        } else if (targetDeviceKind == TargetDeviceKind.PHABLET || targetDeviceKind == TargetDeviceKind.TABLET) {
            switch (layoutId) {
                case 3:
                default:
                    backtype = BackType.POPOVER;
                    break;
                case 0:
                case 8:
                    backtype = BackType.SIMPLE;
                    break;
            }
        }
        return backtype;
    }
}
