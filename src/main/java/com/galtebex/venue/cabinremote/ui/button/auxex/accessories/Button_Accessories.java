/*
 * Defines the Accessories on/off button node. The constructor creates its handler, which receives
 * status updates and clicks. buildNodeView creates the view from the shared AUX_EX layout and
 * passes this node, so the view can reach that handler. The background type is read from the app's
 * target device kind each time a view is built.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.accessories;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

/**
 * Button "Accessories" ...
 */
public class Button_Accessories extends Button_AUX_EX {


    public Button_Accessories(final WidgetInfo widget, final int appWidgetType) {
        super (widget, appWidgetType);

        // getButtonHandler casts mHandler to Button_AccessoriesHandler, so this assignment is what
        // lets that cast succeed.
        mHandler = new Button_AccessoriesHandler(this);
    }

    @Override
    public NodeBaseView buildNodeView(final Context context) {

        mNodeView = new Button_AccessoriesView(context, R.layout.button_aux_ex_layout, this.getViewBackType(), this);

        return mNodeView;
    }

    @Override
    public Button_AccessoriesHandler getButtonHandler() {
        return (Button_AccessoriesHandler)mHandler;
    }

    private BackType getViewBackType() {


        TargetDeviceKind appTargetDeviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();

        BackType backType = null;

        // Phone, phablet and tablet all yield SIMPLE; any other kind, or a null setting, leaves
        // the result null.
        if (appTargetDeviceKind == TargetDeviceKind.PHONE) {
            backType = BackType.SIMPLE;
        }
        else if (appTargetDeviceKind == TargetDeviceKind.PHABLET ||
                 appTargetDeviceKind == TargetDeviceKind.TABLET) {
            backType = BackType.SIMPLE;
        }

        return backType;
    }

}
