/*
 * Keeps a plain list of observers. RollerView registers one when it is given this adapter and
 * unregisters it when switched to another. notifyDataChangedEvent calls onChanged on each observer
 * in registration order.
 */
package com.galtebex.venue.cabinremote.ui.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the item views of a RollerView. notifyDataChangedEvent tells the rollers showing this
 * adapter to rebuild their items.
 */
public abstract class RollerAdapter {
    private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    public abstract int getItemsCount();

    public abstract View getItem(int index, View cachedView, ViewGroup parent);

    /** The view shown when there are no items; null shows nothing. */
    public abstract View getEmptyItem(View cachedView, ViewGroup parent);

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    public void notifyDataChangedEvent() {
        // A copy is iterated so an observer may unregister during onChanged without breaking the
        // loop.
        for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
            observer.onChanged();
        }
    }
}
