/*
 * A shade widget with only a two-key pad (top and bottom) and no opacity control. init inflates
 * the layout, registers this object as the pad's press-and-release listener and tags the two pad
 * images with their action values. attachWidgetInfo loads the pad images and setColorSetting
 * colors the background and the pad. Each press and each release is forwarded straight to the
 * ActionMessageSender.
 */
package com.galtebex.venue.cabinremote.ui.widget.shade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;
import com.galtebex.venue.cabinremote.ui.widget.component.ShadePadNoSheer;

public class ShadeLayout7 extends ShadeLayoutBase implements PressAndReleaseListener{


    private ImageView mTopImageView;
    private ImageView mDownImageView;
    private ImageView mIdleBackground;

    ShadePadNoSheer mShadePad;

    public ShadeLayout7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public ShadeLayout7(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShadeLayout7(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet set) {
        init(set, -1);
    }
    
    private void init(AttributeSet attrs, int defStyle) {
        // Inflate the layout
        LayoutInflater.from(getContext()).inflate(R.layout.view_shade_layout7, this, true);
        // Must follow the inflate, which places the pad inside this layout.
        mShadePad = (ShadePadNoSheer) findViewById(R.id.shd_pad_no_sheer);
        mShadePad.setPressAndReleaseListener(this);

        mTopImageView = mShadePad.findPadControlByKey(0);
        mDownImageView = mShadePad.findPadControlByKey(1);
        mIdleBackground = mShadePad.getIdleBackground();
        // These Integer tags are the action values read back in onPressAndRelease: 92 for the top
        // control, 93 for the bottom.
        mTopImageView.setTag(Integer.valueOf(92));
        mDownImageView.setTag(Integer.valueOf(93));
    }
   
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        mColorSetting = colorSetting;
        findViewById(R.id.view_shade_layout2).setBackgroundColor(mColorSetting.getMenuBgColor());
        mShadePad.setColorSetting(mColorSetting);
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;
        // Unlike ShadeLayout6, the images come from the "shd_noshr_u" set of pad resources.
        mResourceManager.setImageBitmap(mTopImageView, "shd_noshr_uTop", ImageKind.PAD);
        mResourceManager.setImageBitmap(mDownImageView, "shd_noshr_uBottom", ImageKind.PAD);
        mResourceManager.setImageBitmap(mIdleBackground, "shd_noshr_uIdle", ImageKind.PAD);
    }

    @Override
    public void onPressAndRelease(ButtonStatus status, ImageView actionView) {
        Integer actionValue = (Integer) actionView.getTag();

        if (mActionMessageSender != null) {
            // PRESSED and RELEASED are both sent at once, with no long press needed; any other
            // status, or a missing sender, sends nothing.
            if (ButtonStatus.PRESSED == status)
                    mActionMessageSender.onReceive(mWidgetInfo, actionValue, "", status);
            else if (ButtonStatus.RELEASED == status) {
                    mActionMessageSender.onReceive(mWidgetInfo, actionValue, "", status);
            }
        }
    }

}
