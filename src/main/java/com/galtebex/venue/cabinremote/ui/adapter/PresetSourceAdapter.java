/*
 * Feeds a PresetSourceFragment's grid or list with one item per entry of a PresetSourceNodeList.
 * Each node keeps its own view, so getView ignores convertView and reuses the node's cached view.
 * The first time, it builds that view from the fragment's activity; later, it pulls the view out
 * of any non-list container that still holds it. Then it binds the fragment as message sender,
 * pushes the fragment's colour settings and refreshes the view's content, status and widget
 * visibility.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.galtebex.venue.cabinremote.ui.data.PresetSourceNodeList;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetSourceNode;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ExGridView;

public class PresetSourceAdapter extends BaseAdapterImpl {

    private final PresetSourceFragment mFragment;
    /**
     * Owns one PresetSourceNode per position; getCount and getView index straight into it, so
     * positions run from 0 to size() - 1.
     */
    private final PresetSourceNodeList mNodeViews;

    public PresetSourceAdapter(PresetSourceFragment fragment,
                               PresetSourceNodeList nodeViews) {
        this.mFragment = fragment;
        this.mNodeViews = nodeViews;
    }

    @Override
    public int getCount() {
        return mNodeViews.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PresetSourceNode node = mNodeViews.get(position);

        if (node.getNodeView() == null) {
            node.buildNodeView(mFragment.getBaseActivity());
        } else {
            // Detach a cached node view from a foreign parent before reusing it
            View nod = node.getNodeView();
            // A View can have only one parent, so a cached view still held by another container
            // must be removed before the list adds it. A parent that is itself an AbsListView is
            // left as it is.
            if (nod.getParent() != null && !(nod.getParent() instanceof AbsListView)) {
                ViewGroup vg = (ViewGroup) nod.getParent();
                vg.removeView(nod);
                if (parent instanceof ExGridView) {
                    // The old container's layout params would travel with the view; the grid's
                    // default params replace them. Other parent types keep the old params.
                    nod.setLayoutParams(((ExGridView) parent).generateDefaultLayoutParams());
                }
                // Resets any scaling the view carried in its previous container.
                nod.setScaleX(1f);
                nod.setScaleY(1f);
            }
        }

        node.setMessageSender(mFragment);
        node.getNodeView().setColorSettings(mFragment.getColorSettings());
        node.getNodeView().updateView(node);
        // updateStatus and updateWidgetVisibilty receive the same three colours from the
        // fragment's settings: background, menu active and menu disabled.
        node.getNodeView().updateStatus(node, mFragment.getColorSettings()
            .getBgColor(), mFragment.getColorSettings().getMenuActiveColor(),mFragment.getColorSettings().getMenuDisabledColor());
        node.getNodeView().updateWidgetVisibilty(node, mFragment.getColorSettings()
                .getBgColor(), mFragment.getColorSettings().getMenuActiveColor(), mFragment.getColorSettings().getMenuDisabledColor());
        return node.getNodeView();
    }
}
