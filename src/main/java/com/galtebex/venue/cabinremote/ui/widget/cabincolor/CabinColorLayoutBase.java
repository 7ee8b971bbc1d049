/*
 * Shared base for cabin color popovers: a LinearLayout holding one ListView whose adapter lists
 * colors and takes item clicks. attachWidgetInfo stores the widget info and calls the subclass's
 * setupAdapter, which calls setUpView to build either a PopoverColorAdapter or a PopoverAdapter
 * from the current sender, widget info and color setting. So setControlMessageSender and
 * setColorSetting must be called before attachWidgetInfo, because setUpView passes the sender and
 * reads the color setting. Status messages for widget type "19" and this instance update the plain
 * adapter's current color.
 */
package com.galtebex.venue.cabinremote.ui.widget.cabincolor;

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
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.adapter.PopoverAdapter;
import com.galtebex.venue.cabinremote.ui.adapter.PopoverColorAdapter;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

/**
 * Cabin Color widget
 */

public abstract class CabinColorLayoutBase extends LinearLayout implements ActionAwareWidget {
    /**
     * Protected so subclasses can read it; it is handed to whichever adapter setUpView builds.
     */
    protected ActionMessageSender controlMessageSender;
    private ListView mListView;
    private WidgetInfo widgetInfo;
    /**
     * Only created when setUpView gets true; subclasses use it in their own message handling.
     */
    protected PopoverColorAdapter colorPresetAdapter;
    /**
     * Only created when setUpView gets false; the base message handler relies on it.
     */
    private PopoverAdapter adapter;
    private ColorSetting mColorSetting;

    public CabinColorLayoutBase(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public CabinColorLayoutBase(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CabinColorLayoutBase(final Context context) {
        super(context);
        init(null);
    }

    private void init(final AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflates the list layout into this view; attrs and defStyle are not read.
     */
    private void init(final AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.list_view, this, true);
        mListView = (ListView) findViewById(R.id.list);

        if ((CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.TABLET)
                || (CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHABLET)) {
            // On tablets and phablets the ListView's width and height are set explicitly
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mListView.getLayoutParams();
            lp.width = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.cabincolors_width);
            lp.height = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.cabincolors_height);
        }
    }

    public abstract void setupAdapter();

    /**
     * Builds exactly one adapter per call and sets it as both the adapter and the item click
     * listener, then styles the dividers. Calling it again swaps in a fresh adapter and drops the
     * old one's state.
     */
    protected void setUpView(boolean hasColorPresets) {
        if (hasColorPresets) {
            colorPresetAdapter = new PopoverColorAdapter(getContext(), controlMessageSender, widgetInfo);
            colorPresetAdapter.setColorSetting(mColorSetting);
            // Only the preset adapter turns on color circles.
            colorPresetAdapter.enableColorCircle(true);

            // The adapter and click listener are set twice
            mListView.setAdapter(colorPresetAdapter);
            mListView.setOnItemClickListener(colorPresetAdapter);
            mListView.setAdapter(colorPresetAdapter);
            mListView.setOnItemClickListener(colorPresetAdapter);
        } else {
            adapter = new PopoverAdapter(getContext(), controlMessageSender, getWidgetInfo());
            adapter.setColorSetting(mColorSetting);

            // The adapter and click listener are set twice
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(adapter);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(adapter);
        }

        // Needs mColorSetting to be set already, because the divider color is read from it.
        mListView.setDivider(new ColorDrawable(mColorSetting.getMenuActiveColor()));
        mListView.setDividerHeight(1);
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void setControlMessageSender(final ActionMessageSender controlMessageSender) {
        this.controlMessageSender = controlMessageSender;
    }

    @Override
    public void onControlMessageReceived(final ReceivedStatusEvent event) {
        final StatusResponse response = event.response;
        final int controlId = response.getControlIdInt();
        final String widgetTypeId = event.response.getWidgetTypeId();
        // Controls 11, 98, 227 and 315 all store the message value as the current color id and
        // redraw. Other controls, widget types or instances are ignored.
        if ("19".equals(widgetTypeId)
                && widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
            switch (controlId) {
                case 11:
                    adapter.setCurrentColorId(response.getValue());
                    adapter.notifyDataSetChanged();
                    break;
                case 98:
                case 227:
                    adapter.setCurrentColorId(response.getValue());
                    adapter.notifyDataSetChanged();
                    break;
                case 315:
                    adapter.setCurrentColorId(response.getValue());
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void attachWidgetInfo(final WidgetInfo widgetInfo) {
        // Stored before setupAdapter because setUpView passes it to the new adapter.
        this.widgetInfo = widgetInfo;
        setupAdapter();
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        // Only stored; it takes effect the next time setUpView runs, so a list that is already
        // built keeps its old colors.
        mColorSetting = colorSetting;
    }
}
