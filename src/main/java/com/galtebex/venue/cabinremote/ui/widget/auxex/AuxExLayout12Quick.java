/*
 * Shows a text status from an attached device: an icon, a localized label and a localized status
 * string. attachWidgetInfo stores the widget info, caches the key-to-value list from control 4's
 * data map, and draws the icon and label. It must run before any status event, because
 * onControlMessageReceived reads the stored instance id. An event with widget type id "36", the
 * same instance id and control id 4 has its value translated through findValue and shown; when
 * nothing matches, the status text is cleared. setColorSetting applies one color list to both text
 * views.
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
 * Provides display of the a confirmation status from an Aux/Ex connected device
 */
public class AuxExLayout12Quick extends LinearLayout implements ActionAwareWidget {

    private TextView mStatusValue;
    private TextView mCallMapWidgetLabel;
    private ImageView mIcon;
    private ColorSetting mColorSetting;
    /**
     * Key/value pairs from control 4's data map. The field is null when no such control or map
     * exists, and every status then clears the text.
     */
    private List<DataMapType.ItemList.Item> itemList;
    private WidgetInfo mWidgetInfo;
    private ResourceManager mResourceManager;

    public AuxExLayout12Quick(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public AuxExLayout12Quick(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AuxExLayout12Quick(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflates the call-map status layout into this view and finds its three children; the
     * ResourceManager comes from the application object.
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_auxex_layout12_callmap_status, this, true);
        mIcon = findViewById(R.id.auxex_callmap_icn_status);
        mStatusValue = findViewById(R.id.auxex_callmap_status_value);
        mCallMapWidgetLabel = findViewById(R.id.auxex_callmap_label_txt);

        mResourceManager = CabinRemote.getApp().getResourceManager();
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

        if ("36".equals(event.response.getWidgetTypeId()) && mWidgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
            if (event.response.getControlIdInt() == 4) {
                String value = event.response.getValue();
                String statusValue = findValue(value);
                // A blank or whitespace-only mapped value is treated like a missing one, so an
                // unknown code never leaves the previous status on screen.
                if (statusValue != null && statusValue.trim().length() > 0) {
                    mStatusValue.setText(Localization.localize(statusValue));
                } else {
                    //Don't know what's in the controlValue
                    mStatusValue.setText("");
                }
            }
        }
    }


    /**
     * Linear search that returns the value of the first item whose key equals the received value.
     * For items "0"→"x" and "1"→"y", value "1" yields "y", which the caller then localizes. Null
     * keys are skipped, and null is returned when the list is null or nothing matches.
     */
    private String findValue(String value) {
        if (itemList != null) {
            for (DataMapType.ItemList.Item item : itemList) {
                String key = item.getKey();
                if (key != null && key.equals(value)) {
                    return item.getValue();
                }
            }
        }
        return null;
    }


    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {

        this.mWidgetInfo = widgetInfo;
        // If control 4 or its data map is absent, itemList keeps its previous value.
        ControlInfo controlInfo = mWidgetInfo.getControlInfo(4);
        if (controlInfo != null) {
            DataMapInfo dataMapInfo = controlInfo.getDataMapInfo();
            if (dataMapInfo != null) {
                itemList = dataMapInfo.getItemList();
            }
        }
        mResourceManager.setImageBitmap(mIcon, mWidgetInfo.getImg(), ImageKind.ICON);
        mCallMapWidgetLabel.setText(Localization.localize(mWidgetInfo.getLabel()));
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

        // Enabled views take the setting's background color and disabled ones the fixed literal.
        // The one list is shared by the label and the status text, so both change together.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
        };

        int[] colors = new int[]{
                mColorSetting.getBgColor(), // enabled
                0xffB8B8B8
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        mCallMapWidgetLabel.setTextColor(colorStateList);
        mStatusValue.setTextColor(colorStateList);
    }
}
