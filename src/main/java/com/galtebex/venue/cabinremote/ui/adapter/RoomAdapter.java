package com.galtebex.venue.cabinremote.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.galtebex.venue.cabinremote.ui.data.RoomNodeList;
import com.galtebex.venue.cabinremote.ui.datatypes.RoomNode;
import com.galtebex.venue.cabinremote.ui.fragment.RoomFragment;
import com.galtebex.venue.cabinremote.ui.widget.ExGridView;

/**
 * Nodes own their views and the same view is returned every time, so convertView is never used.
 */
public class RoomAdapter extends BaseAdapterImpl {

    private final RoomFragment mFragment;
    private final RoomNodeList mNodeViews;

    public RoomAdapter(RoomFragment fragment,
                       RoomNodeList nodeViews) {
        this.mFragment = fragment;
        this.mNodeViews = nodeViews;
    }

    @Override
    public int getCount() {
        return mNodeViews.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomNode node = mNodeViews.get(position);

        if (node.getNodeView() == null) {
            node.buildNodeView(mFragment.getBaseActivity());
        } else {
            // Detach a cached node view from a foreign parent before reusing it
            View nod = node.getNodeView();
            // A view held by a list view is left in place. One in any other parent is detached
            // first, because a view with a parent cannot be added again.
            if (nod.getParent() != null && !(nod.getParent() instanceof AbsListView)) {
                ViewGroup vg = (ViewGroup) nod.getParent();
                vg.removeView(nod);
                if (parent instanceof ExGridView) {
                    // Replaces layout params from the previous parent with grid defaults.
                    nod.setLayoutParams(((ExGridView) parent).generateDefaultLayoutParams());
                }
                nod.setScaleX(1f);
                nod.setScaleY(1f);
            }
        }

        node.setMessageSender(mFragment);
        // Sets the foreground colour on the fragment's shared settings object to 0 on every call,
        // before it is handed to the view. Anything else reading those settings sees the change
        // too.
        mFragment.getColorSettings().setFgColor(0);
        node.getNodeView().setColorSettings(mFragment.getColorSettings());
        node.getNodeView().updateView(node);
        node.getNodeView().updateStatus(node, mFragment.getColorSettings().getBgColor(), mFragment.getColorSettings().getMenuActiveColor(),mFragment.getColorSettings().getMenuDisabledColor());
        node.getNodeView().updateWidgetVisibilty(node, mFragment.getColorSettings().getBgColor(), mFragment.getColorSettings().getMenuActiveColor(), mFragment.getColorSettings().getMenuDisabledColor());
        return node.getNodeView();
    }

}
