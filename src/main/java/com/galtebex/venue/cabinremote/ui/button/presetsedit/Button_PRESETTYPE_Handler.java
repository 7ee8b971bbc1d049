/*
 * Handles clicks on a preset-type button. A click opens a new PresetViewFragment for the type's
 * label in the home container with a left-right animation, then logs which known label was chosen.
 * setContext must run before onClick, because onClick casts the context to BaseActivityImpl to
 * swap fragments. Button_PRESETTYPE_View calls setContext in its constructor and again before
 * every click. Status updates are accepted and ignored.
 */
package com.galtebex.venue.cabinremote.ui.button.presetsedit;

import android.content.Context;
import android.view.View;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.BaseActivityImpl;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetTypeNode;
import com.galtebex.venue.cabinremote.ui.fragment.PresetViewFragment;

public class Button_PRESETTYPE_Handler implements ButtonNodeHandler {

    private PresetTypeNode presetTypeNode;
    private Context mContext;

    /**
     * Constructor for Button_PRESETTYPE_Handler
     */

    protected Button_PRESETTYPE_Handler(final PresetTypeNode node){
        presetTypeNode = node;
    }

    protected void setContext(Context context){
        mContext = context;
    }

    @Override
    public boolean onStatusUpdate(StatusResponse response){
        switch(response.getControlIdInt()){
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onClick(View v){
        // The cast runs before the node check, so mContext must be a BaseActivityImpl whenever a
        // click arrives, or the click throws ClassCastException.
        BaseActivityImpl _context =
                (BaseActivityImpl)mContext;
        if(null != presetTypeNode){
            String _key = presetTypeNode.getPresetType().getLabel();
            // The label is passed both as the fragment's argument and again through
            // setPresetTypeNodeLabel; the second argument is the fixed text "not set".
            PresetViewFragment _presetViewFragment =
                    PresetViewFragment.newInst(presetTypeNode.getPresetType().getLabel(), "not set");
            if (null != _presetViewFragment) {
                _presetViewFragment.setPresetTypeNodeLabel(_key);
                _presetViewFragment
                        .setCurrentMode(PresetViewFragment.LaunchMode.CLICK);
                _context.replaceFragment(
                        R.id.home_fragment_container,
                        _presetViewFragment,
                        BaseFragmentImpl.AnimationType.LEFT_RIGHT);
            }

            // The switch only logs; an unmatched label still opens the fragment above and logs
            // "Unknown?".
            switch(_key) {
                case "Cabin Presets":
                    Log.info("PRESETSEDIT PRESETTYPE", "Cabin Presets");
                    break;
                case "Cabin Effects":
                    Log.info("PRESETSEDIT PRESETTYPE", "Cabin Effects");
                    break;
                default:
                    Log.info("PRESETSEDIT PRESETTYPE", "Unknown?");
                    break;
            }
        }
        return true;
    }
}
