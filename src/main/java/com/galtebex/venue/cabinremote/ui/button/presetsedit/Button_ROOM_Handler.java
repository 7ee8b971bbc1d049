/*
 * Handles a tap on a room button by opening a PresetTypeFragment for that room in the home
 * fragment container, animated left to right. The room type supplies the key, label and widget
 * reference passed to the fragment, and the key is then logged. The view calls setContext just
 * before onClick, because the context is what performs the fragment swap.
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
import com.galtebex.venue.cabinremote.ui.datatypes.RoomNode;
import com.galtebex.venue.cabinremote.ui.fragment.PresetTypeFragment;

public class Button_ROOM_Handler implements ButtonNodeHandler {
    private RoomNode roomNode;
    private Context mContext;

    protected Button_ROOM_Handler(RoomNode n) {
        roomNode = n;
    }

    protected void setContext(Context context) {
        mContext = context;
    }

    public boolean onClick(View view) {
        // mContext has to be a BaseActivityImpl at click time, since the replaceFragment call
        // below goes through this cast.
        BaseActivityImpl activity = (BaseActivityImpl) mContext;
        if (roomNode != null) {
            String key = roomNode.getRoomType().getKey();
            String label = roomNode.getRoomType().getLabel();
            String ref = roomNode.getRoomType().getWidgetRef();
            PresetTypeFragment fragment = PresetTypeFragment.newInst(label, "not set");
            // If no fragment comes back, navigation is skipped, but the key is still logged below.
            if (fragment != null) {
                fragment.setRoomNodeKey(key);
                fragment.setRoomWidgetRef(ref);

                fragment.setCurrentMode(PresetTypeFragment.LaunchMode.CLICK);
                activity.replaceFragment(R.id.home_fragment_container, fragment, BaseFragmentImpl.AnimationType.LEFT_RIGHT);
            }

            // Keys other than All, Entrance and FwdLounge log Unknown?. This switch only logs and
            // does not affect navigation.
            switch (key) {
                case "All":
                    Log.info("PRESETSEDIT ROOM", "All");
                break;
                case "Entrance":
                    Log.info("PRESETSEDIT ROOM", "Entrance");
                    break;
                case "FwdLounge":
                    Log.info("PRESETSEDIT ROOM", "FwdLounge");
                    break;
                default:
                    Log.info("PRESETSEDIT ROOM", "Unknown?");
            }
        }
        // The click is reported as handled even when roomNode is null and nothing happened.
        return true;
    }

    public boolean onStatusUpdate(StatusResponse response) {
        response.getControlIdInt();
        // Status updates are acknowledged with true, and no state changes here.
        return true;
    }
}
