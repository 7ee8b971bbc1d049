/*
 * Shows the preset list and reports a tapped preset. The list is bound to the presets adapter held
 * statically by XMLayout3, whose rows are numbered text built by XMPresetAdapter.setPreset. A tap
 * reads the leading number from the row text. That number is sent with code 65 and a PRESSED
 * status, but only if a sender has been set. Unlike the channel widget, nothing is written back
 * into XMLayout3, and status events are ignored.
 */
package com.galtebex.venue.cabinremote.ui.widget.xm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

public class XMLayoutPresetSub extends RelativeLayout implements ActionAwareWidget, AdapterView.OnItemClickListener
{

    protected WidgetInfo mWidgetInfo;

    protected ActionMessageSender mActionMessageSender;

    protected ColorSetting mColorSetting;

    protected ResourceManager mResourceManager;

    /**
     * Unlike the channel widget's list field, this one belongs to each instance.
     */
    private ListView mXMRadioPresetsListView;

    public static final int CATEGORIES = -2;

    public XMLayoutPresetSub(Context context)
    {
        super(context);
        init(null);
    }

    public XMLayoutPresetSub(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public XMLayoutPresetSub(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs)
    {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyleAttr)
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_xm_layout3_sub_preset, this, true);

        mXMRadioPresetsListView = findViewById(R.id.xmRadio_Presets_listview);
        mXMRadioPresetsListView.setOnItemClickListener(this);
        mXMRadioPresetsListView.setAdapter(XMLayout3.getmXMRadioPresetsAdapter());
        // Adds an empty view as a selectable footer with no data, so the list has one extra row
        // after the presets.
        mXMRadioPresetsListView.addFooterView(new View(getContext()), null, true);
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender)
    {
        this.mActionMessageSender = actionMessageSender;
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo)
    {
        this.mWidgetInfo = widgetInfo;
    }

    @Override
    public WidgetInfo getWidgetInfo()
    {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation)
    {
        mColorSetting = colorSetting;
        // The adapter is shared through XMLayout3, so these colors reach every list bound to it.
        XMLayout3.getmXMRadioPresetsAdapter().setColorSettings(mColorSetting);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

        if (mActionMessageSender != null)
        {
            // A row built as "3.  Name" by setPreset gives the value "3".
            mActionMessageSender.onReceive(mWidgetInfo, 65,
                    XMRadioUtils.getPresetChannelNo(XMLayout3.getmXMRadioPresetsAdapter().getItem(position).mPreset), ButtonStatus.PRESSED);
        }
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event)
    {

    }

    @Override
    public View getWidgetView()
    {
        return this;
    }

}
