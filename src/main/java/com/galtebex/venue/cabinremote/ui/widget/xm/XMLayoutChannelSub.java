/*
 * Shows the channel list and reports a tapped channel. It inflates a layout holding a ListView and
 * binds that list to the channel adapter held statically by XMLayout3. On a tap it takes the
 * channel number from the row's name and stores it through XMLayout3.setChannelPosition. If a
 * sender has been set, it also forwards that number with code 50 and a PRESSED status. Incoming
 * status events are ignored.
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

public class XMLayoutChannelSub extends RelativeLayout implements ActionAwareWidget, AdapterView.OnItemClickListener
{
    protected WidgetInfo mWidgetInfo;

    protected ActionMessageSender mActionMessageSender;

    protected ColorSetting mColorSetting;

    protected ResourceManager mResourceManager;

    public static final int CATEGORIES = -2;

    /**
     * Static, so each new instance replaces the list held here; the field points at the list of
     * the last widget built.
     */
    private static ListView mXMRadioChannelListView;

    public XMLayoutChannelSub(Context context)
    {
        super(context);
        // Goes through init(attrs, -1), so the one- and two-argument constructors end up in the
        // same setup path.
        init(null);
    }

    public XMLayoutChannelSub(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }


    public XMLayoutChannelSub(Context context, AttributeSet attrs, int defStyleAttr)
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
        // Attaching to this layout makes the inflated views its children, which is what lets the
        // findViewById call below find the list.
        inflater.inflate(R.layout.view_xm_layout3_sub_channel, this, true);

        mXMRadioChannelListView = findViewById(R.id.xmRadio_ChannelNum_listview);
        mXMRadioChannelListView.setOnItemClickListener(this);
        // The adapter is shared through XMLayout3, so every widget of this kind shows the same
        // channel data.
        mXMRadioChannelListView.setAdapter(XMLayout3.getmXMRadioChannelsAdapter());
        // Makes the list draw rows already in the shared adapter instead of waiting for its next
        // change.
        XMLayout3.getmXMRadioChannelsAdapter().notifyDataSetChanged();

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
        // Colors go into the shared adapter, so they also change every other list bound to it.
        XMLayout3.getmXMRadioChannelsAdapter().setColorSettings(mColorSetting);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position comes from the list and indexes straight into the adapter's items.
        String selectedChannel = XMLayout3.getmXMRadioChannelsAdapter().getItem(position).mChannelName;
        XMLayout3.setChannelPosition(XMRadioUtils.getChannelNumber(selectedChannel));

        if (mActionMessageSender != null)
        {
            // Nothing is sent until setControlMessageSender has been called; mWidgetInfo is passed
            // as is and is null if attachWidgetInfo never ran.
            mActionMessageSender.onReceive(mWidgetInfo, 50,
                        XMRadioUtils.getChannelNumber(selectedChannel), ButtonStatus.PRESSED);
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
