/*
 * Shows a seat position indicator built from the same layout resource as SeatPositionLayout1 and
 * driven by two controls of its widget instance. Control 317 sets the indicator's image through
 * the resource manager, and control 319 replaces the view's background with a bitmap.
 * attachWidgetInfo caches the key-to-image items of both controls and paints the widget
 * background. onControlMessageReceived routes each matching status by control id, and it needs
 * attachWidgetInfo to have run first. On devices other than phones, construction resizes the
 * indicator to a fixed dimension. Color settings and the message sender are ignored.
 */
package com.galtebex.venue.cabinremote.ui.widget.seatposition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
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
public class SeatPositionLayout2 extends LinearLayout implements ActionAwareWidget{

    private WidgetInfo mWidgetInfo;
    private ResourceManager mResourceManager;
    private ImageView mSeatpositionIndicator;
    /**
     * Item lists for control 317 and control 319; either stays null when its control or data map
     * is missing, and then values of that control find no image.
     */
    private List<DataMapType.ItemList.Item> iconItemList, backgroungItemList;
    public SeatPositionLayout2(Context context) {
        super(context);
        init(null);
    }

    public SeatPositionLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SeatPositionLayout2(Context context, AttributeSet attrs, int defStyle) {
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
        // Reuses layout1's resource, so the indicator id and the root view id are the same as in
        // SeatPositionLayout1.
        LayoutInflater.from(getContext()).inflate(R.layout.view_seatposition_layout1, this, true);
        mSeatpositionIndicator = (ImageView) findViewById(R.id.seatposition_indicator);
        mResourceManager = CabinRemote.getApp().getResourceManager();

        // Phones keep the size given by the layout resource; every other device kind gets a square
        // whose side is the seat_position_size dimension in pixels.
        if (CabinRemote.getApp().getAppSettings().getTargetDeviceKind() != TargetDeviceKind.PHONE)
        {
            // The cast assumes the view's parent supplies LinearLayout params; because this runs
            // during construction, the edited width and height take effect at the first layout
            // pass.
            LinearLayout.LayoutParams layoutParams = (LayoutParams) (findViewById(R.id.view_seatposition_layout1)).getLayoutParams();
            layoutParams.width = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.seat_position_size);
            layoutParams.height = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.seat_position_size);
        }
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent statusEvent)
    {
        // Only events for widget type "38" and this instance are handled; mWidgetInfo is read
        // without a null check.
        if("38".equals(statusEvent.response.getWidgetTypeId()) &&
                mWidgetInfo.getInstanceIdInt() == statusEvent.response.getInstanceIdInt())
        {
            switch(statusEvent.response.getControlIdInt())
            {
                //seat position requested
                case 317:
                {
                    String imgName;

                    String instanceValue = statusEvent.response.getValue();

                    // A value with no matching item leaves the current image unchanged.
                    if ((imgName = findImageName(iconItemList, instanceValue)) != null)
                        mResourceManager.setImageBitmap(mSeatpositionIndicator, imgName, ImageKind.BACKGROUND);
                    break;
                }
                //seat position background
                case 319:
                {
                    String imgName;

                    String instanceValue = statusEvent.response.getValue();

                    imgName = findImageName(backgroungItemList, instanceValue);

                    // The bitmap is wrapped in a BitmapDrawable built with this view's resources,
                    // so it is scaled for the screen density.
                    Bitmap bmp = mResourceManager.getImageBitmap(imgName, ImageKind.BACKGROUND);
                    // Sets the view's background, so the image from control 317 is still drawn on
                    // top of it.
                    mSeatpositionIndicator.setBackground(new BitmapDrawable(getResources(), bmp));
                    break;
                }
                // Control ids other than 317 and 319 are ignored.
                default:
                    break;
            }
        }
    }

    /**
     * Returns the image of the first item whose key equals the value, skipping null keys, or null
     * when the list is null or nothing matches. For example, with keys "0" and "1" the value "1"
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
        // Paints the whole widget with the platform's light background color each time a
        // configuration is attached.
        setBackgroundColor(getResources().getColor(android.R.color.background_light));
        ControlInfo controlInfo = mWidgetInfo.getControlInfo(317);
        if(controlInfo != null) {
            DataMapInfo dmi = controlInfo.getDataMapInfo();
            if (dmi != null) {
                iconItemList = dmi.getItemList();
            }
        }
        // Background items come from control 319, the second id the status handler routes.
        ControlInfo backgroundControlInfo = mWidgetInfo.getControlInfo(319);
        if(backgroundControlInfo != null) {
            DataMapInfo dmi = backgroundControlInfo.getDataMapInfo();
            if (dmi != null) {
                backgroungItemList = dmi.getItemList();
            }
        }
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    /**
     * The sender is not stored, so this widget only displays status.
     */
    @Override
    public void setControlMessageSender(ActionMessageSender controlMessageSender) {
    }

    /**
     * The color setting is ignored; the widget's colors come from the fixed background set in
     * attachWidgetInfo and from its images.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
