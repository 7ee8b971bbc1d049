package com.galtebex.venue.cabinremote.ui.adapter;

import com.galtebex.venue.cabinremote.ui.data.GenericPanelNodes;
import com.galtebex.venue.cabinremote.ui.fragment.GenericPanelFragment;

/**
 * Grid of one zone's generic panel nodes. Rows are the nodes' own views, bound like the
 * entertainment grid; the panel fragment is the nodes' message sender.
 */
public class GenericPanelAdapter extends EntmentScreenAdapter {

    public GenericPanelAdapter(GenericPanelFragment fragment, GenericPanelNodes nodes) {
        super(fragment, nodes);
    }
}
