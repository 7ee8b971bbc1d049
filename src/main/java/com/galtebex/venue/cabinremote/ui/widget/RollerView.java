/*
 * Builds one child view per adapter item into a vertical LinearLayout inside the ScrollView, and
 * rebuilds all of them when the adapter notifies through mDataObserver. Each item's click listener
 * captures its index and reports it to every listener while the roller is enabled. setCurrentItem
 * marks the chosen child selected and, after layout, scrolls so that it sits centred. A rebuild
 * reapplies that selection.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.galtebex.venue.cabinremote.ui.widget.adapter.RollerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical, scrolling list of the adapter's items. A tap on an item reports its index to the
 * clicking listeners while the roller is enabled; the current item is selected and scrolled to the
 * middle.
 */
public class RollerView extends ScrollView {

    public interface OnRollerClickedListener {
        void onItemClicked(RollerView roller, int itemIndex);
    }

    private final LinearLayout mItems;
    private final List<OnRollerClickedListener> mClickingListeners = new ArrayList<OnRollerClickedListener>();
    private RollerAdapter mAdapter;
    /**
     * -1 means nothing has been chosen yet; the value survives rebuilds and is reapplied while it
     * is still in range.
     */
    private int mCurrentItem = -1;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildItems();
        }
    };

    public RollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.VERTICAL);
        addView(mItems, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setViewAdapter(RollerAdapter adapter) {
        // Unregisters from the old adapter so its later changes no longer rebuild this roller.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        buildItems();
    }

    public void addClickingListener(OnRollerClickedListener listener) {
        mClickingListeners.add(listener);
    }

    /**
     * An index outside the adapter's items is ignored.
     */
    public void setCurrentItem(int index, final boolean animated) {
        if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount()) {
            return;
        }
        mCurrentItem = index;
        for (int i = 0; i < mItems.getChildCount(); i++) {
            // Only the child at index is selected; all others are cleared.
            mItems.getChildAt(i).setSelected(i == index);
        }
        final View item = mItems.getChildAt(index);
        // Runs after layout, when the item's position is known.
        post(new Runnable() {
            @Override
            public void run() {
                // Worked case: item top 300, item height 50, roller height 200 gives y = 300 - 75
                // = 225, which puts the item's middle at the roller's middle. Near the top the
                // result is clamped to 0.
                int y = Math.max(0, item.getTop() - (getHeight() - item.getHeight()) / 2);
                if (animated) {
                    smoothScrollTo(0, y);
                } else {
                    scrollTo(0, y);
                }
            }
        });
    }

    private void buildItems() {
        // Every rebuild drops all children and makes new views; getItem is always passed a null
        // cachedView.
        mItems.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getItemsCount();
        // With no items only the adapter's empty view is shown, and the selection is left
        // untouched.
        if (count == 0) {
            View empty = mAdapter.getEmptyItem(null, mItems);
            if (empty != null) {
                mItems.addView(empty);
            }
            return;
        }
        for (int i = 0; i < count; i++) {
            // A final copy of i for the listener, so each item reports its own index.
            final int index = i;
            View item = mAdapter.getItem(i, null, mItems);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEnabled()) {
                        return;
                    }
                    // Iterates over a copy, so a listener may add listeners while it is being
                    // notified.
                    for (OnRollerClickedListener listener : new ArrayList<OnRollerClickedListener>(mClickingListeners)) {
                        listener.onItemClicked(RollerView.this, index);
                    }
                }
            });
            mItems.addView(item);
        }
        if (mCurrentItem >= 0 && mCurrentItem < count) {
            setCurrentItem(mCurrentItem, false);
        }
    }
}
