/*
 * Defines the briefing button as a panel node that, for any layout number, gets a
 * Button_BRIEFING_Handler and a Button_BRIEFING_View inflated from button_light_layout. The
 * constructor must run first so mLayoutId and mHandler are set before buildNodeView creates the
 * view, which hands its clicks back to that handler. The back type given to the view comes from
 * the app-wide target device kind, not from the layout.
 */
package com.galtebex.venue.cabinremote.ui.button.briefing;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_BRIEFING extends GenericPanelNode {

    public Button_BRIEFING(WidgetInfo _item, int _layout) {
        super(_item);
        setLayoutIdInt(_layout);

        // Every case builds the same handler, so layout 0, 1 or any other number, such as 7, gives
        // identical behaviour; a layout that needs different handling needs its own case here and
        // in buildNodeView.
        switch (mLayoutId) {
        case 0:
            mHandler = new Button_BRIEFING_Handler(this);
            break;

        case 1:
            mHandler = new Button_BRIEFING_Handler(this);
            break;

        default:
            mHandler = new Button_BRIEFING_Handler(this);
            break;
        }
    }
    @Override
    public NodeBaseView buildNodeView(Context context) {
        // The new view is kept in mNodeView as well as returned, so a second call replaces the
        // stored view.
        switch (mLayoutId) {
            case 0:
                mNodeView = new Button_BRIEFING_View(context, R.layout.button_light_layout, getViewBackType(mLayoutId), this);
                break;

            case 1:
                mNodeView = new Button_BRIEFING_View(context, R.layout.button_light_layout, getViewBackType(mLayoutId), this);
                break;

            default:
                mNodeView = new Button_BRIEFING_View(context, R.layout.button_light_layout, getViewBackType(mLayoutId), this);
                break;
        }
        return mNodeView;
    }
    /**
     * Reads the device kind from the app settings on each call: TABLET or PHABLET gives POPOVER,
     * PHONE gives SLIDE, and any other kind leaves the result null, whatever the layout number.
     */
    private BackType getViewBackType(int layoutId) {

        TargetDeviceKind deviceType = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
        BackType backType = null;
        if (deviceType == TargetDeviceKind.TABLET || deviceType == TargetDeviceKind.PHABLET) {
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
        else if (deviceType == TargetDeviceKind.PHONE) {
            switch (layoutId) {
                case 0:
                    backType = BackType.SLIDE;
                    break;
                case 1:
                    backType = BackType.SLIDE;
                    break;
                default:
                    backType = BackType.SLIDE;
                    break;
            }
        }
        return backType;

    }
}
