/*
 * Lists the key/value items of a widget's first control as touchable rows and sends the chosen
 * item's value back through the action message sender. The constructor resolves the control id and
 * the item list once, through initAdapter. getView draws each item's localized key and shows the
 * check icon only on rows whose value matches the name given to setTeradakCamera. onItemClick
 * forwards the clicked item's value under that same control id. setColorSetting must be called
 * before the first row is inflated, because new rows read the colour setting.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.ViewHolder;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.Collections;
import java.util.List;

/**
 * Adapter for the camera source list
 */

public class TeradakCameraAdapter extends BaseAdapterImpl implements  AdapterView.OnItemClickListener {
    /**
     * List of DataMap Items
     */
    private List<DataMapType.ItemList.Item> items;
    /**
     * Message Sender to send action
     */
    private ActionMessageSender mMessageSender;
    /**
     * Layout Inflater
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Widget Information
     */
    private WidgetInfo mWidgetInfo;

    /**
     * Control ID for the Widget
     */
    private int mControlId;

    /**
     * Camera source name
     */
    private String mCameraSourceName = "";

    /**
     * Constructor for @TeradakCameraAdapter
     *
     * @param context
     * Application Context
     * @param messageSender
     * Message Sender to send action
     * @param widgetInfo
     * Widget information
     */
    public TeradakCameraAdapter(Context context, ActionMessageSender messageSender, WidgetInfo widgetInfo) {
        mMessageSender = messageSender;
        mWidgetInfo = widgetInfo;
        mLayoutInflater = LayoutInflater.from(context);
        // initAdapter reads mWidgetInfo, so it must run after the fields above are assigned.
        initAdapter();
    }

    /**
     * Initializes the Adapter
     */
    private void initAdapter() {
        List<Remoteconfiguration2.WidgetList.Widget.Control> controls = mWidgetInfo.obtainWidget().getControl();
        // With a null or empty control list, mControlId keeps its default 0 and the items are
        // looked up for control 0.
        if (controls != null && controls.size() > 0) {
            String controlIdValue = controls.get(0).getId();
            // An empty id gives an adapter with no rows, while a non-numeric id makes parseInt
            // throw NumberFormatException out of the constructor.
            if (controlIdValue.isEmpty()) {
                items = Collections.emptyList();
                return;
            } else {
                mControlId = Integer.parseInt(controlIdValue);
            }
        }
        items = mWidgetInfo.getControlInfo(mControlId).getDataMapInfo().getItemList();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int viewPosition, View convertView, ViewGroup parent) {
        if (mlistView == null) {
            if (parent instanceof ListView)
                mlistView = (ListView) parent;
        }

        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_colors_row, null);
            convertView.setBackgroundColor(mColorSetting.getMenuBgColor());
            holder = new ViewHolder();
            holder.setTextView((TextView) convertView.findViewById(R.id.tv_list_title));
            holder.setIcon((ImageView) convertView.findViewById(R.id.iv_right_selection));
            // The check starts hidden here, and its visibility is set again below on every bind.
            holder.getIcon().setVisibility(View.INVISIBLE);
            holder.getTextView().setTextColor(mColorSetting.getFgColor());
            holder.getIcon().getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();

        // The text and the check state are reset on every call because a recycled row may still
        // show another item.
        holder.getTextView().setText(Localization.localize(items.get(viewPosition).getKey()));
        convertView.setOnTouchListener(itemTouchListener);
        // For example, after setTeradakCamera("X") only rows whose item value equals "X" show the
        // check. The comparison is case-sensitive and uses the value, not the displayed key.
        if (mCameraSourceName.equals(items.get(viewPosition).getValue())) {
            holder.getIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getIcon().setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Sets the Color Setting to the ui elements
     *
     * @param colorSetting
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting) {
        mColorSetting = colorSetting;
    }

    /**
     * Handles the onclick of list item
     *
     * @param adapterView
     * @param view
     * @param i
     * @param l
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Sends the clicked item's value, not its key, under the control id resolved in
        // initAdapter, with no button status.
        mMessageSender.onReceive(mWidgetInfo, mControlId, items.get(i).getValue(), ButtonStatus.NONE);

    }

    /**
     * The name is only stored here, and rows show the new selection the next time getView binds
     * them.
     */
    public void setTeradakCamera(String cameraSource) {
        mCameraSourceName = cameraSource;
    }

}
