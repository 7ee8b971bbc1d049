/*
 * Node that wraps one LOPA area view and hands it back through getAreaView.
 */
package com.galtebex.venue.cabinremote.ui.datatypes;

import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;

public class GenericPanelAreaView extends AbstractNode {

    public GenericPanelAreaView(LopaAreaViewType.AreaView area) {
        super(area);
        // Repeats the assignment the super constructor already made.
        mAreaView = area;
    }

    public LopaAreaViewType.AreaView getAreaView() {
        return this.mAreaView;
    }

}
