/*
 * Adapter that holds preset rows and draws them as text rows in the active colors. setPreset turns
 * a bracketed, comma-separated string into one-based numbered entries. getView fills a row from
 * those entries and gives it a shared touch listener. The listener highlights the row on touch
 * down, clears it on up or cancel, and on up triggers the ListView item click itself.
 * setColorSettings must run before any row is drawn or touched, because both paths read
 * mColorSetting.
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
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.ViewHolder;
import com.galtebex.venue.cabinremote.ui.adapter.BaseAdapterImpl;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.ArrayList;

public class XMPresetAdapter extends BaseAdapterImpl {

    /**
     * Its contents are replaced by each setPreset call.
     */
    private ArrayList<XMRadioPresetsList> mXMRadioPresetList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ColorSetting mColorSetting;
    /**
     * Taken from the parent in getView; it stays null until a row has been drawn inside a
     * ListView, and the touch listener then cannot fire item clicks.
     */
    private ListView mlistView;

    public XMPresetAdapter(Context mContext) {
        this.mContext = mContext;
        mXMRadioPresetList = new ArrayList<>();
        mLayoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the adapter's own list, so changes made by the caller change what the adapter
     * reports.
     */
    public ArrayList<XMRadioPresetsList> getPresetAdpater()
    {
        return mXMRadioPresetList;
    }

    @Override
    public int getCount() {
        return mXMRadioPresetList.size();
    }

    @Override
    public XMRadioPresetsList getItem(int i) {
        return mXMRadioPresetList.get(i);
    }


    @Override
    public View getView(int i, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (parent instanceof ListView)
        {
            mlistView = (ListView) parent;
        }

        // Inflate a new row or reuse the holder of a recycled one
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.component_xm_listview, null);
            viewHolder.setTextView((TextView) convertView.findViewById(R.id.xm_listitem_txt));
            viewHolder.setIcon((ImageView) convertView.findViewById(R.id.xm_listview_image));
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The row text includes its number prefix, such as "2.  Name", before localization.
        viewHolder.getTextView().setText(Localization.localize(getItem(i).mPreset));
        viewHolder.getTextView().setTextColor(mColorSetting.getFgColor());

        // The same listener instance serves every row, and it is set again each time a row is
        // bound.
        convertView.setOnTouchListener(itemTouchListener);
        return convertView;
    }

    private View.OnTouchListener itemTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View view, MotionEvent event) {
            // A new animator is built for every touch event, but only the ACTION_UP branch starts
            // it.
            final ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                    mColorSetting.getMenuActiveColor(), android.R.color.transparent);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setBackgroundColor((int) animation.getAnimatedValue());
                }
            });
            valueAnimator.setRepeatCount(0);

            // Other actions, such as moves, change nothing.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.setBackgroundColor(mColorSetting.getMenuActiveColor());
                    break;
                case MotionEvent.ACTION_UP:
                    view.setBackgroundColor(android.R.color.transparent);
                    if (mlistView != null) {
                        // getPositionForView returns -1 when the view is no longer part of the
                        // list, and that case sends no click.
                        int pos = mlistView.getPositionForView(view);
                        if (pos != -1) {
                            mlistView.performItemClick(view, pos, getItemId(pos));
                        }
                    }
                    valueAnimator.start();
                    valueAnimator.setDuration(500);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    view.setBackgroundColor(android.R.color.transparent);
                    break;
            }
            // Returning true consumes every touch event on the row, so the click above is how a
            // tap reaches the list's item click listener.
            return true;
        }
    };

    public void setColorSettings(ColorSetting colorSettings)
    {
        mColorSetting = colorSettings;
    }

    public void setPreset(String preset)
    {
        // For the input ["Jazz","Rock"], stripping the brackets and splitting on commas gives two
        // tokens, and stripping the quotes gives the rows "1.  Jazz" and "2.  Rock". An input of
        // "[]" still yields one row, "1.  ", and a null input throws.
        preset = preset.replaceAll("^\\[|\\]$","");
        mXMRadioPresetList.clear();
        String[] tokens = preset.split(",");
        // Numbering starts at 1, and XMRadioUtils.getPresetChannelNo reads this number back from
        // the row text.
        int id = 1;

        for (String token : tokens)
        {
            token = token.replaceAll("^\"|\"$","");
            XMRadioPresetsList radioPresetsList = new XMRadioPresetsList();
            radioPresetsList.mPreset = id + ".  " + token;
            mXMRadioPresetList.add(radioPresetsList);
            id += 1;
        }
    }

    /**
     * Holds one row's display text, its number prefix included.
     */
    public class XMRadioPresetsList
    {
        String mPreset;
    }
}
