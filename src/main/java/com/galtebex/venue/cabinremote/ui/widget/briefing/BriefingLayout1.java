/*
 * Shows a popover list of briefing titles and reports the one the user taps. init inflates the
 * list and wires clicks. Status messages for widget type "50" and this widget's instance carry one
 * of two things: a JSON list of briefings (control 1), which is parsed into a
 * BriefingTitleAdapter, or the current briefing id (control 2), which the adapter marks with an
 * icon. A tap sends control 2 with the tapped briefing's id through the ActionMessageSender.
 * attachWidgetInfo must run before any status message arrives, because the instance check reads
 * widgetInfo.
 */
package com.galtebex.venue.cabinremote.ui.widget.briefing;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.data.BriefingData;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.JsonTool;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Briefing list popover widget
 */

public class BriefingLayout1 extends RelativeLayout implements ActionAwareWidget, AdapterView.OnItemClickListener {
    /**
     * Set by setControlMessageSender; taps are ignored while it is null.
     */
    private ActionMessageSender mControlMessageSender;
    private ListView mBriefingList;
    private WidgetInfo widgetInfo;
    /**
     * Created in init but only attached to the ListView once the first briefing list arrives, so
     * the list stays empty until then.
     */
    private BriefingTitleAdapter mBriefingTitleListAdapter;
    private ColorSetting mColorSetting;

    public BriefingLayout1(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public BriefingLayout1(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BriefingLayout1(final Context context) {
        super(context);
        init(null);
    }

    private void init(final AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Both constructor paths end here, though neither attrs nor defStyle is read.
     */
    private void init(final AttributeSet attrs, int defStyle) {
        // Inflating with attachToRoot true makes the popover layout a child of this view, so
        // findViewById on the next line can find the list.
        LayoutInflater.from(getContext()).inflate(R.layout.list_view_popover, this, true);
        mBriefingList = (ListView) findViewById(R.id.list_popover);

        if ((CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.TABLET)
                || (CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHABLET)) {
            // On tablets and phablets the ListView's width and height are set explicitly
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBriefingList.getLayoutParams();
            lp.width = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.monitormap_width);
            lp.height = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.cabincolors_height);
            mBriefingList.setLayoutParams(lp);
        }
        // The divider is one pixel tall; its color is set later in setColorSetting.
        mBriefingList.setDividerHeight(1);
        mBriefingList.setOnItemClickListener(this);
        mBriefingTitleListAdapter = new BriefingTitleAdapter(getContext());
    }

    @Override
    public void setControlMessageSender(final ActionMessageSender controlMessageSender) {
        mControlMessageSender = controlMessageSender;
    }

    @Override
    public void onControlMessageReceived(final ReceivedStatusEvent event) {
        final String widgetTypeId = event.response.getWidgetTypeId();
        // Messages for other widget types or other instances are ignored, and control ids other
        // than 1 and 2 fall through the switch.
        if ("50".equals(widgetTypeId)
                && widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
            final int controlId = event.response.getControlIdInt();
            switch (controlId) {
                case 1:
                    getBriefingTitleListData(event.response.getValue());
                    break;
                case 2:
                    // The adapter only stores the id; notifyDataSetChanged redraws the rows so the
                    // icon moves to the matching briefing.
                    mBriefingTitleListAdapter.setBriefingID(event.response.getValue());
                    mBriefingTitleListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void attachWidgetInfo(final WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        // viewLocation is not used; the same setting is handed to the adapter for row colors.
        mColorSetting = colorSetting;
        mBriefingList.setBackgroundColor(mColorSetting.getMenuBgColor());
        mBriefingList.setDivider(new ColorDrawable(mColorSetting.getMenuActiveColor()));
        mBriefingTitleListAdapter.setColorSetting(colorSetting);
    }

    private void getBriefingTitleListData(final String data) {
        // The anonymous TypeToken subclass keeps the generic type List<BriefingData> at run time,
        // which Gson needs to build BriefingData elements rather than generic maps.
        Type type = new TypeToken<List<BriefingData>>() {
        }.getType();
        List<BriefingData> briefingData = JsonTool.newGson().fromJson(data, type);
        mBriefingTitleListAdapter.setBriefingTitle(briefingData);
        // Setting the adapter again after new data rebuilds the list from the replaced contents.
        mBriefingList.setAdapter(mBriefingTitleListAdapter);
        mBriefingList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        if (mControlMessageSender != null) {
            mControlMessageSender.onReceive(widgetInfo, 2, getBriefingId(position), ButtonStatus.NONE);
        }
    }

    /**
     * For position 2 this gives the id of the third parsed briefing; ListView.INVALID_POSITION
     * gives an empty string instead.
     */
    private String getBriefingId(final int position) {
        if (position == ListView.INVALID_POSITION) {
            return "";
        }
        return mBriefingTitleListAdapter.getItem(position).mBriefingId;
    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
