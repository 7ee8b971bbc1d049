/*
 * Extends the monitor settings panel with a two-key pad that sends up and down actions. The pad is
 * shown and its keys are tagged during init, and their images are loaded after the parent attaches
 * the widget info. The pad follows the same color setting as the rest of the panel. Clicks on the
 * top or bottom key send their tagged control id with "1" or "0", and all other clicks go to the
 * parent's handler.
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

public class MonitorSettings4 extends MonitorSettings implements View.OnClickListener {
    private MPad mPad;
    private ImageView mCenterImageView;
    private ImageView mTopImageView;
    private ImageView mDownImageView;
    private ImageView mIdleBackground;
    private ResourceManager mResourceManager;
    private AppSettings mAppSettings;


    public MonitorSettings4(Context context){
        super(context);
    }
    public MonitorSettings4(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public MonitorSettings4(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

    }


    /**
     * Calls the parent's init first, then looks the pad up in the view tree; the pad fields below
     * are set only here, since no constructor in this class assigns them.
     */
    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        super.init(attrs, defStyle);


        mPad = findViewById(R.id.m_pad_control);
        mPad.setVisibility(View.VISIBLE);

        mResourceManager = CabinRemote.getApp().getResourceManager();
        mAppSettings = CabinRemote.getApp().getAppSettings();

        // Only phone targets force the pad's color fill.
        if (TargetDeviceKind.PHONE == mAppSettings.getTargetDeviceKind()){
            mPad.forceColorFill();
        }

        mTopImageView = mPad.findPadControlByKey(0);
        mDownImageView = mPad.findPadControlByKey(1);
        mIdleBackground = mPad.getIdleBackground();
        mCenterImageView = mPad.findPadControlByKey(2);
        // The center key is hidden, so only the top and bottom keys act.
        mCenterImageView.setVisibility(View.INVISIBLE);

        // 324 for up and 323 for down are the control ids that onClick sends.
        mTopImageView.setTag(Integer.valueOf(324));
        mDownImageView.setTag(Integer.valueOf(323));

        mTopImageView.setOnClickListener(this);
        mDownImageView.setOnClickListener(this);

    }



    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo){

        super.attachWidgetInfo(widgetInfo);
        // These image names are fixed and do not depend on the widget type's image.
        mResourceManager.setImageBitmap(mTopImageView,  "monitorStow_nTop",  ImageKind.PAD);
        mResourceManager.setImageBitmap(mDownImageView,"monitorStow_nBottom",  ImageKind.PAD);
        mResourceManager.setImageBitmap(mIdleBackground, "monitorStow_nIdle", ImageKind.PAD);
    }



    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation position){
        super.setColorSetting(colorSetting, position);
        // Stores the same setting in the inherited mColorSetting after the parent has handled it,
        // then colors the pad.
        this.mColorSetting = colorSetting;
        mPad.setColorSetting(this.mColorSetting);
    }

    @Override
    public void onClick(View view) {
        Integer controlId = (Integer) view.getTag();
        // Dispatch goes by view id, while the id sent comes from the tag; a view with id
        // m_pad_utop and tag 324 sends control 324 with value "1".
        switch (view.getId()) {
            case R.id.m_pad_utop:
                sendAction(controlId, "1", ButtonStatus.PRESSED);
                break;
            case R.id.m_pad_ubottom:
                sendAction(controlId, "0", ButtonStatus.PRESSED);
                break;
            default:
                // Any other view falls back to the parent's click handling.
                super.onClick(view);
                break;
        }
    }
}
