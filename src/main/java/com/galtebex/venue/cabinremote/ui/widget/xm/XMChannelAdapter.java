/*
 * Shows XM radio channels as a flat list of localized number-and-name labels. setChannel turns
 * each channel into an XMRadioChannelList entry holding only its display string, and getCount,
 * getItem and getView read from that list. setColorSettings must be called before rows are bound,
 * because getView and the touch listener read colorSetting. A shared touch listener highlights a
 * row on press, dispatches the item click through the captured list view on release and then fades
 * the highlight.
 */
package com.galtebex.venue.cabinremote.ui.widget.xm;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.beans.xmconfig.XMRadioConfiguration;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.ViewHolder;
import com.galtebex.venue.cabinremote.ui.adapter.BaseAdapterImpl;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.ArrayList;
import java.util.List;

public class XMChannelAdapter extends BaseAdapterImpl {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * One display entry per channel, in the order setChannel received them.
     */
    private ArrayList<XMRadioChannelList> mXMRadioChannelList;
    /**
     * Captured in getView; until it is set, releases only reset and animate the background and
     * dispatch no click.
     */
    private ListView mlistView;
    private ColorSetting colorSetting;

    public XMChannelAdapter(Context context) {
        this.mContext = context;
        mXMRadioChannelList = new ArrayList<>();
        mLayoutInflater = (LayoutInflater) mContext.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mXMRadioChannelList.size();
    }

    @Override
    public XMRadioChannelList getItem(int position) {
        return mXMRadioChannelList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (parent instanceof ListView) {
            mlistView = (ListView) parent;
        }
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.component_xm_listview, null);
            viewHolder.setTextView((TextView) convertView.findViewById(R.id.xm_listitem_txt));
            viewHolder.setIcon((ImageView) convertView.findViewById(R.id.xm_listview_image));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.getTextView().setText(Localization.localize(getItem(position).mChannelName));
        // Text color is applied on every bind, not only on inflation, so recycled rows pick up the
        // current color setting.
        viewHolder.getTextView().setTextColor(colorSetting.getFgColor());
        convertView.setOnTouchListener(itemTouchListener);
        return convertView;
    }


    public void setColorSettings(ColorSetting settings) {
        this.colorSetting = settings;
    }

    private View.OnTouchListener itemTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            // A fresh animator is built for every touch event, but only the ACTION_UP branch
            // starts it.
            final ValueAnimator bgColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                    colorSetting.getMenuActiveColor(),
                    android.R.color.transparent);
            bgColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int color = (Integer) animation.getAnimatedValue();
                    v.setBackgroundColor(color);
                }
            });
            bgColorAnimator.setRepeatCount(0);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Pressing highlights the row at once; the fade happens only after release.
                    v.setBackgroundColor(colorSetting.getMenuActiveColor());
                    break;
                case MotionEvent.ACTION_UP:
                    v.setBackgroundColor(android.R.color.transparent);
                    if (mlistView != null) {
                        final int posn = mlistView.getPositionForView(v);
                        if (posn != ListView.INVALID_POSITION) {
                            // The click goes through the list itself, so the list's item click
                            // listener receives it with the adapter's id for that position.
                            mlistView.performItemClick(v, posn, getItemId(posn));
                        }
                    }
                    bgColorAnimator.start();
                    bgColorAnimator.setDuration(500);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture clears the highlight without dispatching a click.
                    v.setBackgroundColor(android.R.color.transparent);
                    break;
            }
            // Consuming every event keeps the row's own click handling from also firing.
            return true;
        }
    };

    public void setChannel(final List<XMRadioConfiguration.Channel> list) {
        mXMRadioChannelList.clear();
        // The list is iterated directly, so unlike setXMChannels this method needs a non-null
        // list.
        for (final XMRadioConfiguration.Channel channel : list) {
            final XMRadioChannelList channelList = new XMRadioChannelList();
            // The dash here has two spaces on each side, while the child rows in XMCategoryAdapter
            // use one.
            channelList.mChannelName = channel.getNumber() + "  -  " + channel.getName();
            mXMRadioChannelList.add(channelList);
        }
    }

    /**
     * Holds only a row's display string; as an inner class, each instance keeps a reference to its
     * adapter.
     */
    public class XMRadioChannelList {
        String mChannelName;
    }
}
