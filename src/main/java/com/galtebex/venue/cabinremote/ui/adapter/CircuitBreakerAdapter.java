/*
 * Shows circuit breaker items as rows of name and status. Each item's status string is looked up
 * in the data map of the widget's first control, and the mapped value is localized for display.
 * The constructor resolves that data map once; setListItem then replaces the rows, and getView
 * binds them using this class's own color setting, which setColorSetting must supply before the
 * first row is drawn. A tap on a row sends the item's id through the message sender for widgets of
 * type 116.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.CircuitBreakerViewHolder;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.circuitbreaker.CircuitBreakerListItem;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.ArrayList;
import java.util.List;

public class CircuitBreakerAdapter extends BaseAdapterImpl implements AdapterView.OnItemClickListener {
    private List<CircuitBreakerListItem> list = new ArrayList<CircuitBreakerListItem>();
    private LayoutInflater mLayoutInflater;


    /**
     * Separate from the base class field of the same name; setColorSetting here fills only this
     * one, and getView reads it when inflating a row.
     */
    private ColorSetting mColorSetting;
    private ActionMessageSender mMessageSender;
    private WidgetInfo mWidgetInfo;
    private DataMapInfo dataMap;
    private int mControlId;

    public CircuitBreakerAdapter(Context context,
                                 ActionMessageSender messageSender, WidgetInfo widgetInfo) {
        this.mMessageSender = messageSender;
        this.mWidgetInfo = widgetInfo;
        this.mLayoutInflater = LayoutInflater.from(context);
        initAdapter();
    }

    private void initAdapter () {
        List<Remoteconfiguration2.WidgetList.Widget.Control> list = this.mWidgetInfo.obtainWidget().getControl();
        if (null != list && list.size() > 0) {
            // Only the first control's id is used; with no controls, mControlId stays 0 and
            // control 0 is looked up below. A non-numeric id makes parseInt throw from the
            // constructor.
            mControlId = Integer.parseInt(list.get(0).getId());
        }

        dataMap = this.mWidgetInfo
                .getControlInfo(mControlId).getDataMapInfo();
    }

    public void setListItem(List<CircuitBreakerListItem> list) {
        if (null != list) {
            // A null list leaves the rows unchanged; otherwise the items are copied, so later
            // changes to the caller's list do not reach the adapter until it is passed in again.
            this.list.clear();
            this.list.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CircuitBreakerViewHolder viewHolder;
        if (null == convertView) {
            convertView = this.mLayoutInflater.inflate( R.layout.list_circuitbreaker_row, null);
            viewHolder = new CircuitBreakerViewHolder();
            viewHolder.setNameTextView(((TextView) convertView
                    .findViewById(R.id.tv_list_title)));
            // Text colors are applied only on first inflation, so a recycled row keeps the colors
            // it was created with.
            viewHolder.getNameTextView().setTextColor(mColorSetting.getFgColor());
            viewHolder.setStatusTextView(((TextView) convertView
                    .findViewById(R.id.tv_status)));
            viewHolder.getStatusTextView().setTextColor(mColorSetting.getFgColor());

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CircuitBreakerViewHolder) convertView.getTag();
        }

        final TextView tv = (TextView) convertView.findViewById(R.id.tv_list_title);
        // Set on every bind, since a TextView needs the selected state for marquee scrolling of
        // long names when its layout asks for that.
        tv.setSelected(true);

        viewHolder.getNameTextView().setText(list.get(position).getName());
        String StrFill = list.get(position).getStatus();
        DataMapType.ItemList.Item selectedItem = dataMap.getItem(StrFill);
        // If selectedItem is null, getValue throws; that and any localization failure are caught,
        // so the row shows "Error" instead of breaking the list.
        try {
            viewHolder.getStatusTextView().setText(Localization.localize(selectedItem.getValue()));
        } catch (Exception e) {
            Log.d("CircuitBreakerAdapter", "Exception: " + e.getMessage());
            viewHolder.getStatusTextView().setText("Error");
        }

        return convertView;
    }

    @Override
    public void setColorSetting(ColorSetting mColorSetting) {

        this.mColorSetting = mColorSetting;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (mMessageSender != null) {
            // 116 is the circuit breaker widget type
            if (this.mWidgetInfo != null && this.mWidgetInfo.getTypeIdInt() == 116) {
                // Sends action value 1 with the item id as text and no button status; taps on
                // other widget types, or with no sender, do nothing.
                this.mMessageSender.onReceive(this.mWidgetInfo, 1, String.valueOf(list.get(position).getId()), ButtonStatus.NONE);
            }
        }
    }

    /**
     * Gets the expanded height of the list view, total height of expanded list view item
     *
     * @param viewGroup the list view whose items are measured
     * @return the summed height of all items
     */
    public int getListViewHeight(ListView viewGroup) {


        int height = 0;

        for (int i = 0; i < this.getCount(); i++) {
            // Each item gets a freshly built view, because null is passed as convertView, and is
            // measured with no size limit; for example, three rows of 48 px each sum to 144.
            View listItem = this.getView(i, null, viewGroup);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += listItem.getMeasuredHeight();
        }
        return height;
    }
}
