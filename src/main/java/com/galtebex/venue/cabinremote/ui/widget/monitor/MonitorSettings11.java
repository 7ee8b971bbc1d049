/*
 * A monitor settings variant that keeps the base aspect and brightness controls, hides the
 * backlight icon, label and switch, and shows a pad with two arrow controls. Pad clicks send the
 * control id stored in each view's tag, 324 for top and 323 for bottom, with "false" or "true" and
 * a PRESSED status. The pad's images load after the base attachWidgetInfo, which has to run first
 * because it sets widgetInfo and the shared icons.
 */
package com.galtebex.venue.cabinremote.ui.widget.monitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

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

/**
 * An extended version of monitor for display settings with an up/down pad: status, aspectRatio
 */

public class MonitorSettings11 extends MonitorSettings implements View.OnClickListener {

    private MPad mPad;
    private ImageView mTopImageView;
    private ImageView mDownImageView;
    private ImageView mCenterImageView;
    private ImageView mIdleBackground;
    private ResourceManager mResourceManager;
    private AppSettings mAppSettings;

    public MonitorSettings11(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MonitorSettings11(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitorSettings11(Context context) {
        super(context);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        // The base init inflates the layout first, so the pad lookups below can find their views.
        super.init(attrs, defStyle);
        this.mPad = (MPad) findViewById(R.id.monitor_control_mpad);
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
        // The center control is hidden, leaving only up and down.
        mCenterImageView.setVisibility(INVISIBLE);
        // onClick reads these tags back as the control ids to send.
        mTopImageView.setTag(324);
        mDownImageView.setTag(323);
        mTopImageView.setOnClickListener(this);
        mDownImageView.setOnClickListener(this);
        // These three views make up the backlight row of the base layout, so this variant has no
        // backlight control.
        icnBack.setVisibility(GONE);
        mBacklightTxt.setVisibility(GONE);
        bckSwitch.setVisibility(GONE);
    }

    @Override
    public void attachWidgetInfo(WidgetInfo info) {
        super.attachWidgetInfo(info);
        mResourceManager.setImageBitmap(mTopImageView, "monitorStow_nTop", ImageKind.PAD);
        mResourceManager.setImageBitmap(mDownImageView, "monitorStow_nBottom", ImageKind.PAD);
        mResourceManager.setImageBitmap(mIdleBackground, "monitorStow_nIdle", ImageKind.PAD);
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        super.setColorSetting(colorSetting, viewLocation);
        this.mColorSetting = colorSetting;
        // The pad gets the same color setting as the base views.
        mPad.setColorSetting(this.mColorSetting);
    }

    /**
     * Replaces the base onClick, so the aspect views registered in the base init also arrive here;
     * their ids match neither case, so those clicks send nothing.
     */
    @Override
    public void onClick(View v) {
        Integer buttonID = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.m_pad_utop:
                sendAction(buttonID, String.valueOf(false), ButtonStatus.PRESSED);
                break;
            case R.id.m_pad_ubottom:
                sendAction(buttonID, String.valueOf(true), ButtonStatus.PRESSED);
                break;
        }
    }
}
