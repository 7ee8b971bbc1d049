/*
 * Adds edit and keyboard callbacks. The second onEditModeChanged form also passes a click
 * listener, and onKeyboardAppear passes a height together with a visible flag.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.view.View;

/**
 * A widget that can be edited in place: it tells whether it is editable, follows the edit mode and
 * the soft keyboard.
 */
public interface ActionAwareWidgetExt extends ActionAwareWidget {
    boolean isEditable();

    void onEditModeChanged(boolean editMode);

    void onEditModeChanged(boolean editMode, View.OnClickListener listener);

    void onKeyboardAppear(int keyboardHeight, boolean visible);
}
