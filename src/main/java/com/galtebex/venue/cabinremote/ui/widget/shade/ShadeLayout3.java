/*
 * Keeps a shade opacity slider and the device in step in both directions, all through control id
 * 240. attachWidgetInfo reads the allowed values from that control's data map and passes their
 * keys to the seek bar. setColorSetting tints the icons, background, marker and progress. Moving
 * the slider sends the chosen value as a message, and onControlMessageReceived applies incoming
 * status for this widget instance to the slider. attachWidgetInfo must run before any status
 * arrives, because that path reads mWidgetInfo.
 */
package com.galtebex.venue.cabinremote.ui.widget.shade;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.OpacitySeekBar;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

import java.util.ArrayList;
import java.util.List;

public class ShadeLayout3 extends ShadeLayoutBase implements OpacitySeekBar.OpacityChangeListener {

    private OpacitySeekBar mOpacitySeekBar;

    private ImageView icnShdOpaMaximum;
    private ImageView icnShdOpaMinimum;

    /**
     * Holds the data map items of control 240 as last read by attachWidgetInfo; it keeps its
     * previous value when the control or its data map is absent.
     */
    private List<DataMapType.ItemList.Item> opacityItemList;

    public ShadeLayout3(Context context) {
        super(context);
        init(null);
    }

    public ShadeLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShadeLayout3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_shade_layout3, this, true);

        mOpacitySeekBar = (OpacitySeekBar) findViewById(R.id.opacity_seek_bar);
        mOpacitySeekBar.setOpacityChangeListener(this);
        icnShdOpaMaximum = (ImageView) findViewById(R.id.icn_shd_opa_maximum);
        icnShdOpaMinimum = (ImageView) findViewById(R.id.icn_shd_opa_minimum);
    }

    @Override
    public void attachWidgetInfo(WidgetInfo pWidgetInfo) {
        mWidgetInfo = pWidgetInfo;
        ControlInfo info = pWidgetInfo.getControlInfo(240);
        // The list starts empty, so the seek bar always receives a list, even when the widget has
        // no control 240.
        List<String> opacityValues = new ArrayList<>();
        if (info != null) {
            DataMapInfo dataMapInfo = info.getDataMapInfo();
            if (dataMapInfo != null) {
                opacityItemList = dataMapInfo.getItemList();
                for (DataMapType.ItemList.Item item : opacityItemList) {
                    // Only the item keys reach the seek bar; items keyed "0", "50" and "100" give
                    // it that three-value list in the same order.
                    opacityValues.add(item.getKey());
                }
            }
        }
        mOpacitySeekBar.setOpacityValues(opacityValues);
    }

    @Override
    public void setColorSetting(ColorSetting pColorSetting, ViewLocation viewLocation) {
        mColorSetting = pColorSetting;

        // Both opacity icons are loaded as ICON images tinted with the foreground colour.
        mResourceManager.setImageBitmap(icnShdOpaMaximum, "shd_opa_maximum", ImageKind.ICON, mColorSetting.getFgColor());
        mResourceManager.setImageBitmap(icnShdOpaMinimum, "shd_opa_minimum", ImageKind.ICON, mColorSetting.getFgColor());
        findViewById(R.id.view_shade_layout3).setBackgroundColor(mColorSetting.getMenuBgColor());

        OpacitySeekBar.MarkerInfo markerInfo = new OpacitySeekBar.MarkerInfo();
        markerInfo.color = pColorSetting.getFgColor();
        markerInfo.height = 10;
        mOpacitySeekBar.setMarkerInfo(markerInfo);

        // SRC_IN replaces the progress drawable's colour with the foreground colour and keeps its
        // shape.
        mOpacitySeekBar.getProgressDrawable().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // Only a response with widget type id "8", this widget's instance id and control id 240
        // moves the slider; every other response is ignored.
        if ("8".equals(event.response.getWidgetTypeId())) {
            if (mWidgetInfo.getInstanceIdInt() != event.response.getInstanceIdInt()) {
                return;
            }
            if (event.response.getControlIdInt() == 240) {
                mOpacitySeekBar.setOpacity(event.response.getValue());
                // The progress colour is applied again from the current colour setting after the
                // slider is set.
                UITool.setSeekbarProgressColor(mOpacitySeekBar, mColorSetting);
            }
        }
    }

    @Override
    public void onOpacityChange(String value) {
        // The chosen value string goes out as the data of control 240, with status NONE rather
        // than a press or release.
        sendAction(240, value, ButtonStatus.NONE);
    }

    private void sendAction(Integer btnId, String data, ButtonStatus status) {
        // With no sender, the change is dropped.
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, btnId, data, status);
        }
    }
}
