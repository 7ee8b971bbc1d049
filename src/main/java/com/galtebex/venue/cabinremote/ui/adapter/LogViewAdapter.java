/*
 * Lists stored log entries, one row per timestamp key of the given map, and opens a detail
 * fragment with that entry's string stack when a row is clicked. The keys are copied once at
 * construction and sorted ascending, so row order follows time rather than map order. A
 * LogFragment host gets the detail as a replacement in the home container, while a
 * LogFragmentTablet host gets it as a child in the settings panel.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.ViewHolder;
import com.galtebex.venue.cabinremote.ui.fragment.LogFragment;
import com.galtebex.venue.cabinremote.ui.fragment.LogFragmentTablet;
import com.galtebex.venue.cabinremote.ui.fragment.LogViewDetailFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

public class LogViewAdapter extends BaseAdapterImpl implements AdapterView.OnItemClickListener {

    private BaseFragmentImpl mFragment = null;
    private int mPreviousSelectedPosition;
    private ColorSetting mColorSetting;
    /**
     * Maps a timestamp in seconds to that entry's lines; the caller's map is held by reference.
     */
    private HashMap<Long, Stack<String>> logMap;
    /**
     * Sorted snapshot of the map's keys; keys added to the map later are not shown, because
     * logList is filled only in init.
     */
    private ArrayList<Long> logList = new ArrayList<Long>();

    private final static String LOG = "LOG ";
    private final static String outputFormat = "MM/dd/yy HH:mm:ss a";

    public LogViewAdapter(LogFragment fragment, HashMap<Long, Stack<String>> logMap) {
        mFragment = fragment;
        this.logMap = logMap;
        init();
    }


    public LogViewAdapter(LogFragmentTablet fragment, HashMap<Long, Stack<String>> logMap) {
        mFragment = fragment;
        this.logMap = logMap;
        init();

    }

    /**
     * Adds each key and re-sorts, so logList ends up ascending; an empty map gives no rows.
     */
    private void init() {
        mColorSetting = mFragment.getColorSettings();
        Iterator<Map.Entry<Long, Stack<String>>> entries = logMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Long, Stack<String>> entry = entries.next();
            logList.add(entry.getKey());
            Collections.sort(logList);
        }
    }


    @Override
    public int getCount() {
        return logList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (parent instanceof ListView) {
            mlistView = (ListView) parent;
        }
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = mFragment.getActivity().getLayoutInflater();
            // Phones and other devices use different row layouts, and both must provide
            // tv_list_title and iv_right_arrow.
            if (mApp.getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHONE) {
                convertView = inflater.inflate(R.layout.list_item, null);
            } else {
                convertView = inflater.inflate(R.layout.list_item_tab, null);
            }
            convertView.setBackgroundColor(mColorSetting.getMenuBgColor());
            holder = new ViewHolder();
            holder.setTextView((TextView) convertView.findViewById(R.id.tv_list_title));
            holder.setBadge((ImageView) convertView.findViewById(R.id.iv_right_arrow));
            // Tints the arrow's background drawable with the foreground color.
            holder.getBadge().getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
            convertView.setTag(holder);
            convertView.setOnTouchListener(itemTouchListener);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        String logViewItem = getLabel(logList.get(position), position);
        holder.getTextView().setText(logViewItem);
        holder.getTextView().setTextColor(mColorSetting.getFgColor());
        return convertView;
    }

    /**
     * Row numbers start at 1. Example: position 2 gives LOG 3: followed by the formatted time.
     */
    private String getLabel(Long time, int position) {
        return LOG + (position + 1) + ":" + getTime(time);

    }

    // time is in seconds
    private String getTime(Long time) {
        // The seconds are scaled by 1000 to the milliseconds Date expects; the pattern's HH gives
        // hours 0 to 23, while a still adds an AM/PM marker.
        final java.util.Date objDate = new java.util.Date(time * 1000L);
        final SimpleDateFormat sdf = new SimpleDateFormat(outputFormat, Locale.getDefault());
        return sdf.format(objDate);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPreviousSelectedPosition = position;
        view.setBackgroundColor(mColorSetting.getMenuActiveColor());
        // The row's displayed label becomes the detail title, and the key comes from the sorted
        // list at the same position.
        generateLogViewDetailScreen(logList.get(position), ((TextView) view.findViewById(R.id.tv_list_title)).getText().toString());
        notifyDataSetChanged();
    }

    public void generateLogViewDetailScreen(Long key, String title) {
        // The bundle passes the title, the host's context and the colors to the detail fragment.
        String context = (String) mFragment.getArguments().get("context");
        Bundle settingsFragArgs = new Bundle();
        settingsFragArgs.putString("title", title);
        settingsFragArgs.putString("context", context);
        settingsFragArgs.putParcelable("colorSetting", mColorSetting);
        LogViewDetailFragment f = LogViewDetailFragment.newInst(title, context);
        f.setArguments(settingsFragArgs);
        f.setSettingsViewList(logMap.get(key));
        // The constructors accept only these two host types, so one branch runs. Phones replace
        // the home container with a left-right animation, and tablets place the detail as a child
        // in settings_panel.
        if (mFragment instanceof LogFragment) {
            f.setGenericNode(((LogFragment) mFragment).getGenericNode());
            f.setSettingsNode(((LogFragment) mFragment).getSettingsNode());
            mFragment.getBaseActivity().replaceFragment(R.id.home_fragment_container, f, BaseFragmentImpl.AnimationType.LEFT_RIGHT);
        } else if (mFragment instanceof LogFragmentTablet) {
            f.setGenericNode(((LogFragmentTablet) mFragment).getGenericNode());
            f.setSettingsNode(((LogFragmentTablet) mFragment).getSettingsNode());
            f.setChildFragment(true);
            mFragment.getFragmentManager().beginTransaction().replace(R.id.settings_panel, f).commit();
        }
    }

    /**
     * Reads and restores the row index that onItemClick stores.
     */
    public int getCurrentSelectedPosition() {
        return mPreviousSelectedPosition;
    }

    public void setCurrentSelectedPosition(final int pos) {
        mPreviousSelectedPosition = pos;
    }

}
