/*
 * Shows a header icon and label with two buttons that switch lights on and off. attachWidgetInfo
 * fills the icon, header and button labels from a WidgetInfo. A click on either button passes that
 * same WidgetInfo, with control code 40 or 41, to the ActionMessageSender given through
 * setControlMessageSender. A click before a sender is set sends nothing.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

public class LightLayout7QuickAccess extends RelativeLayout implements ActionAwareWidget {
    /**
     * The only id setImageBitMap accepts; it selects the header icon.
     */
    public static final int IMAGE_HEADER_ICON = 0;
    protected ActionMessageSender mActionMessageSender;
    /**
     * Routes a click by comparing the clicked view with the two stored buttons. The on button
     * sends code 40 with "true" and the off button sends code 41 with "false", both as PRESSED. A
     * click from any other view sends nothing.
     */
    final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mBtnOn == (Button) v) {
                sendAction(40, String.valueOf(true), ButtonStatus.PRESSED);
            } else if (mBtnOff == (Button) v) {
                sendAction(41, String.valueOf(false), ButtonStatus.PRESSED);

            }
        }
    };
    private ColorSetting mColorSetting;
    private WidgetInfo mWidgetInfo;
    private ImageButton mHeaderIcon;
    private TextView mHeaderTxtView;
    private Button mBtnOn;
    private Button mBtnOff;

    public LightLayout7QuickAccess(Context context) {
        super(context);
        init(null);
    }

    public LightLayout7QuickAccess(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LightLayout7QuickAccess(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflates the layout into this view and keeps references to the header views and both
     * buttons. The listener is attached only after inflation, since findViewById needs the
     * inflated children.
     */
    private void init(AttributeSet attrs, int defStyle) {

        // Inflate the view from the layout resource
        inflate(getContext(), R.layout.view_lights_layout7_quick, this);
        mHeaderIcon = findViewById(R.id.lgt_readingMaster);
        mHeaderTxtView = findViewById(R.id.txt_tmp_header);
        mBtnOn = findViewById(R.id.lights_ON);
        mBtnOn.setOnClickListener(onClickListener);
        mBtnOff = findViewById(R.id.lights_OFF);
        mBtnOff.setOnClickListener(onClickListener);
    }

    /**
     * Any imgId other than IMAGE_HEADER_ICON leaves soruceIcon null, so the call changes nothing.
     */
    public void setImageBitMap(int imgId, Bitmap bitmapFg) {
        ImageButton soruceIcon = null;
        switch (imgId) {
            case IMAGE_HEADER_ICON:
                soruceIcon = mHeaderIcon;
                break;
            default:
                break;
        }

        if (soruceIcon != null) {
            soruceIcon.setImageBitmap(bitmapFg);
        }

    }

    /**
     * Replaces the header text after passing it through Localization, the same way
     * attachWidgetInfo sets the label.
     */
    public void setText(String pText) {
        mHeaderTxtView.setText(Localization.localize(pText));
    }

    @Override
    public void setControlMessageSender(ActionMessageSender pSender) {
        mActionMessageSender = pSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent pStatus) {

    }

    /**
     * Sends the attached WidgetInfo together with the code; when no sender is set, the action is
     * dropped.
     */
    private void sendAction(Integer pControlCode, String pValue, ButtonStatus pState) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, pControlCode, pValue, pState);
        }
    }

    /**
     * Stores the info first, because every later click sends it with its action. Button labels
     * come from the info's control entries 40 and 41. When an entry is missing, that button keeps
     * the text from the layout.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo pInfo) {
        mWidgetInfo = pInfo;
        Bitmap bitmap = CabinRemote.getApp().getResourceManager().getImageBitmap(pInfo.getImg(), ImageKind.ICON);
        mHeaderIcon.setImageBitmap(bitmap);

        mHeaderTxtView.setText(Localization.localize(pInfo.getLabel()));

        ControlInfo onCtrlInfo = mWidgetInfo.getControlInfo(40);
        ControlInfo offCtrlInfo = mWidgetInfo.getControlInfo(41);
        if (onCtrlInfo != null) {
            mBtnOn.setText(Localization.localize(onCtrlInfo.getLabel()));
        }

        if (offCtrlInfo != null) {
            mBtnOff.setText(Localization.localize(offCtrlInfo.getLabel()));
        }

        UITool.setAlphaSelector(mBtnOff);
        UITool.setAlphaSelector(mBtnOn);
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    /**
     * The header text is always white; only the two buttons take the foreground colour from the
     * setting.
     */
    @Override
    public void setColorSetting(ColorSetting pSetting, ViewLocation pLocation) {
        mColorSetting = pSetting;
        mHeaderTxtView.setTextColor(Color.WHITE);
        mBtnOn.setTextColor(mColorSetting.getFgColor());
        mBtnOff.setTextColor(mColorSetting.getFgColor());

    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
