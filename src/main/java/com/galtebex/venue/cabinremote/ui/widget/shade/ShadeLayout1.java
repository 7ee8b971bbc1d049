/*
 * Turns a three-key shade pad into control messages for the widget. Construction inflates the
 * layout, finds the pad's keys and tags each with the control id it sends. setColorSetting paints
 * the pad, and attachWidgetInfo stores the widget and loads the key images. When the pad reports a
 * press or release, onPressAndRelease reads the key's tag and forwards it through the sender
 * inherited from ShadeLayoutBase.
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
import com.galtebex.venue.cabinremote.ui.widget.component.ShadePad;

public class ShadeLayout1 extends ShadeLayoutBase implements PressAndReleaseListener {

    ShadePad mShadePad;

    private ImageView mTopImageView;
    private ImageView mDownImageView;
    private ImageView mSheerTogleImageView;
    private ImageView mIdleBackground;

    public ShadeLayout1(Context context) {
        super(context);
        init(null);
    }

    public ShadeLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShadeLayout1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflating with attachToRoot set to true makes the pad a child of this view, so
        // findViewById can find it on the next line.
        LayoutInflater.from(getContext()).inflate(R.layout.view_shade_layout1, this, true);
        mShadePad = (ShadePad) findViewById(R.id.shd_pad_with_seer);
        mShadePad.setPressAndReleaseListener(this);
        // Pad keys 0, 1 and 2 are looked up by index, and the tags set below are what
        // onPressAndRelease later sends.
        mTopImageView = mShadePad.findPadControlByKey(0);
        mDownImageView = mShadePad.findPadControlByKey(1);
        mSheerTogleImageView = mShadePad.findPadControlByKey(2);
        mIdleBackground = mShadePad.getIdleBackground();

        // control id sent for each pad key
        mTopImageView.setTag(92);
        mDownImageView.setTag(93);
        mSheerTogleImageView.setTag(239);

    }

    @Override
    public void setColorSetting(ColorSetting pColorSetting, ViewLocation viewLocation) {
        mColorSetting = pColorSetting;
        mShadePad.setBackgroundColor(mColorSetting.getMenuBgColor());
        mShadePad.setColorSetting(mColorSetting);
    }

    @Override
    public void attachWidgetInfo(WidgetInfo pWidgetInfo) {
        mWidgetInfo = pWidgetInfo;
        // mWidgetInfo is stored first so that every message sent after this call carries the
        // widget; each key then gets its PAD image by resource name.
        this.mResourceManager.setImageBitmap(mTopImageView, "shd_shr_uTop", ImageKind.PAD);
        this.mResourceManager.setImageBitmap(mDownImageView, "shd_shr_uBottom", ImageKind.PAD);
        this.mResourceManager.setImageBitmap(mSheerTogleImageView, "shd_shr_uCenter", ImageKind.PAD);
        this.mResourceManager.setImageBitmap(mIdleBackground, "shd_shr_uIdle", ImageKind.PAD);
    }

    @Override
    public void onPressAndRelease(ButtonStatus status, ImageView source) {
        // Keys reach here with the Integer tag set in init, so the top key yields 92.
        Integer controlId = (Integer) source.getTag();
        if (mActionMessageSender != null) {
            // Every status is forwarded unchanged with empty data, so a press and then a release
            // on the down key give two messages, both with id 93.
            mActionMessageSender.onReceive(mWidgetInfo, controlId, "", status);
        }
    }

}
