/*
 * Shows the XM radio categories as an expandable list, using the category adapter returned by
 * XMLayout3.getmXMRadioCategoriesAdapter() for its data, group clicks and colors. Tapping a
 * channel inside a category moves XMLayout3's channel position to that channel, sends control 50
 * with its number through the attached sender and collapses the group. Incoming status events are
 * ignored, so this view only reflects whatever that adapter already holds.
 */
package com.galtebex.venue.cabinremote.ui.widget.xm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.xmconfig.XMRadioConfiguration;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

public class XMLayoutCategorySub extends RelativeLayout implements
ActionAwareWidget,
ExpandableListView.OnChildClickListener{


	public static final int CATEGORIES = -2;

	protected ResourceManager mResourceManager;
	protected WidgetInfo mWidgetInfo;
	protected ColorSetting mColorSetting;
	protected ActionMessageSender mActionMessageSender;


	private ExpandableListView mXMRadioCategoriesExpandableListView;



	public XMLayoutCategorySub(Context context) {
		super(context);
		init(null);
	}

	public XMLayoutCategorySub(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public XMLayoutCategorySub(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs) {
		init(attrs, -1);
	}

	private void init(AttributeSet attrs, int defStyle) {
		LayoutInflater.from(getContext()).inflate(R.layout.view_xm_layout3_sub_category, this, true);
		mXMRadioCategoriesExpandableListView = (ExpandableListView) findViewById(R.id.xmRadio_Categories_expandable_listview);
		// The adapter handles group clicks itself, while child clicks come to this class, so both
		// listeners are set before the adapter is attached.
		mXMRadioCategoriesExpandableListView.setOnGroupClickListener(XMLayout3.getmXMRadioCategoriesAdapter());
		mXMRadioCategoriesExpandableListView.setOnChildClickListener(this);
		mXMRadioCategoriesExpandableListView.setAdapter(XMLayout3.getmXMRadioCategoriesAdapter());
		// Forces the list to redraw from the adapter's current data as soon as the view is built.
		XMLayout3.getmXMRadioCategoriesAdapter().notifyDataSetChanged();
	}

	@Override
	public void setControlMessageSender(ActionMessageSender actionMessageSender) {
		mActionMessageSender = actionMessageSender;
	}

	@Override
	public void onControlMessageReceived(ReceivedStatusEvent event) {


	}

	@Override
	public void attachWidgetInfo(WidgetInfo widgetInfo) {
		mWidgetInfo = widgetInfo;
	}

	@Override
	public WidgetInfo getWidgetInfo() {
		return mWidgetInfo;
	}

	@Override
	public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
		mColorSetting = colorSetting;
		// Colors are applied to the adapter from XMLayout3, not kept in this view, so every list
		// using that same adapter picks them up.
		XMLayout3.getmXMRadioCategoriesAdapter().setColorSetting(mColorSetting);
	}






	@Override
	public View getWidgetView() {
		return this;
	}

	@Override
	public boolean onChildClick(ExpandableListView expandableListView, View view, int
			groupPosition, int childPosition, long l) {
		XMRadioConfiguration.Channel observedChannel = XMLayout3.getmXMRadioCategoriesAdapter().getChild(groupPosition, childPosition);
        // The position is updated before the message is sent, so XMLayout3's up/down buttons step
        // from the tapped channel even when no sender is attached.
        XMLayout3.setChannelPosition(Integer.toString(observedChannel.getNumber()));
		if (mActionMessageSender != null) {
			mActionMessageSender.onReceive(mWidgetInfo, 50, Integer.toString(observedChannel.getNumber()), ButtonStatus.PRESSED);

		}
		expandableListView.collapseGroup(groupPosition);
		// Returning false leaves the click marked as not handled by this listener.
		return false;
	}
}
