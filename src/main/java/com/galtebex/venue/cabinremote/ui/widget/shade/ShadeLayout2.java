/*
 * Drives a two-key shade pad whose keys change tint while held and whose presses and releases
 * become control messages. init inflates the layout and tags the top and down keys with their
 * control ids. setColorSetting tints both keys with the menu background colour, and
 * attachWidgetInfo loads their images. onPressAndRelease switches a key's tint between the active
 * and background colours and forwards the event through the inherited sender.
 */
package com.galtebex.venue.cabinremote.ui.widget.shade;

import android.content.Context;
import android.graphics.PorterDuff;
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

public class ShadeLayout2 extends ShadeLayoutBase implements PressAndReleaseListener {

    ShadePadNoSheer mShadePad;

    private ImageView mTopImageView;
    private ImageView mDownImageView;
    private ImageView mIdleBackground;

    public ShadeLayout2(Context context) {
        super(context);
        init(null);
    }

    public ShadeLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShadeLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_shade_layout2, this, true);
        mShadePad = (ShadePadNoSheer) findViewById(R.id.shd_pad_no_sheer);
        mShadePad.setPressAndReleaseListener(this);
        mTopImageView = mShadePad.findPadControlByKey(0);
        mDownImageView = mShadePad.findPadControlByKey(1);
        mIdleBackground = mShadePad.getIdleBackground();

        // control id sent for each pad key
        mTopImageView.setTag(92);
        mDownImageView.setTag(93);
    }

    @Override
    public void setColorSetting(ColorSetting pColorSetting, ViewLocation viewLocation) {
        mColorSetting = pColorSetting;

        // The background goes on the inflated root found by its id, not on this view itself.
        findViewById(R.id.view_shade_layout2).setBackgroundColor(mColorSetting.getMenuBgColor());

        mShadePad.setColorSetting(mColorSetting);
        // MULTIPLY blends each key image with the menu background colour, which is the resting
        // tint that a release puts back.
        mTopImageView.setColorFilter(mColorSetting.getMenuBgColor(), PorterDuff.Mode.MULTIPLY);
        mDownImageView.setColorFilter(mColorSetting.getMenuBgColor(), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void attachWidgetInfo(WidgetInfo pWidgetInfo) {
        mWidgetInfo = pWidgetInfo;
        this.mResourceManager.setImageBitmap(mTopImageView, "shd_uTop", ImageKind.PAD);
        this.mResourceManager.setImageBitmap(mDownImageView, "shd_uBottom", ImageKind.PAD);
        this.mResourceManager.setImageBitmap(mIdleBackground, "shd_uIdle", ImageKind.PAD);
    }

    @Override
    public void onPressAndRelease(ButtonStatus status, ImageView source) {
        // mColorSetting is read on both branches, so setColorSetting must run before the first
        // press or release arrives.
        Integer controlId = (Integer) source.getTag();
        // With no sender, the key is neither tinted nor messaged.
        if (mActionMessageSender != null) {
            if (ButtonStatus.PRESSED == status) {
                // A press tints the touched key with the active colour, so the up key turns active
                // and sends control id 92 with status PRESSED.
                source.setColorFilter(mColorSetting.getMenuActiveColor(), PorterDuff.Mode.MULTIPLY);
                mActionMessageSender.onReceive(mWidgetInfo, controlId, "", status);
            } else if (ButtonStatus.RELEASED == status) {
                // A release restores the resting tint; statuses other than PRESSED and RELEASED
                // match neither branch and are ignored.
                source.setColorFilter(mColorSetting.getMenuBgColor(), PorterDuff.Mode.MULTIPLY);
                mActionMessageSender.onReceive(mWidgetInfo, controlId, "", status);
            }

        }
    }
}
