/*
 * Builds the water heater widget node: the constructor pairs it with a Button_WaterHeaterHandler,
 * and buildNodeView creates a Button_WaterHeaterView on the shared aux layout, passing this node
 * so the view can reach its handler. The background type is picked from the target device kind in
 * the app settings.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.heater;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

/**
 * Creates a Water Heater Button view of the specified style
 *
 */
public class Button_WaterHeater extends Button_AUX_EX {

    public Button_WaterHeater(WidgetInfo info, int index) {
        super(info, index);
        // Set after super so mHandler holds the water heater handler; getButtonHandler casts
        // mHandler to that type, so storing any other handler type here would make it throw
        // ClassCastException.
        mHandler = new Button_WaterHeaterHandler(this);
    }

    @Override
    public NodeBaseView buildNodeView(Context context) {
        mNodeView = new Button_WaterHeaterView(context, R.layout.button_aux_ex_layout, getViewBackType(), this);
        return mNodeView;
    }

    @Override
    public Button_WaterHeaterHandler getButtonHandler() {
        return (Button_WaterHeaterHandler) mHandler;
    }

    /**
     * Gets the back type the view should use based on the current settings
     * (screen type)
     *
     * @return the BackType
     */
    private BackType getViewBackType() {
        TargetDeviceKind targetDeviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();

        // Phone, phablet and tablet all map to SIMPLE; any other kind, or no kind set, falls
        // through to null.
        if (targetDeviceKind == TargetDeviceKind.PHONE) {
            return BackType.SIMPLE;
        } else if ((targetDeviceKind == TargetDeviceKind.PHABLET)
                || (targetDeviceKind == TargetDeviceKind.TABLET)) {
            return BackType.SIMPLE;
        } else {
            return null;
        }
    }
}
