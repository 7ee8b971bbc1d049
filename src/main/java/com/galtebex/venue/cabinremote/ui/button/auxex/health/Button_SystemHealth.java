/*
 * Defines the System Health button node. The constructor creates its handler. buildNodeView
 * creates the view from the shared AUX_EX layout and passes this node so the view can reach the
 * handler. The background type is chosen from the app's target device kind each time a view is
 * built.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.health;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

/**
 * Button "SystemHealth" ...
 */
public class Button_SystemHealth extends Button_AUX_EX {


    public Button_SystemHealth(final WidgetInfo widget, final int appWidgetType) {
        super (widget, appWidgetType);

        // getButtonHandler casts mHandler to Button_SystemHealthHandler, so this assignment is
        // what lets that cast succeed.
        mHandler = new Button_SystemHealthHandler(this);
    }

    @Override
    public NodeBaseView buildNodeView(final Context context) {

        mNodeView = new Button_SystemHealthView(context, R.layout.button_aux_ex_layout, this.getViewBackType(), this);

        return mNodeView;
    }

    @Override
    public Button_SystemHealthHandler getButtonHandler() {

        return (Button_SystemHealthHandler)mHandler;
    }

    private BackType getViewBackType() {


        TargetDeviceKind appTargetDeviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();

        BackType backType = null;

        // Phone, phablet and tablet all yield NO_BACK; any other kind, or a null setting, gives
        // null.
        if (appTargetDeviceKind == TargetDeviceKind.PHONE) {
            backType = BackType.NO_BACK;
        }
        else if (appTargetDeviceKind == TargetDeviceKind.PHABLET ||
                 appTargetDeviceKind == TargetDeviceKind.TABLET) {

            backType = BackType.NO_BACK;
        }

        return backType;
    }

}
