/*
 * Lets an object return its NodeBaseView or build one for a Context.
 */
package com.galtebex.venue.cabinremote.ui;

import android.content.Context;

import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;

public interface NodeView {
    public NodeBaseView getNodeView();

    public NodeBaseView buildNodeView(Context context);
}
