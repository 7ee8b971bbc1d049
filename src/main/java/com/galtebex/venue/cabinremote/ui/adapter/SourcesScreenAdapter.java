package com.galtebex.venue.cabinremote.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.data.Sources;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.widget.ExGridView;

/**
 * Adapter for Source screen
 */

public class SourcesScreenAdapter extends BaseAdapterImpl {

    private final BaseFragmentImpl mFragment;

    private Sources mNodeViews;

    /**
     * @param fragment
     * the Fragment.
     * @param data
     * the data.
     */
    public SourcesScreenAdapter(BaseFragmentImpl fragment, Sources data) {
        mFragment = fragment;
        mNodeViews = data;
    }

    /**
     * Update the new data
     *
     * @param nodes
     * set the updated data here.
     * set the data in node variable.
     */
    public void setUpdatedDataSource(Sources nodes) {
            mNodeViews = nodes;
            // The list first drops its current views as invalid, then is told to fetch the data
            // again.
            notifyDataSetInvalidated();
            notifyDataSetChanged();
    }

    /**
     * Gets the number of items in the data set represented by this adapter.
     *
     * @return the count
     */
    @Override
    public int getCount() {
        // Only nodes that are neither hidden nor now-playing-only count. For example, 5 nodes with
        // 2 of them hidden give a count of 3.
        int count = 0;

        for (int i = 0; i < mNodeViews.size(); i++) {
            if (!mNodeViews.get(i).isHidden() && !mNodeViews.get(i).isShowOnNowPlayingOnly()) {
                count ++;
            }
        }

        return count;
    }

    /**
     * Gets the background.
     *
     * @param position
     * the position
     * set the position in position variable.
     * @return the background
     */
    @Override
    public int getBackground(int position) {
        return 0;
    }


    /**
     * Gets the view.
     *
     * @param position
     * the position
     * @param convertView
     * the convert view
     * set the position in position variable.
     * @param container
     * the container.
     * @return the nodeview.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup container) {

        SourceNode node = null;

        // Maps a visible position to a raw index. Each skipped node moves the target one step on.
        // For [A, hidden B, C] at position 1, B raises posChange to 2, so C is chosen. A skipped
        // node can never match, because posChange has already moved past it.
        for (int i = 0, posChange = position; i < mNodeViews.size(); i++) {
          if(mNodeViews.get(i).isHidden() || mNodeViews.get(i).isShowOnNowPlayingOnly())posChange++;
            if (i == posChange) {
                node = mNodeViews.get(i);
                break;
            }
        }
        //if node got null then assign with source node list
        if (node == null) node = mNodeViews.get(position);
        node.setMessageSender(mFragment);

        // Each node owns its view, builds it once and reuses it, so convertView is not used.
        if (node.getNodeView() == null) {
            node.buildNodeView(mFragment.getBaseActivity());

        } else {
            View v = node.getNodeView();
            // A cached view still attached to some non-list parent is detached first, because a
            // view can have only one parent. Its scale and grid layout parameters are then reset.
            if(v.getParent() != null && !(v.getParent() instanceof AbsListView)) {
                ViewGroup parent = (ViewGroup) v.getParent();
                parent.removeView(v);
                if(container instanceof ExGridView)
                    v.setLayoutParams(((ExGridView)container).generateDefaultLayoutParams());
                v.setScaleX(1);
                v.setScaleY(1);
            }
        }
        node.getNodeView().setColorSettings(mFragment.getColorSettings());
        node.getNodeView().updateView(node);

        int iconColor = mFragment.getColorSettings().getMenuDisabledColor();
        // The icon uses the foreground colour only for LOPA_STACK or single-stack back types. All
        // other types get the disabled colour.
        if(node.getBackType() == BackType.LOPA_STACK || BackType.isSingleStack(node.getBackType()))
            iconColor = mFragment.getColorSettings().getFgColor();

        node.getNodeView().updateWidgetVisibilty(node, mFragment.getColorSettings().getBgColor(), mFragment.getColorSettings().getMenuActiveColor(), iconColor);

        return node.getNodeView();
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }
}
