/*
 * Defines the Aircraft Communication button node. The constructor creates the handler that takes
 * its status updates and clicks. buildNodeView creates the view from the shared AUX_EX layout and
 * passes this node, so the view can reach the handler. The background type comes from the app's
 * target device kind and is read again on every build.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.aircraftcommunication;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

/**
 * Button "AircraftCommunication" ...
 */
public class Button_AircraftCommunication extends Button_AUX_EX {


    public Button_AircraftCommunication(final WidgetInfo widget, final int appWidgetType) {
        super (widget, appWidgetType);

        // getButtonHandler casts mHandler to Button_AircraftCommunicationHandler, so this
        // assignment is what makes that cast succeed.
        mHandler = new Button_AircraftCommunicationHandler(this);
    }

    @Override
    public NodeBaseView buildNodeView(final Context context) {

        mNodeView = new Button_AircraftCommunicationView(context, R.layout.button_aux_ex_layout, this.getViewBackType(), this);

        return mNodeView;
    }

    @Override
    public Button_AircraftCommunicationHandler getButtonHandler() {
        return (Button_AircraftCommunicationHandler)mHandler;
    }

    private BackType getViewBackType() {


        TargetDeviceKind appTargetDeviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();

        BackType backType = null;

        // Phone, phablet and tablet all yield SIMPLE; any other kind, or a null setting, gives a
        // null background type.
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
