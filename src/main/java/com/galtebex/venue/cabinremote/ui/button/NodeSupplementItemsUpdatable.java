/*
 * Hook a node view uses to refresh items beyond icon and label.
 */
package com.galtebex.venue.cabinremote.ui.button;

public interface NodeSupplementItemsUpdatable {
    void updateAdditionalViewItems();
}
