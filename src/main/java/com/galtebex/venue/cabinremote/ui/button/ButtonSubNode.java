/*
 * Lets a sub node build its own view and handler.
 */
package com.galtebex.venue.cabinremote.ui.button;

import android.content.Context;

public interface ButtonSubNode {
    NodeBaseView buildNodeSubView(Context context);
    public ButtonNodeHandler buildSubHandaler();
}
