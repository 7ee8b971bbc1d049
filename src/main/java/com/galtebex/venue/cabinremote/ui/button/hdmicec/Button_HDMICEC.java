/*
 * Builds the HDMI-CEC source button. Its constructor creates the handler, and buildNodeView
 * creates the view, with a back type chosen from the layout id and the target device kind.
 * getButtonHandler returns the handler already cast to its own type, so callers can reach its
 * methods directly.
 */
package com.galtebex.venue.cabinremote.ui.button.hdmicec;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

public class Button_HDMICEC extends SourceNode {

    public Button_HDMICEC(WidgetInfo wi, int layoutId) {
        super(wi);
        setLayoutIdInt(layoutId);
        mHandler = new Button_HDMICEC_Handler(this);
    }

    @Override
    public NodeBaseView buildNodeView(Context context) {
        mNodeView = new Button_HDMICEC_View(context, R.layout.button_hdmicec_layout, getViewBackType(mLayoutId), this);
        return mNodeView;
    }

    /**
     * Layout 0 gives SIMPLE. Layout 1 gives SLIDE on a phone and POPOVER on a phablet or tablet.
     * Any other layout, such as 2, gives SLIDE. Layout 1 with any other device kind leaves the
     * back type null.
     */
    private BackType getViewBackType(int layout) {
        BackType back_type = null;
        switch (layout) {
            case 0:
                back_type = BackType.SIMPLE;
                break;
            case 1:
                TargetDeviceKind kind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
                if (kind == TargetDeviceKind.PHONE) {
                    back_type = BackType.SLIDE;
                } else if (kind == TargetDeviceKind.PHABLET || kind == TargetDeviceKind.TABLET) {
                    back_type = BackType.POPOVER;
                }
                break;
            default:
                back_type = BackType.SLIDE;
                break;
        }
        return back_type;
    }

    /**
     * Narrows the return type so that callers such as the view get the HDMI-CEC handler without a
     * cast.
     */
    @Override
    public Button_HDMICEC_Handler getButtonHandler() {
        return (Button_HDMICEC_Handler) mHandler;
    }
}
