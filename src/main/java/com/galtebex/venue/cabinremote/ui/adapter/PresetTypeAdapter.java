/*
 * Lists the nodes of a PresetTypeNodeList for a PresetTypeFragment, one item per node. Views are
 * cached on the nodes rather than recycled through convertView. Each call builds the node's view
 * on first use, or frees an existing view from a non-list parent. It then wires the fragment in as
 * message sender and colour source and refreshes the view for the node's current state.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.galtebex.venue.cabinremote.ui.data.PresetTypeNodeList;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetTypeNode;
import com.galtebex.venue.cabinremote.ui.fragment.PresetTypeFragment;
import com.galtebex.venue.cabinremote.ui.widget.ExGridView;

public class PresetTypeAdapter extends BaseAdapterImpl {

    private final PresetTypeFragment mFragment;
    /**
     * Backing list; getCount returns its size and getView reads the node at the same index.
     */
    private final PresetTypeNodeList mNodeViews;

    public PresetTypeAdapter(PresetTypeFragment fragment,
                             PresetTypeNodeList nodeViews) {
        this.mFragment = fragment;
        this.mNodeViews = nodeViews;
    }

    @Override
    public int getCount() {
        return mNodeViews.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PresetTypeNode node = mNodeViews.get(position);
        if (node.getNodeView() == null) {
            node.buildNodeView(mFragment.getBaseActivity());
        } else {
            // Detach a cached node view from a foreign parent before reusing it
            View nod = node.getNodeView();
            // Adding a view that already has a parent fails, so a view left in some other
            // container is detached here. Parents that are AbsListView subclasses are skipped.
            if (nod.getParent() != null && !(nod.getParent() instanceof AbsListView)) {
                ViewGroup vg = (ViewGroup) nod.getParent();
                vg.removeView(nod);
                if (parent instanceof ExGridView) {
                    // Only an ExGridView parent supplies fresh default layout params; in any other
                    // parent the detached view keeps the params of the container it left.
                    nod.setLayoutParams(((ExGridView) parent).generateDefaultLayoutParams());
                }
                // Undoes any scale the view was given while it sat in the other container.
                nod.setScaleX(1f);
                nod.setScaleY(1f);
            }
        }

        node.setMessageSender(mFragment);
        node.getNodeView().setColorSettings(mFragment.getColorSettings());
        node.getNodeView().updateView(node);
        // The fragment's colour settings are read again for each argument, so the status and
        // visibility updates use the values current at this call.
        node.getNodeView().updateStatus(node, mFragment.getColorSettings().getBgColor(), mFragment.getColorSettings().getMenuActiveColor(),
                mFragment.getColorSettings().getMenuDisabledColor());
        node.getNodeView().updateWidgetVisibilty(node, mFragment.getColorSettings().getBgColor(), mFragment.getColorSettings().getMenuActiveColor(), mFragment.getColorSettings().getMenuDisabledColor());
        return node.getNodeView();
    }
}
