/*
 * Drives a two-key shade pad that tells a tap from a long press and sends a different control id
 * for each. init tags the top and down keys with 92 and 93 and registers this view for both
 * press-release and press-hold events from the pad. A press sends the key's own id, while a long
 * press sends a hold id mapped from that tag, 43 for 92 and 44 for 93. onPressAndRelease sends
 * nothing for a release.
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
import com.galtebex.venue.cabinremote.ui.widget.component.ShadePadNoSheer;

public class ShadeLayout4 extends ShadeLayoutBase implements PressAndReleaseListener, PressAndHoldListener {

    ShadePadNoSheer mShadePad;

    private ImageView mTopImageView;
    private ImageView mDownImageView;

    private ImageView mIdleBackground;

    public ShadeLayout4(Context context) {
        super(context);
        init(null);
    }

    public ShadeLayout4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShadeLayout4(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_shade_layout4, this, true);
        mShadePad = (ShadePadNoSheer) findViewById(R.id.shd_pad_no_sheer);
        mShadePad.setPressAndReleaseListener(this);
        mShadePad.setPressAndHoldListener(this);
        mTopImageView = mShadePad.findPadControlByKey(0);
        mDownImageView = mShadePad.findPadControlByKey(1);
        mIdleBackground = mShadePad.getIdleBackground();

        // control id sent for each pad key
        mTopImageView.setTag(92);
        mDownImageView.setTag(93);
    }

    @Override
    public void attachWidgetInfo(WidgetInfo pWidgetInfo) {
        mWidgetInfo = pWidgetInfo;
        // The keys use the shd_shr_u image names, loaded as PAD images.
        this.mResourceManager.setImageBitmap(mTopImageView, "shd_shr_uTop", ImageKind.PAD);
        this.mResourceManager.setImageBitmap(mDownImageView, "shd_shr_uBottom", ImageKind.PAD);
        this.mResourceManager.setImageBitmap(mIdleBackground, "shd_shr_uIdle", ImageKind.PAD);
    }

    @Override
    public void setColorSetting(ColorSetting pColorSetting, ViewLocation viewLocation) {
        mColorSetting = pColorSetting;
        mShadePad.setBackgroundColor(mColorSetting.getMenuBgColor());
        mShadePad.setColorSetting(mColorSetting);
    }

    /**
     * Releases reported by the hold listener are ignored, so this path never sends a message when
     * a long press ends.
     */
    @Override
    public void onRelease(ButtonStatus status, ImageView source) {
    }

    @Override
    public void onLongPress(ButtonStatus status, ImageView source) {
        // The comparisons below unbox this Integer, so they compare values: a tag of 92 matches
        // 92.
        Integer controlId = (Integer) source.getTag();
        if (mActionMessageSender == null) {
            return;
        }
        // a long press on a key sends its hold control id instead
        if (controlId == 92) {
            // The long press is forwarded with whatever status the pad passed, so a hold on the
            // top key sends 43.
            mActionMessageSender.onReceive(mWidgetInfo, 43, "", status);
        } else if (controlId == 93) {
            // A hold on the down key sends 44; any other tag matches neither branch and sends
            // nothing.
            mActionMessageSender.onReceive(mWidgetInfo, 44, "", status);
        }
    }

    @Override
    public void onPressAndRelease(ButtonStatus status, ImageView source) {
        Integer controlId = (Integer) source.getTag();
        // Only PRESSED is sent, so a tap sends its id once, 93 for the down key, and its release
        // is dropped.
        if (mActionMessageSender != null && ButtonStatus.PRESSED == status) {
            mActionMessageSender.onReceive(mWidgetInfo, controlId, "", status);
        }
    }
}
