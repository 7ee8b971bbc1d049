/*
 * Turns a list of BriefingData into rows that each show a localized name, and shows a selection
 * icon on the row whose id equals the current briefing id. setBriefingTitle replaces the rows and
 * setBriefingID sets the selected id. Neither redraws, so the caller must reattach the adapter or
 * notify it.
 */
package com.galtebex.venue.cabinremote.ui.widget.briefing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.data.BriefingData;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.ViewHolder;
import com.galtebex.venue.cabinremote.ui.adapter.BaseAdapterImpl;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Adapter for displaying Briefing list
 */
public class BriefingTitleAdapter extends BaseAdapterImpl {


    // Briefing title model class
    public class BriefingTitle {
        /**
         * Copied from BriefingData.id; it is also the value compared with mBriefingID and returned
         * to the widget on a tap.
         */
        String mBriefingId;
        String mBriefingTitle;
    }

    private Context mContext;

    private ArrayList<BriefingTitle> mBriefingTitleList;

    private LayoutInflater mLayoutInflater;

    /**
     * Current briefing id; while it is null, no row shows the icon.
     */
    private String mBriefingID;

    public BriefingTitleAdapter(Context paramContext) {

        mContext = paramContext;
        mBriefingTitleList = new ArrayList<>();
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mBriefingTitleList.size();
    }

    @Override
    public BriefingTitle getItem(int position) {
        return mBriefingTitleList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The parent ListView is kept once, from the first row built.
        if ((mlistView == null) && (parent instanceof ListView)) {
            mlistView = (android.widget.ListView) parent;
        }

        ViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when there is no recycled view. Its views are cached in a
            // ViewHolder tag, so reused rows skip findViewById.
            convertView = mLayoutInflater.inflate(R.layout.list_colors_play_pause, null);
            convertView.setBackgroundColor(mColorSetting.getMenuBgColor());

            holder = new ViewHolder();
            holder.setTextView((TextView) convertView.findViewById(R.id.tv_list_title));
            holder.setIcon((ImageView) convertView.findViewById(R.id.iv_play_selection));
            holder.getIcon().setVisibility(View.INVISIBLE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.getTextView().setText(Localization.localize(getItem(position).mBriefingTitle));
        holder.getTextView().setTextColor(mColorSetting.getFgColor());
        convertView.setOnTouchListener(itemTouchListener);

        // The comparison ignores case, so an id "b7" selects a row with id "B7". Both branches set
        // visibility because a recycled row may still show the icon from its last position.
        if (mBriefingID != null && (mBriefingID.equalsIgnoreCase(getItem(position).mBriefingId))) {
            holder.getIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getIcon().setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public void setColorSettings(ColorSetting colorPreferences) {
        mColorSetting = colorPreferences;
    }

    /**
     * Clears first, so each call fully replaces the rows rather than appending.
     */
    public void setBriefingTitle(List<BriefingData> briefingData) {
        mBriefingTitleList.clear();
        for (BriefingData data : briefingData) {
            BriefingTitle briefingTitle = new BriefingTitle();
            briefingTitle.mBriefingId = data.id;
            briefingTitle.mBriefingTitle = data.name;
            mBriefingTitleList.add(briefingTitle);
        }
    }

    public void setBriefingID(String mBriefingID) {
        this.mBriefingID = mBriefingID;
    }
}
