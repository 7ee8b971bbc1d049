/*
 * Shows a fixed-size popover list of message-centre texts that is filled from incoming status
 * events. onControlMessageReceived filters the events meant for this widget instance, hands each
 * event's value to a MessageCentreAdapter to rebuild its list, and then sets that adapter on the
 * list. attachWidgetInfo must run before any event arrives, because the filter reads mWidgetInfo.
 * The widget sends no actions, so the message sender it is given isn't used.
 */
package com.galtebex.venue.cabinremote.ui.widget.messagecentre;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

public class MessageCentreLayout1 extends RelativeLayout implements ActionAwareWidget {
    private WidgetInfo mWidgetInfo;
    private ListView mServiceMessagesList;
    private MessageCentreAdapter mMessageCentreKeysAdapter;
    private ColorSetting mColorSetting;

    public MessageCentreLayout1(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public MessageCentreLayout1(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MessageCentreLayout1(final Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.list_view_popover, this, true);
        mServiceMessagesList = (ListView) findViewById(R.id.list_popover);
        // Takes the layout params the inflated list already has and replaces their width and
        // height with the custom_width and custom_height dimensions, in pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.list_popover).getLayoutParams();
        params.width = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.custom_width);
        params.height = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.custom_height);
        mServiceMessagesList.setLayoutParams(params);
        // The divider height is given in pixels, so it is one pixel on any screen density.
        mServiceMessagesList.setDividerHeight(1);
        // One adapter serves every update, but it is only set on the list when the first matching
        // event arrives, so the list stays empty until then.
        mMessageCentreKeysAdapter = new MessageCentreAdapter(getContext());
    }

    @Override
    public void onControlMessageReceived(final ReceivedStatusEvent message) {
        // Only handle control 1 of this widget instance with widget type 51
        if(String.valueOf(51).equals(message.response.getWidgetTypeId())
                && mWidgetInfo.getInstanceIdInt()==message.response.getInstanceIdInt()
                && message.response.getControlIdInt()==1)
        {
            // The event value is the comma-separated key string that the adapter splits and
            // matches against the control's items.
            mMessageCentreKeysAdapter.getMessageCentreKeyValues(mWidgetInfo,message.response.getValue());
            // Setting the adapter again on each event makes the list reload from the rebuilt value
            // list.
            mServiceMessagesList.setAdapter(mMessageCentreKeysAdapter);
        }
    }

    @Override
    public void setControlMessageSender(final ActionMessageSender sender) {
        //Not using in this widget
    }

    @Override
    public void attachWidgetInfo(final WidgetInfo info) {
        // Only stores the info; nothing reads it until a status event arrives.
        this.mWidgetInfo = info;
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void setColorSetting(final ColorSetting colorSetting, final ViewLocation viewLocation) {
        this.mColorSetting = colorSetting;
        // The list background and divider take the menu colours, and the adapter gets the same
        // setting for its rows.
        mServiceMessagesList.setBackgroundColor(mColorSetting.getMenuBgColor());
        mServiceMessagesList.setDivider(new ColorDrawable(mColorSetting.getMenuActiveColor()));
        mMessageCentreKeysAdapter.setColorSetting(colorSetting);
    }
}
