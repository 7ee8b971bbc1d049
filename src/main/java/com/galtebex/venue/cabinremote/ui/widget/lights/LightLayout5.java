/*
 * Shows a popover list of light entries for one widget, backed by a PopoverAdapter that also
 * handles item clicks. attachWidgetInfo builds the adapter from the current sender, widget info
 * and color setting. So setControlMessageSender and setColorSetting must come first: the sender is
 * passed only when the adapter is built, and a null color setting fails when the divider color is
 * read. Status events only ask the adapter to refresh.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.adapter.PopoverAdapter;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

public class LightLayout5 extends LinearLayout implements ActionAwareWidget {

    private ActionMessageSender mActionMessageSender;
    private PopoverAdapter mAdapter;
    private WidgetInfo mWidgetInfo;
    private ListView mListView;
    private ColorSetting mColorSetting;


    public LightLayout5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LightLayout5(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LightLayout5(Context context) {
        super(context);
        init();
    }

    /**
     * Changes the list's layout params object in place to the lights_width and lights_height
     * dimensions in pixels; the new size takes effect on the next layout pass.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.list_view_popover, this, true);

        mListView = (ListView) findViewById(R.id.list_popover);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mListView.getLayoutParams();
        layoutParams.width = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.lights_width);
        layoutParams.height = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.lights_height);

    }

    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        mActionMessageSender = sender;
    }

    /**
     * Needs attachWidgetInfo to have run first, since mAdapter is null before. The adapter is
     * notified for every event, whichever control it concerns.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {


        StatusResponse sr = event.response;


        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.mWidgetInfo = widgetInfo;
        mAdapter = new PopoverAdapter(getContext(), mActionMessageSender, getWidgetInfo());
        mAdapter.setColorSetting(mColorSetting);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mAdapter);

        // Separates rows with a 1-pixel divider in the menu active color. requestLayout then lays
        // the list out with the size set in init.
        mListView.setDivider(new ColorDrawable(mColorSetting.getMenuActiveColor()));
        mListView.setDividerHeight(1);
        requestLayout();
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        // A null setting is stored but leaves the list background unchanged; attachWidgetInfo
        // still needs a non-null one.
        mColorSetting = colorSetting;

        if (colorSetting != null) {
            mListView.setBackgroundColor(mColorSetting.getMenuBgColor());
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (mAdapter != null) {
            setMeasuredDimension(width, height);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
