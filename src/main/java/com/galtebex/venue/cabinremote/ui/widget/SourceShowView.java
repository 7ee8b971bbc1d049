/*
 * Contract for views that show a selected source node inside a given parent view.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.view.View;

import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

public interface SourceShowView {
     void showLopa(View parentView, SourceNode selectedNode);
     void showView(View parentView, SourceNode selectedNode );
}
