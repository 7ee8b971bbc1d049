/*
 * A shade control widget made of a two-key pad (top and bottom) and an opacity seek bar. init
 * inflates the layout, registers this object as the pad's press-and-release and press-and-hold
 * listener and as the seek bar's change listener, and tags the two pad images with the action
 * values they send. attachWidgetInfo loads the pad images and fills the seek bar from control
 * 240's data map, and setColorSetting tints everything. Pad input and seek bar changes go out
 * through the ActionMessageSender, and status events for control 240 move the seek bar back.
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
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndHoldListener;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;
import com.galtebex.venue.cabinremote.ui.widget.component.ShadePadNoSheer;

import java.util.ArrayList;
import java.util.List;

public class ShadeLayout6 extends ShadeLayoutBase implements PressAndReleaseListener, PressAndHoldListener, OpacitySeekBar.OpacityChangeListener{
    private ImageView mTopImageView;
    private ImageView mDownImageView;
    private ImageView mIdleBackground;
    private OpacitySeekBar mOpacitySeekBar;
    private ImageView icnShdOpaMinimum, icnShdOpaMaximum;

    ShadePadNoSheer mShadePad;
    private List<DataMapType.ItemList.Item> opacityItemList;
    /**
     * Set by onLongPress and cleared when the following release is forwarded, so it decides
     * whether a RELEASED message is sent.
     */
    private boolean onLongPressExecuted;

    public ShadeLayout6(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public ShadeLayout6(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShadeLayout6(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet set) {
        // Passes -1 as the default style.
        init(set, -1);
    }
    
    private void init(AttributeSet attrs, int defStyle) {
        // Inflate the layout
        LayoutInflater.from(getContext()).inflate(R.layout.view_shade_layout6, this, true);
        
        // These lookups must follow the inflate above, which attaches the views to this layout;
        // before it, findViewById returns null and the listener calls below would throw.
        mShadePad = (ShadePadNoSheer) findViewById(R.id.shd_pad_no_sheer);
        mOpacitySeekBar = (OpacitySeekBar) findViewById(R.id.opacity_seek_bar);
        icnShdOpaMinimum = (ImageView) findViewById(R.id.icn_shd_opa_minimum);
        icnShdOpaMaximum = (ImageView) findViewById(R.id.icn_shd_opa_maximum);
        
        mShadePad.setPressAndReleaseListener(this);
        mShadePad.setPressAndHoldListener(this);
        mOpacitySeekBar.setOpacityChangeListener(this);
        
        // Keys 0 and 1 select the pad's top and bottom controls; the Integer tags set below are
        // read back as the action value in onPressAndRelease.
        mTopImageView = mShadePad.findPadControlByKey(0);
        mDownImageView = mShadePad.findPadControlByKey(1);
        mIdleBackground = mShadePad.getIdleBackground();
        mTopImageView.setTag(Integer.valueOf(43));
        mDownImageView.setTag(Integer.valueOf(44));
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        mColorSetting = colorSetting;
        mShadePad.setColorSetting(mColorSetting);
        findViewById(R.id.view_shade_layout6).setBackgroundColor(mColorSetting.getMenuBgColor());
        
        //opacity bar color setting starts
        mResourceManager.setImageBitmap(icnShdOpaMaximum, "shd_opa_maximum", ImageKind.ICON, mColorSetting.getFgColor());
        mResourceManager.setImageBitmap(icnShdOpaMinimum, "shd_opa_minimum", ImageKind.ICON, mColorSetting.getFgColor());
        
        OpacitySeekBar.MarkerInfo markerInfo = new OpacitySeekBar.MarkerInfo();
        markerInfo.color = mColorSetting.getFgColor();
        markerInfo.height = 10;
        mOpacitySeekBar.setMarkerInfo(markerInfo);
        // SRC_IN recolors the progress drawable with the foreground color while keeping its own
        // alpha shape.
        mOpacitySeekBar.getProgressDrawable().setColorFilter(
                mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        // Must run before any press or opacity change, since every message passes mWidgetInfo to
        // the sender and onControlMessageReceived reads its instance id.
        mWidgetInfo = widgetInfo;
        mResourceManager.setImageBitmap(mTopImageView, "shd_nTop", ImageKind.PAD);
        mResourceManager.setImageBitmap(mDownImageView, "shd_nBottom", ImageKind.PAD);
        mResourceManager.setImageBitmap(mIdleBackground, "shd_nIdle", ImageKind.PAD);
       
        // If control 240 or its data map is missing, the seek bar gets an empty list; otherwise
        // each item's key becomes a seek bar value in list order, and onOpacityChange later sends
        // one of those keys back.
        ControlInfo opacityControl = mWidgetInfo.getControlInfo(240);
        List<String> opacityList = new ArrayList<String>();
        if (opacityControl != null) {
            DataMapInfo dataMapInfo = opacityControl.getDataMapInfo();
            if (dataMapInfo != null) {
                List<DataMapType.ItemList.Item> itemList = this.opacityItemList = dataMapInfo.getItemList();
                for (DataMapType.ItemList.Item item : itemList) {
                    opacityList.add(item.getKey());
                }
            }
        }
        mOpacitySeekBar.setOpacityValues(opacityList);
    }

    @Override
    public void onPressAndRelease(ButtonStatus status, ImageView actionView) {
        // The tag is the Integer set in init: 43 for the top control, 44 for the bottom.
        Integer actionValue = (Integer) actionView.getTag();

        if (mActionMessageSender != null) {
            // RELEASED is only sent once a long press has been executed
            if (ButtonStatus.PRESSED == status)
                    mActionMessageSender.onReceive(mWidgetInfo, actionValue, "", status);
            else if (ButtonStatus.RELEASED == status) {
                // Example: a tap sends PRESSED and then nothing on release; a hold sends PRESSED,
                // onLongPress sets the flag, and the release sends RELEASED with the same action
                // value and clears the flag.
                if (onLongPressExecuted) {
                    mActionMessageSender.onReceive(mWidgetInfo, actionValue, "", status);
                    onLongPressExecuted = false;
                }
            }
        }
    }

    @Override
    public void onRelease(ButtonStatus status, ImageView actionView) {

    }

    @Override
    public void onLongPress(ButtonStatus status, ImageView actionView) {
        // Only records the long press; the message goes out on the later release.
        onLongPressExecuted = true;
    }


    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // Only responses with widget type id "8", this widget's instance id and control 240 are
        // handled; the value goes to the seek bar and the progress color is reapplied, which needs
        // setColorSetting to have run.
        if ("8".equals(event.response.getWidgetTypeId())
                && mWidgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()
                && event.response.getControlIdInt() == 240) {
            mOpacitySeekBar.setOpacity(event.response.getValue());
            UITool.setSeekbarProgressColor(mOpacitySeekBar, mColorSetting);
        }
    }

    @Override
    public void onOpacityChange(String key) {
        if (mActionMessageSender != null) {
            // Sends the chosen seek bar key as the value of control 240, with ButtonStatus.NONE
            // since no button is involved.
            mActionMessageSender.onReceive(mWidgetInfo, 240, key, ButtonStatus.NONE);
        }
    }

}
