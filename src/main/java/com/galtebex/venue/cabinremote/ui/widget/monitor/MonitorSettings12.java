/*
 * A monitor settings variant that keeps the full base layout, including the backlight switch, adds
 * a pad with two arrow controls and shows an extra aspect ratio text. The pad reports through
 * onPressAndRelease, which sends the tag's control id (324 top, 323 bottom) with "1" or "0" and
 * whatever ButtonStatus the pad passes, so press and release can arrive as separate messages.
 * Clicks on the aspect icon and the status text are handed back to the base cycling logic. Pad
 * images load after the base attachWidgetInfo.
 */
package com.galtebex.venue.cabinremote.ui.widget.monitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.AppSettings;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.MPad;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;

/**
 * An extended version of monitor for display settings: status, aspectRatio
 */

public class MonitorSettings12 extends MonitorSettings implements View.OnClickListener, PressAndReleaseListener {

    private MPad mPad;
    private ImageView mTopImageView;
    private ImageView mDownImageView;
    private ImageView mCenterImageView;
    private ImageView mIdleBackground;
    private ResourceManager mResourceManager;
    private AppSettings mAppSettings;


    public MonitorSettings12(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MonitorSettings12(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitorSettings12(Context context) {
        super(context);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        super.init(attrs, defStyle);
        this.mPad = (MPad) findViewById(R.id.monitor_control_mpad);
        // Pad input arrives through this listener rather than through click listeners, which are
        // never set on the pad views here.
        mPad.setPressAndReleaseListener(this);
        mPad.setVisibility(VISIBLE);
        this.mResourceManager = CabinRemote.getApp().getResourceManager();
        this.mAppSettings = CabinRemote.getApp().getAppSettings();
        // On phones the pad is forced to fill with color.
        if (TargetDeviceKind.PHONE == mAppSettings.getTargetDeviceKind()) {
            mPad.forceColorFill();
        }
        mTopImageView = mPad.findPadControlByKey(0);
        mDownImageView = mPad.findPadControlByKey(1);
        mIdleBackground = mPad.getIdleBackground();
        mCenterImageView = mPad.findPadControlByKey(2);
        // Only top and bottom stay visible; the center control is hidden.
        mCenterImageView.setVisibility(INVISIBLE);
        mTopImageView.setTag(324);
        mDownImageView.setTag(323);
        // This view may be missing from the layout, hence the null check before showing it.
        TextView aspectTxt = (TextView) findViewById(R.id.txt_aspectRatio);
        if (aspectTxt != null) {
            aspectTxt.setVisibility(VISIBLE);
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo info) {
        super.attachWidgetInfo(info);
        mResourceManager.setImageBitmap(mTopImageView, "monitorStow_vTop", ImageKind.PAD);
        mResourceManager.setImageBitmap(mDownImageView, "monitorStow_vBottom", ImageKind.PAD);
        mResourceManager.setImageBitmap(mIdleBackground, "monitorStow_vIdle", ImageKind.PAD);
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        super.setColorSetting(colorSetting, viewLocation);
        this.mColorSetting = colorSetting;
        // The pad gets the same color setting as the base views.
        mPad.setColorSetting(this.mColorSetting);
    }

    /**
     * Only the aspect icon and status text go on to the base cycling; the aspect label, which the
     * base init also registered, falls through and sends nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icn_ent_dst_mnt_aspectRatio:
            case R.id.txt_acpect_status:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onPressAndRelease(ButtonStatus buttonStatus, ImageView imageView) {
        // The tags set in init supply the ids sent: 324 for top and 323 for bottom.
        Integer buttonID = (Integer) imageView.getTag();
        switch (imageView.getId()) {

            case R.id.m_pad_utop:
                sendAction(buttonID, "1", buttonStatus);
                break;
            case R.id.m_pad_ubottom:
                sendAction(buttonID, "0", buttonStatus);
                break;
        }
    }
}
