/*
 * Handler variant for layout id 6 that turns a click into an immediate on/off toggle through the
 * inherited sendOnOff, instead of opening the source fragment; status updates go to the base
 * handler unchanged.
 */
package com.galtebex.venue.cabinremote.ui.button.presetsedit;

import android.content.Context;
import android.view.View;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetSourceNode;

public class Button_PRESETSOURCE_HandlerLayout6 extends Button_PRESETSOURCE_Handler {

    private PresetSourceNode presetSourceNode;
    private Context mContext;

    Button_PRESETSOURCE_HandlerLayout6(final PresetSourceNode node) {
        super(node);
        this.presetSourceNode = node;
    }

    @Override
    public boolean onStatusUpdate(StatusResponse response) {
        super.onStatusUpdate(response);
        return true;
    }

    @Override
    public boolean onClick(View v) {
        if (null != presetSourceNode) {
            String _key = presetSourceNode.getPresetSourceType().getLabel();
            Log.info("PRESETSEDIT PRESETSOURCE", "" + _key + " " + presetSourceNode.getPresetSourceType().getLayoutRef() + " " + presetSourceNode.getPresetSourceType().getWidgetRef());
            // sendOnOff sends the command, flips the active state and background, and refreshes
            // the badge; its return value is not needed here.
            sendOnOff();
        }
        return true;
    }
}
