/*
 * Feeds a list or grid with views owned by the nodes themselves. Each node builds its view once
 * from the fragment's activity, and later calls hand back that same view, so the convertView
 * argument is ignored. Before a reused view is returned, it is pulled out of any other container
 * it still sits in. It is then refreshed with the fragment's current colors, status and widget
 * visibility.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.button.MessageSender;
import com.galtebex.venue.cabinremote.ui.data.NodeList;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.widget.ExGridView;

public class EntmentScreenAdapter extends BaseAdapterImpl {
    private final BaseFragmentImpl mFragment;
    private final NodeList mNodeViews;

    public EntmentScreenAdapter(BaseFragmentImpl fragment, NodeList nodeViews) {
        mFragment = fragment;
        mNodeViews = nodeViews;
    }

    @Override
    public int getCount() {
        return mNodeViews.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AbstractNode entNode = (AbstractNode) mNodeViews.get(position);
        if (entNode.getNodeView() == null) {
            entNode.buildNodeView(mFragment.getBaseActivity());
        } else {
            View previousView = entNode.getNodeView();
            // A view whose parent is an AbsListView is left attached, since that list manages its
            // own children; only views held by other containers are detached.
            if ((previousView.getParent() != null) && !(previousView.getParent() instanceof AbsListView)) {
                // If this view is being reused (it was previously displayed
                // in another container), detach it from its original parent
                ((ViewGroup) previousView.getParent()).removeView(previousView);

                // The view may be reused in a different GridView; make sure it takes
                // the layout params that the new GridView expects
                if (parent instanceof ExGridView) {
                    previousView.setLayoutParams(((ExGridView) parent).generateDefaultLayoutParams());
                }

                // Reset any scaling left over from a previous animation
                previousView.setScaleX(1);
                previousView.setScaleY(1);
            }
        }

        ((MessageSender) entNode).setMessageSender(mFragment);
        entNode.getNodeView().setColorSettings(mFragment.getColorSettings());
        entNode.getNodeView().updateView(entNode);

        // Status and visibility both receive the same three colors: background, active and
        // disabled.
        entNode.getNodeView().updateStatus(entNode, mFragment.getColorSettings().getBgColor(),
                                        mFragment.getColorSettings().getMenuActiveColor(),
                                        mFragment.getColorSettings().getMenuDisabledColor()
        );
        entNode.getNodeView().updateWidgetVisibilty(entNode, mFragment.getColorSettings().getBgColor(),
                                        mFragment.getColorSettings().getMenuActiveColor(),
                                        mFragment.getColorSettings().getMenuDisabledColor()
        );

        return entNode.getNodeView();
    }
}
