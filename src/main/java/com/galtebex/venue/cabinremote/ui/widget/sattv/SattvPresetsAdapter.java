/*
 * Adapts a list of preset names into ListView rows that highlight while pressed. setPresetsName
 * copies each PresetData's name and index into a SattvPresetsName entry. getView binds the
 * localized name into a recycled or newly inflated row and records the parent ListView. The shared
 * touch listener uses that recorded list to turn a finished touch into an item click.
 * setColorSettings must be called before rows are bound or touched, since both paths read
 * mColorSetting.
 */
package com.galtebex.venue.cabinremote.ui.widget.sattv;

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
import com.galtebex.venue.cabinremote.comm.message.data.PresetData;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.ViewHolder;
import com.galtebex.venue.cabinremote.ui.adapter.BaseAdapterImpl;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.ArrayList;
import java.util.List;

public class SattvPresetsAdapter extends BaseAdapterImpl {

        private Context mContext;

        /**
         * Taken from the parent in getView; it stays null until a row has been bound inside a
         * ListView, and until then a touch triggers no click.
         */
        private ListView mlistView;

        private LayoutInflater mLayoutInflater;

        private ArrayList<SattvPresetsName> mSattvPresetsList;

        private ColorSetting mColorSetting;

        /**
         * A single listener shared by every row; it returns true for every event, so the row
         * consumes the whole gesture and the list receives the click only through performItemClick
         * on ACTION_UP.
         */
        private View.OnTouchListener itemTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // A new animator is built on every touch event but started only on ACTION_UP; each
                // frame paints the interpolated colour, going from the active colour toward the
                // android.R.color.transparent value, onto the row.
                ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), mColorSetting.getMenuActiveColor(), android.R.color.transparent);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        v.setBackgroundColor((Integer)animation.getAnimatedValue());
                    }
                });
                anim.setRepeatCount(0);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundColor(mColorSetting.getMenuActiveColor());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundColor(android.R.color.transparent);
                        if( mlistView != null) {
                            // Maps the touched row back to its adapter position; INVALID_POSITION
                            // means the view is no longer a child of the list, and then no click
                            // fires.
                            int position = mlistView.getPositionForView(v);
                            if (position != ListView.INVALID_POSITION) {
                                long id = getItemId(position);
                                mlistView.performItemClick(v,position,id);
                            }
                        }
                        anim.start();
                        anim.setDuration(500);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.setBackgroundColor(android.R.color.transparent);
                        break;
                }
                return true;
            }
        };

        public SattvPresetsAdapter(Context context) {
            this.mContext = context;

            mSattvPresetsList = new ArrayList<>();

            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mSattvPresetsList.size();
        }

        @Override
        public SattvPresetsName getItem(int position) {
            return mSattvPresetsList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            View view = convertView;

            // Keeps the most recent ListView parent so that the touch listener can resolve
            // positions.
            if(parent instanceof ListView) {
                mlistView = (ListView) parent;
            }
            if (view == null) {
                holder = new ViewHolder();
                view = mLayoutInflater.inflate(R.layout.component_xm_listview, null);
                // The background is set only for newly inflated rows; recycled rows keep the
                // background they already have.
                view.setBackgroundColor(mColorSetting.getMenuBgColor());
                holder.setTextView((TextView) view.findViewById(R.id.xm_listitem_txt));
                holder.setIcon((ImageView) view.findViewById(R.id.xm_listview_image));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Only the name is shown, localized on every bind; the index kept in mPresetNo does
            // not appear in the row.
            holder.getTextView().setText(Localization.localize(getItem(position).mPresetName));

            holder.getTextView().setTextColor(mColorSetting.getFgColor());

            view.setOnTouchListener(itemTouchListener);

            return view;
        }

        /**
         * One list entry holding a preset's display name and its index string.
         */
        public class SattvPresetsName {
            String mPresetName;
            String mPresetNo;
        }

        public void setColorSettings(ColorSetting setting) {
            mColorSetting = setting;
        }

        /**
         * Replaces all entries, keeping the order of presets; an empty list gives a count of 0,
         * and a null list throws NullPointerException in the loop.
         */
        public void setPresetsName(List<PresetData> presets) {
            mSattvPresetsList.clear();
            for (PresetData presetData : presets) {
                SattvPresetsName sattvPresetsName = new SattvPresetsName();
                sattvPresetsName.mPresetName = presetData.name;
                sattvPresetsName.mPresetNo = presetData.idx;
                mSattvPresetsList.add(sattvPresetsName);
            }
        }
    }
