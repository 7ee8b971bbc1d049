package com.galtebex.venue.cabinremote.ui.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.util.Localization;

import java.util.ArrayList;

/**
 * Supplies roller items from a list of strings. Items are either a plain TextView built in code
 * (TEXT_VIEW_ITEM_RESOURCE) or a view inflated from a layout resource.
 */
public class RollerTextAdapter extends RollerAdapter {
    /** No resource ID. */
    protected static final int NO_RESOURCE = 0;

    /** Default value for the text view item. */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    protected int            itemResourceId;
    protected int            itemTextResourceId;
    protected int            emptyItemResourceId;

    protected Context        context;
    protected LayoutInflater inflater;

    /**
     * Stored as passed in, so later changes to that list change the count and texts the adapter
     * reports.
     */
    private ArrayList<String> items;

    /**
     * Opaque black until set.
     */
    private int textColor = Color.BLACK;
    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * @param context
     * @param items An array containing the strings with which to populate the
     *            data set
     */
    public RollerTextAdapter(Context context, ArrayList<String> items) {
        this(context, TEXT_VIEW_ITEM_RESOURCE, items);
    }

    protected RollerTextAdapter(Context context, int itemResource, ArrayList<String> items) {
        this(context, itemResource, NO_RESOURCE, items);
    }

    /**
     * With NO_RESOURCE as the text ID, the item view itself must be the TextView.
     */
    protected RollerTextAdapter(Context context, int itemResource, int itemTextResourceId,
            ArrayList<String> items) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResourceId;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public int getItemResource() {
        return itemResourceId;
    }

    public void setItemResource(int itemResource) {
        this.itemResourceId = itemResource;
    }

    public int getItemTextResource() {
        return itemTextResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public int getEmptyItemResource() {
        return emptyItemResourceId;
    }

    public void setEmptyItemResource(int emptyItemResourceId) {
        this.emptyItemResourceId = emptyItemResourceId;
    }

    /**
     * Returns the text for a specified position in the data set.
     * 
     * @param position The position of the item whose text we want within the
     *            adapter's data set.
     * @return The item's text.
     */
    protected String getItemText(int position) {
        return items.get(position);
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view;
        TextView textView;
        String text;

        // Out-of-range indexes return null instead of letting the list throw.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        view = cachedView;
        if (view == null) {
            view = getView(itemResourceId, parent);
        }
        // Locate the TextView.
        textView = getTextView(view, itemTextResourceId);
        if (textView != null) {
            // Retrieve the item's text.
            text = getItemText(index);
            // A null entry is shown as an empty string.
            textView.setText(Localization.localize(text == null ? "" : (CharSequence) text));
            // Applied to custom layouts as well, overriding their own text size.
            textView.setTextSize(20);
            // If no custom item layout is provided, create a
            // default one.
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                configureTextView(textView);
            }
        }
        return view;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        View view;
        // Inflate the view if necessary.
        view = cachedView;
        if (view == null) {
            // emptyItemResourceId starts as NO_RESOURCE, so without a setter call this returns the
            // cached view or null.
            view = getView(emptyItemResourceId, parent);
        }
        if (emptyItemResourceId == TEXT_VIEW_ITEM_RESOURCE && view instanceof TextView) {
            configureTextView((TextView) view);
        }
        return view;
    }

    /**
     * Configures the text view by setting the text color, centering the text
     * and limiting the line count to one.
     * 
     * @param textView The text view.
     */
    protected void configureTextView(TextView textView) {
        textView.setTextColor(getTextColor());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        textView.setLines(1);
    }

    /**
     * Returns a text view to hold a roller item's text.
     * 
     * @param view The view provided by Android for reuse.
     * @param textViewResourceId The resource identifier for a layout file that
     *            defines a text view.
     * @return The text view used to hold the item's text.
     */
    private TextView getTextView(View view, int textViewResourceId) {
        // A view with that ID that is not a TextView is reported as IllegalStateException. With no
        // text ID and a non-TextView item, null is returned, and getItem then returns the view
        // with no text set.
        try {
            if (textViewResourceId == NO_RESOURCE && view instanceof TextView) {
                return (TextView) view;
            } else if (textViewResourceId != NO_RESOURCE) {
                return (TextView) view.findViewById(textViewResourceId);
            } else {
                return null;
            }
        } catch (ClassCastException e) {
            throw new IllegalStateException("Requires the resource ID to be a TextView", e);
        }
    }

    /**
     * Instantiates a layout XML file into its corresponding
     * {@link android.view.View} objects.
     * 
     * @param resource The resource ID to inflate.
     * @param context The parent view group used to inflate a layout
     *            XML file.
     * @return The view hierarchy corresponding to the specified resource ID.
     */
    private View getView(int resource, ViewGroup context) {
        switch (resource) {
        case NO_RESOURCE:
            return null;
        case TEXT_VIEW_ITEM_RESOURCE:
            return new TextView(this.context);
        default:
            // attachToRoot is false so the parent's layout params are applied while the roller
            // attaches the view itself.
            return inflater.inflate(resource, context, false);
        }
    }

}
