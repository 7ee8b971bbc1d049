/*
 * Defines a camera source node whose handler and on-screen view depend on a numeric layout id. The
 * constructor stores the layout id and binds a Button_CAMERA_Handler to this node. buildNodeView
 * then creates a Button_CAMERA_View, keeps it in mNodeView and returns it. The view's background
 * style comes from getViewBackType, which combines the layout id with the device kind read from
 * the app settings.
 */
package com.galtebex.venue.cabinremote.ui.button.camera;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

public class Button_CAMERA extends SourceNode {

    public Button_CAMERA(WidgetInfo data, int layoutId) {
        super(data);
        this.setLayoutIdInt(layoutId);
        switch (mLayoutId) {
            case 1:

                break;
            case 3:

                break;
        }
        // The handler must exist before buildNodeView runs, because the view constructor fetches
        // it through getButtonHandler to hand over its badge.
        mHandler = new Button_CAMERA_Handler(this);
    }

    @Override
    public NodeBaseView buildNodeView(Context context) {
        NodeBaseView view = null;
        // Each branch builds the same view from the same layout resource, so the layout id changes
        // the view only through the back type.
        switch (mLayoutId) {
            case 1:
                view = new Button_CAMERA_View(context, R.layout.button_camera_layout,
                        getViewBackType(mLayoutId), this);
                break;
            case 3:
                view = new Button_CAMERA_View(context, R.layout.button_camera_layout,
                        getViewBackType(mLayoutId), this);
                break;
            default:
                view = new Button_CAMERA_View(context, R.layout.button_camera_layout,
                        getViewBackType(mLayoutId), this);
                break;
        }
        mNodeView = view;
        return view;
    }

    @Override
    public Button_CAMERA_Handler getButtonHandler() {
        // The cast holds because the constructor assigns a Button_CAMERA_Handler to mHandler.
        return (Button_CAMERA_Handler) mHandler;
    }


    /**
     * On a phone, layouts 0 and 1 give SIMPLE, 9 gives POPOVER, and every other id gives SLIDE. On
     * a phablet or tablet, 3 to 11, 14 and 15 give POPOVER, while 1 or any other id, such as 12 or
     * 13, gives SIMPLE. Any other device kind leaves the result null.
     */
    private BackType getViewBackType(int layoutId) {

        BackType backType = null;
        TargetDeviceKind device = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();


        if (device == TargetDeviceKind.PHONE) {
            switch (layoutId) {
                case 0:
                case 1:
                    backType = BackType.SIMPLE;
                    break;

                case 9:
                    backType = BackType.POPOVER;
                    break;

                case 3:
                case 8:
                case 11:
                case 14:
                case 15:
                default:
                    backType = BackType.SLIDE;
                    break;
            }
        } else if ((device == TargetDeviceKind.PHABLET) || (device == TargetDeviceKind.TABLET)) {
            switch (layoutId) {
                case 1:
                    backType = BackType.SIMPLE;
                    break;

                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 14:
                case 15:
                    backType = BackType.POPOVER;
                    break;

                default:
                    backType = BackType.SIMPLE;
                    break;
            }
        }
        return backType;
    }

}
