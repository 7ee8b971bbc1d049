/*
 * Adapts the panel's nodes to the entertainment grid's row binding, giving each node the panel
 * fragment as its message sender just before its view is bound.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.galtebex.venue.cabinremote.ui.data.GenericPanelNodes;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.fragment.GenericPanelFragment;

/**
 * Grid of one zone's generic panel nodes. Rows are the nodes' own views, bound like the
 * entertainment grid; the panel fragment is the nodes' message sender.
 */
public class GenericPanelAdapter extends EntmentScreenAdapter {
    private final GenericPanelFragment mPanelFragment;
    private final GenericPanelNodes mPanelNodes;

    public GenericPanelAdapter(GenericPanelFragment fragment, GenericPanelNodes nodes) {
        super(fragment, nodes);
        mPanelFragment = fragment;
        mPanelNodes = nodes;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The button views read their sender's colours while they are built.
        ((GenericPanelNode) mPanelNodes.get(position)).setMessageSender(mPanelFragment);
        return super.getView(position, view, parent);
    }
}
