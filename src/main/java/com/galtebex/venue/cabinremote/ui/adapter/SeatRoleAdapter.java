/*
 * Lists the sub-contexts (seat roles) of a context as rows of a ListView, marking the active one
 * with an icon. The active sub-context and the colours are read once in the constructor: the
 * colours come from the GUI plan's main node. Rows are recycled through a ViewHolder, and colours
 * are applied only when a row is inflated. Each row has its own touch listener. It highlights the
 * row while pressed, and on release it fires the item click itself through the ListView last
 * passed to getView as parent.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.ViewHolder;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the seat role entries.
 */
public class SeatRoleAdapter extends BaseAdapterImpl {

    /**
     * Never null: a null list from the caller becomes an empty list, so getCount returns 0.
     */
    private List<Remoteconfiguration2.ContextList.Context.SubContextList.SubContext> mSubContext;
    private LayoutInflater mLayoutInflater;
    private ColorSetting mColorSettings;
    /**
     * A snapshot taken at construction; a later change of the active role does not move the check
     * mark until a new adapter is created. May be null, which leaves every icon hidden.
     */
    private Remoteconfiguration2.ContextList.Context.SubContextList.SubContext mActiveSubContext;
    /**
     * Captured from getView's parent; the touch listener needs it to turn a row into a position
     * and click.
     */
    private ListView mlistView;


    public SeatRoleAdapter(Context context,
            List<Remoteconfiguration2.ContextList.Context.SubContextList.SubContext> list) {
        if (list == null) {
            mSubContext = new ArrayList<>();
        } else {
            mSubContext = list;
        }
        mLayoutInflater = LayoutInflater.from(context);
        mActiveSubContext = CabinRemote.getApp().getCabinProxy()
                .getContextManager().getActiveContextInfo()
                .getActiveSubContext();
        Remoteconfiguration2.GuiPlanList.GuiPlan.MainNode mainNode = CabinDesk.getInst().getGUIPlanMainNode();
        mColorSettings = ColorSetting.newIntance();
        // Only background, foreground, menu active and menu background are copied; the rest of
        // this ColorSetting keeps whatever newIntance gives it.
        mColorSettings.setBgColor(mainNode.getBgColor());
        mColorSettings.setFgColor(mainNode.getFgColor());
        mColorSettings.setMenuActiveColor(mainNode.getMenuActiveColor());
        mColorSettings.setMenuBgColor(mainNode.getMenuBgColor());

    }

    @Override
    public Remoteconfiguration2.ContextList.Context.SubContextList.SubContext getItem(int position) {
        return mSubContext.get(position);
    }

    @Override
    public int getCount() {
        return mSubContext.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Remembered on each call, so clicks go to the ListView that most recently asked for rows.
        if (parent instanceof ListView) {
            mlistView = (ListView) parent;
        }

        ViewHolder holder;

        if (convertView == null) {
            convertView = mLayoutInflater
                    .inflate(R.layout.list_colors_row, null);
            convertView.setBackgroundColor(mColorSettings.getMenuBgColor());
            holder = new ViewHolder();
            holder.setTextView((TextView) convertView
                    .findViewById(R.id.tv_list_title));
            holder.setIcon((ImageView) convertView
                    .findViewById(R.id.iv_right_selection));
            // Tints the icon's background drawable with the foreground colour using SRC_ATOP,
            // which keeps the drawable's alpha.
            holder.getIcon().getBackground()
                    .setColorFilter(mColorSettings.getFgColor(),
                            PorterDuff.Mode.SRC_ATOP);
            holder.getTextView().setTextColor(mColorSettings.getFgColor());
            convertView.setTag(holder);
            // Set only on new rows; recycled rows keep the listener and colours from their
            // inflation.
            convertView.setOnTouchListener(itemTouchListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the displayed text is localised; the match below uses the raw label.
        String val = Localization.localize(getItem(position).getLabel());
        holder.getTextView().setText(val);
        // Rows are matched by raw label, not by identity or localised text. Every sub-context with
        // the active label shows the check mark; with no role reported yet none does.
        if (mActiveSubContext != null && getItem(position).getLabel().equals(mActiveSubContext.getLabel())) {
            holder.getIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getIcon().setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Returns true for every event, so the row consumes the whole gesture. ACTION_DOWN paints the
     * menu active colour, and ACTION_UP or ACTION_CANCEL restores the menu background. Only
     * ACTION_UP delivers the click, through performItemClick.
     */
    private android.view.View.OnTouchListener itemTouchListener = new android.view.View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch ((motionEvent.getAction())) {
                case MotionEvent.ACTION_DOWN:
                    view.setBackgroundColor(mColorSettings.getMenuActiveColor());
                    break;

                case MotionEvent.ACTION_UP:
                    view.setBackgroundColor(mColorSettings.getMenuBgColor());
                    if (mlistView != null) {
                        // A row no longer in the list yields INVALID_POSITION, and the click is
                        // dropped.
                        int position = mlistView.getPositionForView(view);
                        if (position != ListView.INVALID_POSITION) {
                            mlistView.performItemClick(view, position,
                                    getItemId(position));
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    view.setBackgroundColor(mColorSettings.getMenuBgColor());
                    break;
            }
            return true;
        }
    };

}
