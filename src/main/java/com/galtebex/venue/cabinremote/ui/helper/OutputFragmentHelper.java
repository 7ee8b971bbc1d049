/*
 * Contract exposing an output fragment's current source node, launch mode and entertainment node
 * type, plus setters for dialog mode and the done-button listener.
 */
package com.galtebex.venue.cabinremote.ui.helper;

import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.fragment.OutputFragment;

public interface OutputFragmentHelper {
    public SourceNode getCurrentSourceNode();
    public OutputFragment.LaunchMode getCurrentMode();
    public EntertainmentNodeType getEntNode();

    public void setDialog(boolean isDialog);
    public boolean isMapNode();

    public void setOnDoneButtonClickListener(OutputFragment.OnDoneButtonClickListener onDoneButtonClickListener);
}
