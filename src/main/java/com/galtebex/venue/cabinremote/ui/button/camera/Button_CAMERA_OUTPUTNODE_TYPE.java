/*
 * Defines a camera output node, an EntertainmentNode whose constructor stores the layout id and
 * binds a Button_CAMERA_OUTPUTNODE_TYPE_Handler. buildNodeView creates a Button_CAMERA_View
 * through its output-node constructor, keeps it in mNodeView and returns it. The background style
 * comes from getViewBackType.
 */
package com.galtebex.venue.cabinremote.ui.button.camera;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;

public class Button_CAMERA_OUTPUTNODE_TYPE extends EntertainmentNode {

    public Button_CAMERA_OUTPUTNODE_TYPE(WidgetInfo data, int layoutId) {
        super(data);
        this.setLayoutIdInt(layoutId);
        switch (mLayoutId) {
            case 1:

                break;
            case 3:

                break;
        }
        // Must run before buildNodeView, because the view's click listener forwards to this
        // handler through getButtonHandler.
        mHandler = new Button_CAMERA_OUTPUTNODE_TYPE_Handler(this);
    }

    @Override
    public NodeBaseView buildNodeView(Context context) {
        NodeBaseView view = null;
        switch (mLayoutId) {
            case 1:
                // Passing this node selects the Button_CAMERA_View constructor that takes an
                // output node, so no badge or long-press detector is set up.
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
    public Button_CAMERA_OUTPUTNODE_TYPE_Handler getButtonHandler() {
        return (Button_CAMERA_OUTPUTNODE_TYPE_Handler) mHandler;
    }


    /**
     * The layout id does not change the result. A phone gets SLIDE; a phablet or tablet gets
     * POPOVER for id 6 or any other id. Any other device kind leaves the result null.
     */
    private BackType getViewBackType(int layoutId) {

        BackType backType = null;
        TargetDeviceKind device = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();


        if (device == TargetDeviceKind.PHONE) {
            switch (layoutId) {
                case 6:
                default:
                    backType = BackType.SLIDE;
                    break;
            }
        } else if ((device == TargetDeviceKind.PHABLET) || (device == TargetDeviceKind.TABLET)) {
            switch (layoutId) {
                case 6:
                default:
                    backType = BackType.POPOVER;
                    break;
            }
        }
        return backType;
    }
}
