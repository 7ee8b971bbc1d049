/*
 * Shows circuit breaker items in a popover list and refreshes them from status messages.
 * Construction inflates the layout and, on tablets and phablets, resizes the list. setColorSetting
 * and setControlMessageSender must run before attachWidgetInfo, which builds a
 * CircuitBreakerAdapter from the widget info, sender and colors and wires it to the list.
 * onControlMessageReceived can run only after attachWidgetInfo; it parses matching status payloads
 * as JSON and hands the items to the adapter.
 */
package com.galtebex.venue.cabinremote.ui.widget.circuitbreaker;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.adapter.CircuitBreakerAdapter;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public class CircuitBreakerLayout1 extends LinearLayout implements ActionAwareWidget {

    private CircuitBreakerAdapter mAdapter;
    private ColorSetting mColorSetting;
    private WidgetInfo mWidgetInfo;
    private ActionMessageSender mActionMessageSender;
    private ListView mListView;

    public CircuitBreakerLayout1(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CircuitBreakerLayout1(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircuitBreakerLayout1(final Context context) {
        super(context);
        init();
    }

    /**
     * All three constructors call this. Inflating with attachToRoot true adds the popover layout
     * as a child of this LinearLayout, so findViewById finds the list right away.
     */
    private void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.list_view_popover, this, true);
        mListView = (ListView) findViewById(R.id.list_popover);
        final TargetDeviceKind targetDeviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
        if (targetDeviceKind == TargetDeviceKind.TABLET || targetDeviceKind == TargetDeviceKind.PHABLET) {
            // The params object is the one the list holds, so changing its width and height in
            // place takes effect at the next layout pass. Other device kinds keep the sizes from
            // the XML.
            final LayoutParams params = (LayoutParams) mListView.getLayoutParams();
            params.width = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.cabincolors_width);
            params.height = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.cabincolors_height);
        }
    }

    @Override
    public void setControlMessageSender(final ActionMessageSender mActionMessageSender) {
        this.mActionMessageSender = mActionMessageSender;
    }

    @Override
    public void onControlMessageReceived(final ReceivedStatusEvent event) {
        // A new Gson and list type are built for each message.
        final Gson gson = new Gson();
        final Type t = new TypeToken<Collection<CircuitBreakerListItem>>() {
        }.getType();
        final StatusResponse response = event.response;

        // Only responses with widget type id "116", this widget's instance id and control id 2
        // update the list; all others are ignored. mWidgetInfo and mAdapter must already be set by
        // attachWidgetInfo.
        if ("116".equals(response.getWidgetTypeId())) {
            if (mWidgetInfo.getInstanceIdInt() == response.getInstanceIdInt() && response.getControlIdInt() == 2) {
                // The value's string form is parsed as a JSON array. For a Collection type Gson
                // creates an ArrayList, which this assignment relies on. Text that is not valid
                // JSON makes Gson throw. requestLayout re-measures the widget after the items
                // change.
                final String stringBreaker = response.getValue().toString();
                ArrayList<CircuitBreakerListItem> fromJson = gson.fromJson(stringBreaker, t);
                mAdapter.setListItem(fromJson);
                requestLayout();
            }
        }
    }

    @Override
    public void attachWidgetInfo(final WidgetInfo widgetInfo) {
        // Reads mActionMessageSender and mColorSetting, so both setters must run first.
        // mColorSetting must be non-null because its colors are read without a check. The adapter
        // is both the data source and the item click listener.
        mWidgetInfo = widgetInfo;
        mAdapter = new CircuitBreakerAdapter(getContext(), mActionMessageSender, getWidgetInfo());
        mAdapter.setColorSetting(mColorSetting);
        mListView.setAdapter(mAdapter);
        mListView.getSelector().setColorFilter(mColorSetting.getMenuActiveColor(), PorterDuff.Mode.SRC_ATOP);
        mListView.setOnItemClickListener(mAdapter);
        // Draws a 1-pixel divider in the foreground color between rows.
        mListView.setDivider(new ColorDrawable(mColorSetting.getFgColor()));
        mListView.setDividerHeight(1);
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(final ColorSetting colorSetting, final ViewLocation location) {
        // location is not read. A null setting is stored as is, and the background is left
        // unchanged.
        mColorSetting = colorSetting;
        if (colorSetting != null) {
            mListView.setBackgroundColor(colorSetting.getMenuBgColor());
        }

    }

    @Override
    public View getWidgetView() {
        return this;
    }

}
