/*
 * Shows the entries of an ExtraNodes collection as preset items, each with a freshly built node
 * view. Before use, a caller supplies the colour settings and the fragment that receives the
 * nodes' messages. For each position, getView asks the cabin status whether that scene is disabled
 * for the preset's widget and marks the node to match. It then styles the view, using the PRESETS
 * location when the adapter was created from a drop-down.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.data.ExtraNodes;
import com.galtebex.venue.cabinremote.ui.datatypes.ExtraNodeBase;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

public class PresetsAdapter extends BaseAdapterImpl {
    private final Context mContext;

    /**
     * Chooses the colour-settings overload in getView; fixed at construction.
     */
    private boolean mCreatedFromDropDown;
    private ExtraNodes mPresets;
    /**
     * Null until setColorSettings is called; passed as is to each node view.
     */
    private ColorSetting mColorSetting;
    /**
     * Null until setmMessageSender is called; handed to each node before its view is built.
     */
    private Fragment mMessageSender;

    public void fillBgColor(boolean isFillBgColor) {
    }

    public PresetsAdapter (Context context, ExtraNodes presets, boolean isFromDropDown) {

        this.mContext = context;
        this.mPresets = presets;
        this.mCreatedFromDropDown = isFromDropDown;
    }

    @Override
    public int getCount() {
        return mPresets.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExtraNodeBase presetNode = mPresets.get(position);

        // Set before buildNodeView so the node has its sender when the view is created.
        // buildNodeView runs on every call, whatever convertView holds.
        presetNode.setMessageSender(mMessageSender);
        presetNode.buildNodeView(mContext);

        // The lookup is keyed by the id of the preset's widget and the preset's own id. Both
        // branches set the flag, so a scene that becomes enabled again is cleared on the next
        // bind.
        if (mCabinProxy.getCabinStatus().isSceneDisabled(presetNode.getWidgetInfo().getId(),mPresets.get(position).getId())){
            presetNode.setDisable(true);
        }else{
            presetNode.setDisable(false);
        }

        if(mCreatedFromDropDown){
            // Drop-down instances pass ViewLocation.PRESETS with the colours; other instances use
            // the plain overload.
            presetNode.getNodeView().setColorSettings(mColorSetting, ViewLocation.PRESETS);
        } else {
            presetNode.getNodeView().setColorSettings(mColorSetting);
        }

        presetNode.getNodeView().updateView(presetNode);
        presetNode.getNodeView().updateWidgetVisibilty(presetNode);

        return presetNode.getNodeView();
    }

    public void setColorSettings(ColorSetting colorSetting) {
        this.mColorSetting = colorSetting;
    }

    public Fragment getmMessageSender() {
            return mMessageSender;
    }

    public void setmMessageSender(Fragment mMessageSender) {
        this.mMessageSender = mMessageSender;
    }
}
