/*
 * Shows media source nodes, each keeping its own view, which is built on its first bind through
 * the host's activity and refreshed with the host's colors on every bind. Unlike the outputs
 * adapter, it does not detach a reused view from an earlier parent.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.data.Sources;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

public class MediaSourcesAdapter extends BaseAdapterImpl {

    private final BaseFragmentImpl mFragment;
    private Sources mNodeViews = null;
    
    public MediaSourcesAdapter(BaseFragmentImpl fragment, Sources nodes) {
        mFragment = fragment;
        mNodeViews = nodes;
    }

    @Override
    public int getCount() {
        return mNodeViews.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SourceNode node = mNodeViews.get(position);
        node.setMessageSender(mFragment);

        View nodeConvertView = node.getNodeView();
        if (nodeConvertView == null) {
            node.buildNodeView(mFragment.getBaseActivity());
        }

        node.getNodeView().setColorSettings(mFragment.getColorSettings());
        node.getNodeView().updateView(node);
        node.getNodeView().updateWidgetVisibilty(node, mFragment.getColorSettings().getBgColor(),
                mFragment.getColorSettings().getMenuActiveColor(), mFragment.getColorSettings().getMenuDisabledColor());

        return node.getNodeView();
    }

    public void setUpdatedDataSource(Sources nodes) {
        mNodeViews = nodes;
        // Invalidates, then notifies, so the list drops its current rows before it redraws from
        // the new sources.
        notifyDataSetInvalidated();
        notifyDataSetChanged();
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    /**
     * Returns 0 for every position.
     */
    @Override
    public int getBackground(int position) {
        return 0;
    }
    
}
