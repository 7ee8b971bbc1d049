/*
 * Shows one configured system's status as an image badge beside a fixed icon and a localized
 * label. attachWidgetInfo has to run first: it stores the widget info, caches the key-to-image
 * list from control 4's data map, and draws the icon and label. onControlMessageReceived then acts
 * only on status events whose widget type id is "36", whose instance id matches and whose control
 * id is 4. For those, it looks the event value up with findImageName and loads the matching badge
 * through the shared ResourceManager. setColorSetting colors only the label.
 */
package com.galtebex.venue.cabinremote.ui.widget.auxex;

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
 * Provides a display of AUXEX system state
 */
public class AuxExLayout10Quick extends LinearLayout implements ActionAwareWidget {


    /**
     * Fixed icon taken from the widget info and drawn once in attachWidgetInfo.
     */
    private ImageView mIcon;
    /**
     * Badge replaced on each matching status event; it keeps its previous image when the received
     * value has no mapping.
     */
    private ImageView mStatusImage;
    private ColorSetting mColorSetting;
    private TextView auxexSystemLabel;

    private WidgetInfo mWidgetInfo;
    private ResourceManager mResourceManager;
    /**
     * Key/image pairs from control 4's data map. This stays null when the widget info has no
     * control 4 or no data map, and then no badge is ever shown.
     */
    private List<DataMapType.ItemList.Item> itemList;

    public AuxExLayout10Quick(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public AuxExLayout10Quick(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AuxExLayout10Quick(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflates the layout with attachToRoot true, so the children are added to this view and the
     * findViewById lookups below search its own children; defStyle is not used here.
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_auxex_layout10_system_status, this, true);
        mIcon = findViewById(R.id.auxex_system_icn_status);
        mStatusImage = findViewById(R.id.auxex_system_status_value);
        auxexSystemLabel = findViewById(R.id.auxex_system_label_txt);

        mResourceManager = CabinRemote.getApp().getResourceManager();
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

        // The constant comes first, so a null type id simply fails the test. The instance id check
        // keeps two widgets of the same type from reacting to each other's events.
        if ("36".equals(event.response.getWidgetTypeId()) && mWidgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
            if (event.response.getControlIdInt() == 4) {
                String value = event.response.getValue();
                String imageName = findImageName(value);
                if (imageName != null) {
                    mResourceManager.setImageBitmap(mStatusImage, imageName, ImageKind.BADGE);
                }
            }
        }
    }

    /**
     * Linear search that returns the image name of the first item whose key equals value. For
     * items "0"→"a" and "1"→"b", value "1" gives "b". Null keys are skipped and a null value
     * matches nothing. Returns null when the list is missing or no key matches.
     */
    String findImageName(String value) {
        if (itemList != null) {

            for (DataMapType.ItemList.Item item : itemList) {
                String key = item.getKey();
                if (key != null && key.equals(value)) {
                    return item.getImg();
                }
            }

        }

        return null;

    }


    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {

        this.mWidgetInfo = widgetInfo;
        // Only control 4 carries the data map used for badge lookup; if it or its map is absent,
        // itemList keeps whatever it held before.
        ControlInfo controlInfo = mWidgetInfo.getControlInfo(4);
        if (controlInfo != null) {
            DataMapInfo dataMapInfo = controlInfo.getDataMapInfo();
            if (dataMapInfo != null) {
                itemList = dataMapInfo.getItemList();
            }
        }
        mResourceManager.setImageBitmap(mIcon, mWidgetInfo.getImg(), ImageKind.ICON);
        auxexSystemLabel.setText(Localization.localize(mWidgetInfo.getLabel()));
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.mWidgetInfo;
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void setControlMessageSender(ActionMessageSender controlMessageSender) {
        // do nothing
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        this.mColorSetting = colorSetting;

        // ColorStateList uses the first state set that matches, so an enabled label gets the
        // setting's background color and a disabled one gets the fixed color literal.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
        };

        int[] colors = new int[]{
                mColorSetting.getBgColor(), // enabled
                0xffB8B8B8
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        auxexSystemLabel.setTextColor(colorStateList);
    }
}
