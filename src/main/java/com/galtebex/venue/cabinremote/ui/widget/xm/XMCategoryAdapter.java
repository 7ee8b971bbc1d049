/*
 * Groups XM radio channels by category and shows them in an expandable list, with each category as
 * a group row and its channels as child rows labelled with number and name. setXMChannels copies
 * the incoming list and rebuilds the category map and the ordered category list, which
 * getGroupCount, getGroup, getChildrenCount and getChild all read. setColorSetting must be called
 * before any row is built, because both view methods read colorSetting. Group rows carry a touch
 * listener that dispatches the click through the captured list view and animates the row
 * background, and onGroupClick collapses the group it last toggled before opening a different one.
 */
package com.galtebex.venue.cabinremote.ui.widget.xm;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.beans.xmconfig.XMRadioConfiguration;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XMCategoryAdapter extends BaseExpandableListAdapter implements
		ExpandableListView.OnGroupClickListener {
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	/**
	 * Categories in order of first appearance in the channel list; a group position indexes
	 * straight into this list.
	 */
	private ArrayList<String> mCategoryList;
	private List<XMRadioConfiguration.Channel> mXMChannels;
	/**
	 * Maps each category to its channels in input order; every key here is added to mCategoryList
	 * exactly once, at the same moment.
	 */
	private HashMap<String, List<XMRadioConfiguration.Channel>> mXMCategoryMap;
	/**
	 * The group last toggled by onGroupClick; it starts at 0 before any click.
	 */
	private int previousPosition;
	/**
	 * Captured from getGroupView's parent; until it is set, the touch listener ignores touches
	 * because it cannot map a row view to a position.
	 */
	private ExpandableListView mlistView;
	private ColorSetting colorSetting;

	public XMCategoryAdapter(Context context) {
		mContext = context;
		mXMChannels = new ArrayList<XMRadioConfiguration.Channel>();
		mXMCategoryMap = new HashMap<>();
		mCategoryList = new ArrayList<>();
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		generateCategryMap();
	}

	// creating a Category map which maps to the list of channels.
	// We use the key name to display the category
	// we get the list of channels using this category
	private void generateCategryMap() {
		// Both structures are cleared first so a rebuild never keeps categories from an earlier
		// channel list; for example, channels in categories A, B, A give the list [A, B] and the
		// map A to two channels, B to one.
		mXMCategoryMap.clear();
		mCategoryList.clear();
		for (XMRadioConfiguration.Channel channel : mXMChannels) {
			if (mXMCategoryMap.containsKey(channel.getCategory())) {
				mXMCategoryMap.get(channel.getCategory()).add(channel);
			} else {
				List<XMRadioConfiguration.Channel> xmChannelList = new ArrayList<>();
				xmChannelList.add(channel);
				mXMCategoryMap.put(channel.getCategory(), xmChannelList);
				mCategoryList.add(channel.getCategory());
			}
		}
	}

	@Override
	public int getGroupCount() {
		return mCategoryList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String key = getGroup(groupPosition);
		// The key always has a map entry, because generateCategryMap adds each category to the
		// list and the map together.
		return mXMCategoryMap.get(key).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return mCategoryList.get(groupPosition);
	}

	@Override
	public XMRadioConfiguration.Channel getChild(int groupPosition,
			int childPosition) {
		String key = getGroup(groupPosition);
		return mXMCategoryMap.get(key).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is consistent with hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.component_xm_listview, null);

			// Background and text styling happen only on inflation; recycled child views keep
			// them.
			convertView.setBackgroundColor(colorSetting.getMenuActiveColor());
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.xm_listitem_txt);
			viewHolder.textView.setTextColor(colorSetting.getFgColor());
			viewHolder.textView.setTextSize(16);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The label is the channel number, a single-spaced dash, then the name.
		viewHolder.textView.setText(getChild(groupPosition, childPosition)
				.getNumber()
				+ " - "
				+ getChild(groupPosition, childPosition).getName());
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Keeps a reference to the hosting list so the touch listener can later look up row
		// positions.
		if (parent instanceof ListView) {
			mlistView = (ExpandableListView) parent;
		}
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.component_xm_listview, null);

			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.xm_listitem_txt);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.xm_listview_image);

			viewHolder.textView.setTextColor(colorSetting.getFgColor());
			final Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.right_arrow);
			// mutate gives this drawable its own state, so the tint does not carry over to other
			// users of the same resource.
			drawable.mutate().setColorFilter(colorSetting.getFgColor(),
					PorterDuff.Mode.SRC_ATOP);
			viewHolder.imageView.setImageDrawable(drawable);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Recycled group rows have their background reset, since the touch animation leaves
			// its last color on the view.
			convertView
					.setBackgroundColor(android.R.color.transparent);
		}
		viewHolder.textView.setText(Localization
				.localize(getGroup(groupPosition)));
		convertView.setOnTouchListener(itemTouchListener);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private static class ViewHolder {
		private TextView textView;
		private ImageView imageView;
	}

	public void setColorSetting(ColorSetting settings) {
		colorSetting = settings;
	}

	public void setXMChannels(List<XMRadioConfiguration.Channel> list) {
		this.mXMChannels.clear();
		if (list != null) {
			this.mXMChannels.addAll(list);
		}
		generateCategryMap();
	}

	private View.OnTouchListener itemTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(final View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP
					&& mlistView != null) {
				// Flat position of the touched row within the list.
				final int posn = mlistView.getPositionForView(v);
				if (posn != ListView.INVALID_POSITION) {
					final ExpandableListView lv = (ExpandableListView) v
							.getParent();
					// Stays false when the row has no parent, so the animation then targets the
					// menu active color.
					boolean isEx = false;
					if (lv != null) {
						// Read before the click is dispatched, so it reflects the group's state
						// before any toggle that click causes.
						isEx = lv.isGroupExpanded(posn);
					}
					// If the group was collapsed before the tap, the background animates toward
					// the menu active color; if it was expanded, it animates back the other way.
					final ValueAnimator bgColorAnimator = ValueAnimator
							.ofObject(new ArgbEvaluator(),
									colorSetting.getBgColor(),
									isEx ? android.R.color.transparent
											: colorSetting.getMenuActiveColor());
					mlistView.performItemClick(v, posn, getCombinedGroupId(posn));
					bgColorAnimator.setDuration(200);
					bgColorAnimator
							.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

								@Override
								public void onAnimationUpdate(
										ValueAnimator animation) {
									int color = (Integer) animation
											.getAnimatedValue();
									v.setBackgroundColor(color);
								}
							});
					bgColorAnimator.setRepeatCount(0);
					bgColorAnimator.start();
				}
			}
			// Returning true consumes every event, so the row's own click handling never runs and
			// clicks reach the list only through performItemClick on ACTION_UP.
			return true;
		}
	};

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// For example, with group 0 open, tapping group 2 collapses 0 and expands 2; tapping 2
		// again skips this branch and simply collapses 2.
		if (parent.isGroupExpanded(previousPosition)) {
			if (previousPosition != groupPosition) {
				parent.collapseGroup(previousPosition);
			}
		}
		if (parent.isGroupExpanded(groupPosition)) {
			parent.collapseGroup(groupPosition);
		} else {
			parent.expandGroup(groupPosition, true);
		}
		previousPosition = groupPosition;
		// Returning true marks the click as handled, so the list does not toggle the group a
		// second time.
		return true;
	}
}
