/*
 * Handles clicks on a preset-view button. It expects PresetTypeFragment.getInst and
 * PresetViewFragment.getInst to return live instances. On click it builds a key from the type
 * fragment's room node key, the view fragment's preset-type label and this view's label. It then
 * looks up the preset-source list stored under that key in CabinDesk's presets-edit map. A list of
 * exactly one source is shown in place in the PresetViewFragment, and any other size opens a
 * PresetSourceFragment. setContext must run before onClick, since the context is cast to
 * BaseActivityImpl.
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
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.PresetSourceNodeList;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetSourceNode;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetViewNode;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.fragment.PresetTypeFragment;
import com.galtebex.venue.cabinremote.ui.fragment.PresetViewFragment;

public class Button_PRESETVIEW_Handler implements ButtonNodeHandler {

    private PresetViewNode presetViewNode;
    private Context mContext;

    /**
     * Constructor for Button_PRESETVIEW_Handler
     */

    protected Button_PRESETVIEW_Handler(final PresetViewNode node){
        presetViewNode = node;
    }

    protected void setContext(Context context){
        mContext = context;
    }

    private void showChangedBadge() {
        PresetViewFragment _presetViewFragment = PresetViewFragment.getInst();
        if (null != _presetViewFragment) {
            _presetViewFragment.setSelectedBtn(presetViewNode);
            _presetViewFragment.setBadge();
        }
    }

    @Override
    public boolean onStatusUpdate(StatusResponse response){
        // No control ids are handled; every status update is accepted without any change.
        switch(response.getControlIdInt()){
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onClick(View v){
        BaseActivityImpl _context =
                (BaseActivityImpl)mContext;
        if(null != presetViewNode){
            String _key = presetViewNode.getPresetViewType().getKey();
            String _label = presetViewNode.getPresetViewType().getLabel();
            String _roomNodeKey = PresetTypeFragment.getInst().getRoomNodeKey();
            PresetTypeFragment.getInst().getRoomWidgetRef();
            // Plain concatenation with no separator: for example, room key "R1", type label "Cabin
            // Presets" and view label "Sleeping" give "R1Cabin PresetsSleeping", which must equal
            // the key the list was stored under.
            String _presetSourceNodeListKey = (_roomNodeKey + PresetViewFragment.getInst().getPresetTypeNodeLabel() + _label);
            PresetSourceNodeList _presetSourceNodeList = (PresetSourceNodeList) CabinDesk.getInst().getPresetsEditKeyList()
                    .get(_presetSourceNodeListKey);
            // a single source is shown directly, otherwise the source list is opened
            if (_presetSourceNodeList.size() == 1) {
                // With one source, its layout ref is copied onto the view type first, so the view
                // node carries that layout ref when showView receives it along with the source
                // label.
                PresetSourceNode _presetSourceNode = _presetSourceNodeList.get(0);
                if (null != _presetSourceNode) {
                    String _key2 = _presetSourceNode.getPresetSourceType().getLabel();
                    Log.info("PRESETSEDIT PRESETSOURCE", "" + _key2 + " " + _presetSourceNode.getPresetSourceType().getLayoutRef() + " " + _presetSourceNode.getPresetSourceType().getWidgetRef());
                    presetViewNode.getPresetViewType().setLayoutRef(_presetSourceNode.getPresetSourceType().getLayoutRef());
                    PresetViewFragment.getInst().showView(v, presetViewNode, _key2);
                }
            } else {
                // Every size other than one lands here: a new PresetSourceFragment receives the
                // view's key and label and replaces the home container content.
                PresetSourceFragment _presetSourceFragment =
                        PresetSourceFragment.newInst(_label, "not set");
                if (null != _presetSourceFragment) {
                    _presetSourceFragment.setPresetViewNodeKey(_key);
                    _presetSourceFragment.setPresetViewNodeLabel(_label);
                    _presetSourceFragment
                            .setCurrentMode(PresetSourceFragment.LaunchMode.CLICK);
                    _context.replaceFragment(
                            R.id.home_fragment_container,
                            _presetSourceFragment,
                            BaseFragmentImpl.AnimationType.LEFT_RIGHT);
                }
                // The key, not the label, picks the log line; any other key logs "Unknown?" and
                // changes nothing else.
                switch (_key) {
                    case "Sleeping":
                        Log.info("PRESETSEDIT PRESETVIEW", "Sleeping");
                        break;

                    case "Boarding":
                        Log.info("PRESETSEDIT PRESETVIEW", "Boarding");
                        break;
                    default:
                        Log.info("PRESETSEDIT PRESETVIEW", "Unknown?");
                        break;
                }
            }
        }
        return true;
    }
}
