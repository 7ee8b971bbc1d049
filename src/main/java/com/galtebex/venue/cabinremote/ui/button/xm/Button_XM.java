package com.galtebex.venue.cabinremote.ui.button.xm;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

/**
 * XM Button is a Source Node class. <br />
 * This class implement Build NodeView functionality.
 * 
 * 
 */
public class Button_XM extends SourceNode {
    /**
     * Constructor of the class.
     * 
     * @param widget
     */
    public Button_XM(WidgetInfo widget, int layoutId) {
        // The layout id must be stored before the switch below, which reads mLayoutId.
        super(widget);

        setLayoutIdInt(layoutId);

        // The handler is created here, before buildNodeView runs, because the Button_XM_View
        // constructor calls getButtonHandler() to attach the badge.
        switch (mLayoutId) {
        case 0:
        case 3:
            mHandler = new Button_XM_Handler(this);
            break;

        default:
            mHandler = new Button_XM_Handler(this);
            break;
        }

        return;
    }

    @Override
    public NodeBaseView buildNodeView(Context context) {
        // Every layout id currently uses the same layout resource. Only the back type from
        // getViewBackType differs.
        switch (mLayoutId) {
        case 0:
        case 3:
            mNodeView = new Button_XM_View(context, R.layout.button_amsu_layout,
                    getViewBackType(mLayoutId), this);
            break;

        default:
            mNodeView = new Button_XM_View(context, R.layout.button_amsu_layout,
                    getViewBackType(mLayoutId), this);
            break;
        }

        return mNodeView;
    }

    @Override
    public Button_XM_Handler getButtonHandler() {
        return (Button_XM_Handler) mHandler;
    }

    /**
     * pick the BackType for the buttonView by target device kind and layoutId.
     * (1)For Phone, we pick the simple or slide View;</br> (2) For
     * Phablet/Tablet, we pick the simple, slide or popover View
     * 
     * @param layoutId
     */
    private BackType getViewBackType(int layoutId) {
        // The result stays null for any device kind other than PHONE, PHABLET or TABLET.
        BackType type = null;
        TargetDeviceKind deviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();

        // On a phone, layout 0 is SIMPLE and every other id is SLIDE.
        if (deviceKind == TargetDeviceKind.PHONE) {
            switch (layoutId) {
            case 0:
                type = BackType.SIMPLE;
                break;

            default:
                type = BackType.SLIDE;
                break;
            }
        } else if (deviceKind == TargetDeviceKind.PHABLET || deviceKind == TargetDeviceKind.TABLET) {
            switch (layoutId) {
            case 0:
                type = BackType.SIMPLE;
                break;

            case 3:
                type = BackType.SLIDE;
                break;

            default:
                type = BackType.POPOVER;
                break;
            }
        }

        return type;
    }

}
