/*
 * Shows one indicator image whose picture follows the status values of control 317 for its widget
 * instance and is tinted with the foreground color of the current color setting. attachWidgetInfo
 * caches the key-to-image items of control 317. onControlMessageReceived looks up each incoming
 * value in those items and, on a match, loads the image and applies the tint. Both
 * attachWidgetInfo and setColorSetting must have run before a matching status arrives, because the
 * handler reads mWidgetInfo and mColorSetting without null checks.
 */
package com.galtebex.venue.cabinremote.ui.widget.seatposition;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

import java.util.List;

/**
 * Custom derived widget abstraction layout for seat position.
 */
public class SeatPositionLayout1 extends LinearLayout implements ActionAwareWidget{

    private WidgetInfo mWidgetInfo;
    private ResourceManager mResourceManager;
    /**
     * The single image view that each matching status updates; its picture and its tint change
     * together.
     */
    private ImageView mSeatpositionIndicator;
    /**
     * Items of control 317's data map; stays null until attachWidgetInfo finds that map, and while
     * it is null no status changes the indicator.
     */
    private List<DataMapType.ItemList.Item> iconItemList;
    /**
     * Read on every matching status, so it must be set first; its foreground color tints each
     * newly loaded image.
     */
    private ColorSetting mColorSetting;
    public SeatPositionLayout1(Context context) {
        super(context);
        init(null);
    }

    public SeatPositionLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SeatPositionLayout1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * init method called from the constructors
     *
     * @param attrs AttributeSet is passed by the inflation
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Inflated into this layout with attachToRoot true so findViewById can reach the
        // indicator.
        LayoutInflater.from(getContext()).inflate(R.layout.view_seatposition_layout1, this, true);
        mSeatpositionIndicator = (ImageView) findViewById(R.id.seatposition_indicator);
        mResourceManager = CabinRemote.getApp().getResourceManager();
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent statusEvent)
    {
        // Filters to widget type "38" and this widget's instance id; the constant-first equals
        // gives false for a null type id instead of throwing.
        if("38".equals(statusEvent.response.getWidgetTypeId()) &&
                mWidgetInfo.getInstanceIdInt() == statusEvent.response.getInstanceIdInt())
        {
            if(statusEvent.response.getControlIdInt() == 317)
            {
                //seat position requested
                String imgName = null;

                String instanceValue = statusEvent.response.getValue();

                // An unmatched value leaves the current image and tint unchanged.
                if ((imgName = findImageName(iconItemList, instanceValue)) != null)
                {
                    mResourceManager.setImageBitmap(mSeatpositionIndicator, imgName, ImageKind.BACKGROUND);

                    // The tint is applied after the image is set so that it acts on the drawable
                    // now shown; SRC_ATOP keeps the image's alpha and paints the foreground color
                    // over its visible pixels.
                    mSeatpositionIndicator.getDrawable().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
    }

    /**
     * Returns the image of the first item whose key equals the value, skipping null keys, or null
     * when the list is null or nothing matches. With keys "up" and "down", the value "down"
     * returns the second item's image.
     */
    String findImageName(List<DataMapType.ItemList.Item> itemList, String instanceValue)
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

        // Only control 317 is read, the same id the status handler reacts to.
        ControlInfo controlInfo = mWidgetInfo.getControlInfo(317);
        if(controlInfo != null)
        {
            DataMapInfo dmi = controlInfo.getDataMapInfo();
            if (dmi != null)
            {
                iconItemList = dmi.getItemList();
            }
        }
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    /**
     * The sender is not stored, so this widget cannot send actions.
     */
    @Override
    public void setControlMessageSender(ActionMessageSender controlMessageSender) {
    }

    /**
     * Only stores the setting; nothing is redrawn until the next matching status applies its
     * foreground color.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        mColorSetting = colorSetting;
    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
