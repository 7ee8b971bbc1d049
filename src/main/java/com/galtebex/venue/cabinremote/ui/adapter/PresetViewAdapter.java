/*
 * Binds each entry of a PresetViewNodeList to a PresetViewFragment's grid or list, using the view
 * each node caches on itself in place of convertView. A missing view is built from the fragment's
 * activity. An existing one is taken out of any non-list parent it is still attached to. Before
 * the node is refreshed, the fragment re-renders its modified badges. The fragment is then set as
 * message sender and colour source, and the node's view is updated.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.galtebex.venue.cabinremote.ui.data.PresetViewNodeList;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetViewNode;
import com.galtebex.venue.cabinremote.ui.fragment.PresetViewFragment;
import com.galtebex.venue.cabinremote.ui.widget.ExGridView;

public class PresetViewAdapter extends BaseAdapterImpl {

    private final PresetViewFragment mFragment;
    /**
     * Source of items; getCount is its size and getView takes the node at the requested position.
     */
    private final PresetViewNodeList mNodeViews;

    public PresetViewAdapter(PresetViewFragment fragment,
                               PresetViewNodeList nodeViews) {
        this.mFragment = fragment;
        this.mNodeViews = nodeViews;
    }

    @Override
    public int getCount() {
        return mNodeViews.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PresetViewNode node = mNodeViews.get(position);

        if (node.getNodeView() == null) {
            node.buildNodeView(mFragment.getBaseActivity());
        } else {
            // Detach a cached node view from a foreign parent before reusing it
            View nod = node.getNodeView();
            // A cached view attached to a non-AbsListView container is detached first, since a
            // view with a parent cannot be added to another one.
            if (nod.getParent() != null && !(nod.getParent() instanceof AbsListView)) {
                ViewGroup vg = (ViewGroup) nod.getParent();
                vg.removeView(nod);
                if (parent instanceof ExGridView) {
                    // Gives the detached view the grid's default layout params in place of the
                    // previous container's.
                    nod.setLayoutParams(((ExGridView) parent).generateDefaultLayoutParams());
                }
                // Restores full scale on both axes after the move out of the other container.
                nod.setScaleX(1f);
                nod.setScaleY(1f);
            }
        }

        // Runs on every getView call, so once for each item the list binds, not once per refresh.
        mFragment.renderModifiedBadges();
        node.setMessageSender(mFragment);
        node.getNodeView().setColorSettings(mFragment.getColorSettings());
        node.getNodeView().updateView(node);
        // Both this call and the next pass the fragment's background, menu active and menu
        // disabled colours.
        node.getNodeView().updateStatus(node, mFragment.getColorSettings().getBgColor(), mFragment.getColorSettings().getMenuActiveColor(),
                mFragment.getColorSettings().getMenuDisabledColor());
        node.getNodeView().updateWidgetVisibilty(node, mFragment.getColorSettings().getBgColor(), mFragment.getColorSettings().getMenuActiveColor(), mFragment.getColorSettings().getMenuDisabledColor());

        return node.getNodeView();
    }
}
