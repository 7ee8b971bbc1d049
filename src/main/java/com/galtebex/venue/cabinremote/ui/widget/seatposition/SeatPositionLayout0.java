/*
 * Displays a seat position widget as an icon, a localized label and a status badge that follows
 * incoming status messages. attachWidgetInfo stores the widget configuration, caches the
 * key-to-image items of control 318, and sets the icon and the label. onControlMessageReceived
 * then takes status values for this widget instance and control 318, looks each value up in those
 * items, and shows the matching image as the badge. setColorSetting colors the label by enabled
 * state. attachWidgetInfo must run before any status message arrives, because the handler reads
 * mWidgetInfo without a null check.
 */
package com.galtebex.venue.cabinremote.ui.widget.seatposition;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.List;

/**
 * Custom derived widget abstraction layout for seat position.
 */
public class SeatPositionLayout0 extends LinearLayout implements ActionAwareWidget{

    /**
     * Set by attachWidgetInfo; its instance id decides which incoming status events this widget
     * handles.
     */
    private WidgetInfo mWidgetInfo;
    private ResourceManager mResourceManager;
    private ImageView mIcon;
    private ImageView mStatusImage;
    private TextView seatPositionLabel;
    /**
     * Key-to-image entries from control 318's data map; stays null when the widget has no such
     * control or map, and then no status ever changes the badge.
     */
    private List<DataMapType.ItemList.Item> itemList;
    private ColorSetting mColorSetting;

    public SeatPositionLayout0(Context context) {
        super(context);
        init(null);
    }

    public SeatPositionLayout0(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SeatPositionLayout0(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Delegates to the full init with -1 as the default-style value.
     */
    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * init method called from the constructors
     *
     * @param attrs AttributeSet is passed by the inflation
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Inflating with attachToRoot true makes the layout's children children of this
        // LinearLayout, so the findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_seatposition_layout0, this, true);
        mIcon = (ImageView) findViewById(R.id.seatposition_icn_status);
        mStatusImage = (ImageView) findViewById(R.id.seatposition_status_badge);
        seatPositionLabel = findViewById(R.id.seatposition_label_txt);
        // Taken from the application singleton and used to load every image of this widget by
        // name.
        mResourceManager = CabinRemote.getApp().getResourceManager();
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent statusEvent)
    {
        // Only events for widget type "38" and this widget's own instance go further; the
        // constant-first equals yields false rather than throwing when the type id is null.
        if("38".equals(statusEvent.response.getWidgetTypeId()) &&
                mWidgetInfo.getInstanceIdInt() == statusEvent.response.getInstanceIdInt())
        {
            if(statusEvent.response.getControlIdInt() == 318)
            {
                //seat position requested
                String instanceValue = statusEvent.response.getValue();

                String imgName;

                // When no item matches the value, the badge keeps its previous image.
                if (( imgName = findImageName(instanceValue)) != null)
                    mResourceManager.setImageBitmap(mStatusImage, imgName, ImageKind.BADGE);
            }
        }
    }

    /**
     * Linear search that returns the image of the first item whose key equals the value, so a
     * later duplicate key is never reached; items with a null key are skipped, and a null value
     * matches nothing. With items "0" to image "a" and "1" to image "b", value "1" returns "b" and
     * "2" returns null.
     */
    String findImageName(String instanceValue)
    {
        if(itemList != null)
        {
            //find an image from the items with the value of 'instanceValue'
            for (DataMapType.ItemList.Item item : itemList)
            {
                String key = item.getKey();
                if(key != null && key.equals(instanceValue))
                {
                    return item.getImg();
                }
            }
        }
        return null;
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;

        // Only control 318's data map is read, the same control id that onControlMessageReceived
        // reacts to.
        ControlInfo controlInfo = widgetInfo.getControlInfo(318);
        if (controlInfo != null)
        {
            DataMapInfo dmi = controlInfo.getDataMapInfo();
            if (dmi != null)
            {
                itemList = dmi.getItemList();
            }
        }

        // The icon comes from the widget configuration and is set once here, while the badge
        // depends on status values.
        mResourceManager.setImageBitmap(mIcon, mWidgetInfo.getImg(), ImageKind.ICON);

        seatPositionLabel.setText(Localization.localize(mWidgetInfo.getLabel()));
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    /**
     * The sender is not stored, so this widget only displays status and sends nothing.
     */
    @Override
    public void setControlMessageSender(ActionMessageSender controlMessageSender) {
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        mColorSetting = colorSetting;

        //Apply the color
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
        };

        // ColorStateList uses the first state spec matching the view's state, so enabled text
        // takes the setting's background color and disabled text the fixed ARGB value 0xffb8b8b8.
        final int[] colors = new int[]{
                mColorSetting.getBgColor(),
                0xffb8b8b8
        };
        ColorStateList myList = new ColorStateList(states, colors);

        seatPositionLabel.setTextColor(myList);
    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
