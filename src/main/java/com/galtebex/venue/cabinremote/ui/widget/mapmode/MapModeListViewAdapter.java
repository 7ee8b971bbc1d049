/*
 * Feeds an ExpandableListView with map-mode headers as groups and their mode items as children,
 * drawn from a list of MapModesLayout1.HeaderInfo. Group and child rows are inflated only when no
 * recycled view is offered, and are reused otherwise. Each row shows the localized, trimmed name
 * in the colour setting's foreground colour. updateData swaps in a new header list.
 */
package com.galtebex.venue.cabinremote.ui.widget.mapmode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.ArrayList;

/**
 * List View Adapter for the dynamic selections of the MapMode.
 */
public class MapModeListViewAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Group positions index straight into this list, and each header's getModeList supplies that
     * group's children.
     */
    private ArrayList<MapModesLayout1.HeaderInfo> modeTypesList;
    private ColorSetting mColorSetting;

    public MapModeListViewAdapter(Context context, ArrayList<MapModesLayout1.HeaderInfo> mapModesList, ColorSetting colorSettings) {
        ColorSetting.newIntance();
        this.context = context;
        this.modeTypesList = mapModesList;
        this.mColorSetting = colorSettings;
    }

    public int getGroupCount() {
        //Return number of groups that it will have.
        return modeTypesList.size();
    }

    /**
     * Indexes directly, so a group position outside the list throws IndexOutOfBoundsException.
     */
    public int getChildrenCount(int groupPosition) {
        return modeTypesList.get(groupPosition).getModeList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
       return modeTypesList.get(groupPosition);
    }

    /**
     * Returns null instead of throwing when either position is past the end, for example child 5
     * of a group with 3 modes; negative positions are not checked.
     */
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition < modeTypesList.size()){
            ArrayList<MapModeDataItem> currentChildItems = modeTypesList.get(groupPosition).getModeList();
            if (childPosition < currentChildItems.size()){
                return currentChildItems.get(childPosition);
            }
        }
        return null;
    }

    /**
     * Ids are the positions themselves, which hasStableIds reports as stable.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    public View getGroupView(int groupPosition, boolean isLastChild, View view, ViewGroup parent) {
        MapModesLayout1.HeaderInfo mode = (MapModesLayout1.HeaderInfo) getGroup(groupPosition);
        //Returns to the topics in Headers.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Runs only when the list offers no recycled view; a reused row just gets its text and
            // colour reset below.
            view = layoutInflater.inflate(R.layout.layout_mapmode_header_row, null);
        }
        TextView heading = (TextView) view.findViewById(R.id.heading);
        heading.setText(Localization.localize(mode.getName().trim()));
        heading.setTextColor(mColorSetting.getFgColor());
        return view;

    }

    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View view, ViewGroup parent)  {

        // child is null when the positions fall outside the data, and in that case the row's text
        // is left unchanged.
        MapModeDataItem child = (MapModeDataItem) getChild(groupPosition, childPosition);
        //Return to the details in cells.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.layout_mapmode_child_row, null);
        }
        TextView childItem = (TextView) view.findViewById(R.id.childItem);
        if (child != null && childItem != null) {
            childItem.setText(Localization.localize(child.getName().trim()));
        }

        // Colour is applied on every call, so recycled rows always match the current setting.
        childItem.setTextColor(mColorSetting.getFgColor());
        return view;
    }

    /**
     * Only replaces the reference; nothing here notifies observers, so the visible list refreshes
     * only once notifyDataSetChanged is called.
     */
    public void updateData(ArrayList<MapModesLayout1.HeaderInfo> mapList) {
        modeTypesList = mapList;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
