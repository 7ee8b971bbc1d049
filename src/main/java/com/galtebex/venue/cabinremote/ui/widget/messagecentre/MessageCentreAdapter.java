/*
 * Supplies a ListView with localized message texts picked by a comma-separated key string.
 * getMessageCentreKeyValues finds the widget's first control, takes that control's data-map items
 * and keeps the value of each key that matches, in key order; getCount, getItem and getView then
 * serve that list. Rows take their background and text colours from the inherited colour setting.
 */
package com.galtebex.venue.cabinremote.ui.widget.messagecentre;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.ViewHolder;
import com.galtebex.venue.cabinremote.ui.adapter.BaseAdapterImpl;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageCentreAdapter extends BaseAdapterImpl {
    /**
     * Holds the matched item values, not the keys, because the loop below adds getValue().
     */
    private ArrayList<String> mMessageCentreKeyList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<DataMapType.ItemList.Item> items;
    /**
     * Starts at 0 and keeps the last parsed id between calls.
     */
    private int mControlId;

    public MessageCentreAdapter(final Context context) {
        mContext = context;
        mMessageCentreKeyList = new ArrayList<String>();
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mMessageCentreKeyList.size();
    }

    @Override
    public String getItem(int i) {
        return mMessageCentreKeyList.get(i);
    }

    @Override
    public View getView(final int listViewItemIndex, View listViewItem, ViewGroup parent) {
        // Keeps the first ListView parent in the inherited mlistView; later calls leave it
        // unchanged.
        if (mlistView == null && parent instanceof ListView) {
            mlistView = (ListView) parent;
        }
        ViewHolder viewHolder = null;
        if (listViewItem == null) {
            // Inflated without a parent, and the background colour is set only here, so recycled
            // rows keep the colour they were created with while text and text colour are set again
            // on every call.
            listViewItem = mLayoutInflater.inflate(R.layout.list_colors_play_pause, null);
            listViewItem.setBackgroundColor(mColorSetting.getMenuBgColor());
            viewHolder = new ViewHolder();
            viewHolder.setTextView((TextView) listViewItem.findViewById(R.id.tv_list_title));
            listViewItem.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) listViewItem.getTag();
        }
        viewHolder.getTextView().setText(Localization.localize(getItem(listViewItemIndex)));
        viewHolder.getTextView().setTextColor(mColorSetting.getFgColor());
        return listViewItem;
    }

    public void setColorSettings(ColorSetting colorSetting) {
        this.mColorSetting = colorSetting;
    }

    public void getMessageCentreKeyValues(final WidgetInfo widgetInfo, String key) {
        // The regex [,] splits at each comma and keeps spaces, so the key "a, b" yields "a" and "
        // b", and " b" only matches an item key with that leading space.
        String[] messageCentreKeyList = key.split("[,]");
        //Get the control list of the widget
        List<Remoteconfiguration2.WidgetList.Widget.Control> control= widgetInfo.obtainWidget().getControl();
        // When the widget has no controls, mControlId keeps its earlier value.
        if(control!=null && control.size()>0)
        {
            // If the first control's id is empty, items becomes an empty list and the method
            // returns before the value list is rebuilt.
            if(!control.get(0).getId().isEmpty())
            {
                mControlId=Integer.parseInt(control.get(0).getId());
            }else
            {
                items= Collections.emptyList();
                return;
            }

        }
        items = widgetInfo.getControlInfo(mControlId).getDataMapInfo().getItemList();
        mMessageCentreKeyList.clear();
        // For keys A,x,a and one item with key a and value Hello, A and a each match ignoring case
        // and x matches nothing, which gives [Hello, Hello]; the break keeps only the first
        // matching item for each key.
        for (int i = 0; i < messageCentreKeyList.length; i++) {
            for (int j = 0; j < items.size(); j++) {
                if (messageCentreKeyList[i].equalsIgnoreCase(items.get(j).getKey())) {
                    mMessageCentreKeyList.add(items.get(j).getValue());
                    break;
                }
            }
        }
    }
}
