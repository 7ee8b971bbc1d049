/*
 * Shows media output nodes in a list or grid, and each node owns and reuses its own view instead
 * of the recycled convert view. Every bind refreshes that view's colors, status and widget
 * visibility from the node, with the host MediaFragment as the message sender.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.data.Entertainments;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.fragment.MediaFragment;
import com.galtebex.venue.cabinremote.ui.widget.ExGridView;

public class MediaOutputsAdapter extends BaseAdapterImpl {

    private final MediaFragment mFragment;
    private Entertainments mNodeViews = null;
    
    public MediaOutputsAdapter(MediaFragment fragment, Entertainments nodes) {
        mFragment = fragment;
        mNodeViews = nodes;
    }

    /**
     * Replaces the nodes without notifying, so the rows change only after the next data-set
     * notification.
     */
    public void setEntertainments(Entertainments entNodes) {
        mNodeViews = entNodes;
    }

    @Override
    public int getCount() {
        return mNodeViews.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       
        EntertainmentNode node = mNodeViews.get(position);
        
        // convertView is ignored; a node builds its view once through the activity and keeps it.
        View nodeConvertView = node.getNodeView();
        if (nodeConvertView == null) {
            node.buildNodeView(mFragment.getBaseActivity());
        } else {
            // detach a reused node view from its previous non-list parent and reset its transform
            if ((nodeConvertView.getParent() != null) && (nodeConvertView.getParent() instanceof AbsListView != true)) {
                ((ViewGroup) nodeConvertView.getParent()).removeView(nodeConvertView);
                // Default grid layout params replace those left behind by the previous parent.
                if (parent instanceof ExGridView) { nodeConvertView.setLayoutParams(((ExGridView) parent).generateDefaultLayoutParams()); }
                nodeConvertView.setScaleX(1);nodeConvertView.setScaleY(1);
                nodeConvertView.setRotation(0);
            }
        }

        // The node view must contain tv_source_string, and it is forced visible on every bind.
        TextView tv = (TextView) node.getNodeView().findViewById(R.id.tv_source_string);
        tv.setVisibility(View.VISIBLE);
                
        node.setMessageSender(mFragment);
        node.getNodeView().setColorSettings(mFragment.getColorSettings());
        // Each bind clears the active state before the view is refreshed.
        node.setActive(false);
        node.getNodeView().updateView(node);
        node.getNodeView().updateStatus(node, mFragment.getColorSettings().getBgColor(), mFragment.getColorSettings().getMenuActiveColor(),
                mFragment.getColorSettings().getMenuDisabledColor());
        node.getNodeView().updateWidgetVisibilty(node, mFragment.getColorSettings().getBgColor(),
                mFragment.getColorSettings().getMenuActiveColor(), mFragment.getColorSettings().getMenuDisabledColor());
        
        return node.getNodeView();
    }
    
}
