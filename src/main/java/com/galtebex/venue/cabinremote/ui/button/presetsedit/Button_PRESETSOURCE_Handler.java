/*
 * Handles clicks and device status for a preset-source button. A click opens the node in the
 * current PresetSourceFragment, if one exists. sendOnOff is used by the layout-6 subclass. It
 * sends an on or off control through mCabinProxy, flips the node's active flag and background at
 * once, and marks the node as the fragment's selected button with a badge. onStatusUpdate sets the
 * same active flag and background from values reported back, so local toggles and device reports
 * both write one shared state.
 */
package com.galtebex.venue.cabinremote.ui.button.presetsedit;

import android.content.Context;
import android.view.View;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetSourceNode;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;

public class Button_PRESETSOURCE_Handler extends AbstractButtonNodeHandler
        implements ButtonNodeHandler {

    /**
     * Kept with its PresetSourceNode type so getPresetSourceType and the fragment calls need no
     * cast.
     */
    private PresetSourceNode presetSourceNode;
    private Context mContext;

    /**
     * Constructor for Button_PRESETSOURCE_Handler
     */
    protected Button_PRESETSOURCE_Handler(final PresetSourceNode node){
        super(node);
        this.presetSourceNode = node;
        // A new button starts with the inactive background until a click or a status update says
        // otherwise.
        WidgetHelper.updateBackground(presetSourceNode, false);
    }

    // toggles the source: control 41 switches it off, control 40 switches it on
    protected boolean sendOnOff(){
        // Local state changes right after the command is sent, without waiting for the device; a
        // later status update for control 40 or 41 can set it again.
        if(presetSourceNode.isActive()){
            mCabinProxy.control(presetSourceNode.getWidgetInfo(),
                    41,String.valueOf(false), ButtonStatus.PRESSED.getValue());
            presetSourceNode.setActive(false);
            WidgetHelper.updateBackground(presetSourceNode,false);
        }else{
            mCabinProxy.control(presetSourceNode.getWidgetInfo(),
                    40,String.valueOf(true), ButtonStatus.PRESSED.getValue());
            presetSourceNode.setActive(true);
            WidgetHelper.updateBackground(presetSourceNode,true);
        }
        // Runs after either branch, so every toggle marks this node as the fragment's selected
        // button and refreshes its badge.
        showChangedBadge();
        return true;
    }

    private void showChangedBadge(){
        PresetSourceFragment _presetSourceFragment =
                PresetSourceFragment.getInst();
        // getInst may return null when no source fragment exists; the badge step is then skipped
        // and the toggle still stands.
        if (null != _presetSourceFragment) {
            _presetSourceFragment.setSelectedBtn(presetSourceNode);
            _presetSourceFragment.setBadge();
        }
    }

    @Override
    public boolean onStatusUpdate(StatusResponse response){
        // Control ids not listed fall to default and change nothing; the method returns true in
        // every case.
        switch(response.getControlIdInt()){
            case 97:
                // Only the value "Off" or an empty value clears the active flag; any other value
                // sets it.
                if (null != mNode && (response.getValue().equals("Off") || response.getValue().equals(""))) {
                    mNode.setActive(false);
                    WidgetHelper.updateBackground(mNode, false);
                } else {
                    mNode.setActive(true);
                    WidgetHelper.updateBackground(mNode, true);
                }
                break;
            // Only the exact string "true" sets the node active; any other value leaves the state
            // as it was.
            case 40:
            case 253: {
                if (null != mNode) {
                    if (response.getValue().equals("true")) {
                        mNode.setActive(true);
                        WidgetHelper.updateBackground(mNode, true);
                    }
                }
                break;
            }
            // Mirrors the case above: only the exact string "false" clears the flag.
            case 41:
            case 254:
                if(null != mNode) {
                    if(response.getValue().equals("false")){
                        mNode.setActive(false);
                        WidgetHelper.updateBackground(mNode, false);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onClick(View v){
        // This click toggles nothing. It logs the source type's label, layout ref and widget ref,
        // then hands the clicked view and the node to the fragment's showView.
        if (null != presetSourceNode) {
            String _key = presetSourceNode.getPresetSourceType().getLabel();
            Log.info("PRESETSEDIT PRESETSOURCE", "" + _key + " " + presetSourceNode.getPresetSourceType().getLayoutRef() + " " + presetSourceNode.getPresetSourceType().getWidgetRef());
            PresetSourceFragment _presetSourceFragment = PresetSourceFragment.getInst();
            if (null != _presetSourceFragment) {
                _presetSourceFragment.showView(v, presetSourceNode);
            }
        }
        return true;
    }
}
