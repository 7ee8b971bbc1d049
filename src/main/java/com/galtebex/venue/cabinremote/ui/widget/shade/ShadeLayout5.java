/*
 * Drives a three-key shade pad where a tap sends only a press, while a long press also sends a
 * release when the key is let go. init tags the keys with 43, 44 and 239 and registers this view
 * for press-release and press-hold events from the pad. onLongPress only raises a flag.
 * onPressAndRelease forwards every press, and forwards a release only while that flag is set,
 * clearing it afterwards.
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
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndHoldListener;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;
import com.galtebex.venue.cabinremote.ui.widget.component.ShadePad;

public class ShadeLayout5 extends ShadeLayoutBase implements PressAndReleaseListener, PressAndHoldListener {

    ShadePad mShadePad;

    private ImageView mTopImageView;
    private ImageView mDownImageView;
    private ImageView mSheerTogleImageView;
    private ImageView mIdleBackground;

    public ShadeLayout5(Context context) {
        super(context);
        init(null);
    }

    public ShadeLayout5(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShadeLayout5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Set by any long press and cleared by the next forwarded release; it is one flag shared by
     * all three keys, not one per key. Field initializers run before the constructor body, so it
     * is false before init runs.
     */
    private boolean onLongPressExecuted = false;

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_shade_layout5, this, true);
        mShadePad = (ShadePad) findViewById(R.id.shd_pad_with_seer);
        mShadePad.setPressAndReleaseListener(this);
        mShadePad.setPressAndHoldListener(this);
        mTopImageView = mShadePad.findPadControlByKey(0);
        mDownImageView = mShadePad.findPadControlByKey(1);
        mSheerTogleImageView = mShadePad.findPadControlByKey(2);
        mIdleBackground = mShadePad.getIdleBackground();

        // control id sent for each pad key
        mTopImageView.setTag(43);
        mDownImageView.setTag(44);
        mSheerTogleImageView.setTag(239);

    }

    @Override
    public void setColorSetting(ColorSetting pColorSetting, ViewLocation viewLocation) {
        mColorSetting = pColorSetting;
        mShadePad.setBackgroundColor(mColorSetting.getMenuBgColor());
        // The menu background colour is applied both to the pad and to the inflated root found by
        // id.
        findViewById(R.id.view_shade_layout5).setBackgroundColor(mColorSetting.getMenuBgColor());
        mShadePad.setColorSetting(mColorSetting);
    }

    @Override
    public void attachWidgetInfo(WidgetInfo pWidgetInfo) {
        mWidgetInfo = pWidgetInfo;
        this.mResourceManager.setImageBitmap(mTopImageView, "shd_shr_uTop", ImageKind.PAD);
        this.mResourceManager.setImageBitmap(mDownImageView, "shd_shr_uBottom", ImageKind.PAD);
        this.mResourceManager.setImageBitmap(mSheerTogleImageView, "shd_shr_uCenter", ImageKind.PAD);
        this.mResourceManager.setImageBitmap(mIdleBackground, "shd_shr_uIdle", ImageKind.PAD);
    }

    @Override
    public void onPressAndRelease(ButtonStatus status, ImageView source) {
        Integer controlId = (Integer) source.getTag();
        if (mActionMessageSender != null) {
            if (ButtonStatus.PRESSED == status) {
                // A press is sent at once, so the top key sends control id 43 with PRESSED.
                mActionMessageSender.onReceive(mWidgetInfo, controlId, "", status);
            } else if (ButtonStatus.RELEASED == status) {
                // release is only sent after a long press
                if (onLongPressExecuted) {
                    // Trace: pressing the top key sends 43 PRESSED, a hold sets the flag, and the
                    // release sends 43 RELEASED and clears the flag. A short tap leaves the flag
                    // false, so its release sends nothing.
                    mActionMessageSender.onReceive(mWidgetInfo, controlId, "", status);
                    onLongPressExecuted = false;
                }
            }
        }
    }

    @Override
    public void onLongPress(ButtonStatus status, ImageView source) {
        // Only the flag changes here; the release that follows in onPressAndRelease sends the
        // message.
        onLongPressExecuted = true;
    }

    /**
     * Releases from the hold listener are ignored; the release message comes only from
     * onPressAndRelease.
     */
    @Override
    public void onRelease(ButtonStatus status, ImageView source) {

    }
}
