/*
 * Lists the key/value items of one widget control's data map in a popover, ticks the row matching
 * the current color id, and sends the chosen item through the ActionMessageSender on click. The
 * control is the widget's first control, fixed by initAdapter at construction, so both
 * constructors need a non-null widget. How a row is matched and what is sent depend on the widget
 * type id (6 or 19) and on the lighting layout reference id. Other type ids show rows without a
 * tick and send nothing. setColorSetting must be called before the first getView, because row
 * colors come from it.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.ViewHolder;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.Collections;
import java.util.List;

/**
 * {@link BaseAdapterImpl} implementation for Popover display on lighting screen & colors display popover
 *
 */
public class PopoverAdapter extends BaseAdapterImpl implements AdapterView.OnItemClickListener {

	private ActionMessageSender mMessageSender;
	private WidgetInfo mWidgetInfo;
	private List<DataMapType.ItemList.Item> items;
	private LayoutInflater mLayoutInflater;
	/**
	 * Parsed from the first control's string id. It stays 0 when the widget has no controls, and
	 * the data map lookup then uses 0.
	 */
	private int mControlId;
	private String currentColorId = "";
    // Lighting layout reference id, -1 when none is given.
	public int mLightLayoutRefId = -1;	
	private ColorSetting mColorSetting;
	
	public PopoverAdapter(Context activity, ActionMessageSender msgRx, WidgetInfo widget) {

		this.mMessageSender = msgRx;
		this.mWidgetInfo = widget;
		this.mLayoutInflater = LayoutInflater.from(activity);
		initAdapter();
	}
	
	public PopoverAdapter(Context activity, ActionMessageSender msgRx, WidgetInfo widget, int lightingId) {

		this.mMessageSender = msgRx;
		this.mWidgetInfo = widget;
		this.mLightLayoutRefId = lightingId;
		this.mLayoutInflater = LayoutInflater.from(activity);
		initAdapter();
	}

	private void initAdapter() {

		List<Remoteconfiguration2.WidgetList.Widget.Control> controls = mWidgetInfo.obtainWidget().getControl();
		if (controls != null) {
			if (controls.size() > 0) {
				// An empty id on the first control leaves the list empty and skips the data map
				// lookup. A non-numeric id makes parseInt throw out of the constructor.
				if (controls.get(0).getId().isEmpty()) {
					items = Collections.emptyList();
					return;
				} else
					mControlId = Integer.parseInt(controls.get(0).getId());
			}
		}

		DataMapInfo dataMapInfo = mWidgetInfo.getControlInfo(mControlId).getDataMapInfo();
		items = dataMapInfo.getItemList();

	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {

		ViewHolder holder;
		if (itemView == null) {
			itemView = mLayoutInflater.inflate(R.layout.list_colors_row, null);
			// Colors are applied only when a row is inflated; recycled rows keep the colors they
			// already have.
			itemView.setBackgroundColor(mColorSetting.getMenuBgColor());
			holder = new ViewHolder();
			holder.setTextView((TextView) itemView.findViewById(R.id.tv_list_title));
			holder.setIcon((ImageView) itemView.findViewById(R.id.iv_right_selection));
			holder.getIcon().getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
			holder.getTextView().setTextColor(mColorSetting.getFgColor());
			itemView.setTag(holder);
		} else {
			holder = (ViewHolder) itemView.getTag();
		}

		holder.getTextView().setText(Localization.localize(items.get(position).getValue()));
		String keyValue = null;
		// Widget type 19 is matched on the item key, type 6 on the item value.
		if (mWidgetInfo != null && mWidgetInfo.getTypeIdInt() == 19) {
			keyValue = items.get(position).getKey();
		} else {
			if (mWidgetInfo != null && mWidgetInfo.getTypeIdInt() == 6) {
				keyValue = items.get(position).getValue();
			}
		}
		
		// With lighting layout 41, type 6 is matched on the item key as well.
		if (mWidgetInfo != null && mWidgetInfo.getTypeIdInt() == 6 && mLightLayoutRefId == 41) {
			keyValue = items.get(position).getKey();
		}
		
		// A type with no matching rule leaves keyValue null, and both comparisons are false for
		// null, so no tick shows. Example: with type 19, a current id "a1" and an item key "A1",
		// the tick shows through equalsIgnoreCase.
		if (currentColorId.equals(keyValue) || currentColorId.equalsIgnoreCase(keyValue)) {
			holder.getIcon().setVisibility(View.VISIBLE);
		} else {
			holder.getIcon().setVisibility(View.INVISIBLE);
		}

		return itemView;
	}

	public void setCurrentColorId(String value) {
		currentColorId = value;
	}

	/**
	 * Sets the colors used to draw the list rows
	 */
	@Override
	public void setColorSetting(ColorSetting colorSetting) {
		mColorSetting = colorSetting;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Widget type 6 sends the item value, type 19 and lighting layout 41 send the item key.
		if (mWidgetInfo != null && mWidgetInfo.getTypeIdInt() == 6 && mLightLayoutRefId != 41) {
			// Only this path sends ButtonStatus.NONE; the two key paths below send PRESSED.
			mMessageSender.onReceive(mWidgetInfo, mControlId, items.get(position).getValue(), ButtonStatus.NONE);
		} else {
			if (mWidgetInfo != null && mWidgetInfo.getTypeIdInt() == 19) {
				mMessageSender.onReceive(mWidgetInfo, mControlId, items.get(position).getKey(), ButtonStatus.PRESSED);
			} else if (mWidgetInfo != null && mWidgetInfo.getTypeIdInt() == 6 && mLightLayoutRefId == 41) {
				mMessageSender.onReceive(mWidgetInfo, mControlId, items.get(position).getKey(), ButtonStatus.PRESSED);
			}
		}
	}
	
	/**
	 * Inflates a fresh row for every item with no convert view, measures it with no size limit,
	 * and sums the heights; dividers and list padding are not added. Example: three rows of 48 px
	 * give 144.
	 */
	public int getListViewHeight(ListView listView) {
        int totalHeight = 0;
        for (int i = 0; i < getCount(); i++) {
            View listItem = getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }
        return totalHeight;
	}
	
}
