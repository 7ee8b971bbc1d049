package com.galtebex.venue.cabinremote.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.galtebex.venue.cabinremote.ui.data.Entertainments;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.fragment.GenericNodeTypeEntmentOutputViewFragment;
import com.galtebex.venue.cabinremote.ui.widget.ExGridView;

/**
 * Uses the same view reuse as EntmentScreenAdapter, but takes colors from the copy made at
 * construction. It refreshes visibility here, not status.
 */
public class GenericNodeEntmentOutputViewAdapter extends BaseAdapterImpl{

    private final GenericNodeTypeEntmentOutputViewFragment mFragment;
    private final Entertainments mEntNodes;

    public GenericNodeEntmentOutputViewAdapter(GenericNodeTypeEntmentOutputViewFragment fragment,
                                               Entertainments nodes) {

        mFragment = fragment;
        mEntNodes = nodes;
        setColorSetting(fragment.getColorSettings());
    }

    @Override
    public int getCount() {

        return mEntNodes.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EntertainmentNode entNode = mEntNodes.get(position);
        if (entNode.getNodeView() == null) {
            // Create new node view
            View nodeView = entNode.buildNodeView(mFragment.getBaseActivity());
            // The tag records the position at the time the view was built; it is not updated when
            // the view is reused.
            nodeView.setTag(Integer.valueOf(position));

        } else {
            // Re-use existing view - make sure it is detached from anything it is currently added to
            View previousView = entNode.getNodeView();
            // A view still in an AbsListView is left in place, because that list manages its own
            // children. Any other parent must let go first, since a view cannot have two parents.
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

        // Runs on every call, so a reused view picks up this fragment as its sender and the
        // current colors.
        entNode.setMessageSender(mFragment);
        entNode.getNodeView().setColorSettings(mColorSetting);
        entNode.getNodeView().updateView(entNode);

        entNode.getNodeView().updateWidgetVisibilty(entNode, mColorSetting.getBgColor(), mColorSetting.getMenuActiveColor(), mColorSetting.getMenuDisabledColor());
        return entNode.getNodeView();
    }
}
