/*
 * Shows a monitor quick-access tile with a header icon, a localized title, an on/off switch and a
 * pad with top and bottom keys. Flipping the switch sends action 40 with "true" or "false". Pad
 * presses go through onPressAndRelease, which uses the key's tag (324 top, 323 bottom) as the
 * action id. Incoming statuses for widget type "4" and this instance update the switch: control
 * 378 locks or unlocks it, and control 40 sets its checked state. setColorSetting must run before
 * a 378 status arrives, because that branch reads the stored color setting.
 */
package com.galtebex.venue.cabinremote.ui.widget.monitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.AppSettings;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.MPad;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;
import com.galtebex.venue.cabinremote.util.Localization;

public class MonitorLayout12QuickAccess extends RelativeLayout implements PressAndReleaseListener, View.OnClickListener, ActionAwareWidget, View.OnTouchListener, CabinSwitch.OnSwitchClickListener {
    public static final int IMAGE_HEADER_ICON = 0;

    //region Declaration
    private AppSettings mAppSettings;
    protected ActionMessageSender actionMessageSender;
    /**
     * Stored by setColorSetting with its foreground already replaced by the menu background color;
     * read when a 378 status arrives.
     */
    ColorSetting mColorSetting;
    private MPad mPad;
    private ResourceManager mResourceManager;
    /**
     * Pad images found by key in init; the center one is hidden and the idle one is the pad's
     * background.
     */
    private ImageView  mTopImageView, mDownImageView, mCenterImageView, mIdleBackground;
    private WidgetInfo widgetInfo;

    private ImageButton icnHeader;
    private TextView mntType;
    private CabinSwitch switchMnt;
    /**
     * True while control 378 reports the switch as locked; it starts true in init and only 378
     * statuses change it.
     */
    protected boolean mMonitorSettingsDisable;
    //endregion

    public MonitorLayout12QuickAccess(Context context) {
        super(context);
        init(null);
    }

    public MonitorLayout12QuickAccess(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MonitorLayout12QuickAccess(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.view_monitor_layout12_quick, this);

        icnHeader = (ImageButton) findViewById(R.id.icn_header);
        mntType = (TextView) findViewById(R.id.mnt_type);
        switchMnt = (CabinSwitch) findViewById(R.id.switc_disable_enable);
        switchMnt.setThresholdInMillis(400L);
        switchMnt.setCabinSwitchClickListener(this);
        // The touch listener keeps ancestors from intercepting gestures on the switch; clicks
        // arrive separately through onClick(CabinSwitch).
        switchMnt.setOnTouchListener(this);
        mPad = (MPad) findViewById(R.id.monitor_pad_control_default);
        mPad.setPressAndReleaseListener(this);
        mPad.setVisibility(View.VISIBLE);
        mResourceManager = CabinRemote.getApp().getResourceManager();
        mAppSettings = CabinRemote.getApp().getAppSettings();
        mPad.forceColorFill();
        // pad keys: 0 top, 1 bottom, 2 center
        mTopImageView = mPad.findPadControlByKey(0);
        mDownImageView = mPad.findPadControlByKey(1);
        mIdleBackground = mPad.getIdleBackground();
        mCenterImageView = mPad.findPadControlByKey(2);
        // Only the top and bottom keys are used, so the center key is hidden; INVISIBLE still
        // keeps its space in the layout, unlike GONE.
        mCenterImageView.setVisibility(View.INVISIBLE);

        // These tags are the action ids that onPressAndRelease sends for each key.
        mTopImageView.setTag(324);
        mDownImageView.setTag(323);

        // The switch counts as locked until a 378 status says otherwise.
        mMonitorSettingsDisable = true;
        TextView txtPowerOnOff = (TextView) findViewById(R.id.txt_power_slide_up);
        // The layout may lack this text view, hence the null check.
        if (txtPowerOnOff != null) {
            txtPowerOnOff.setVisibility(View.VISIBLE);
        }
    }

    public void setImageBitMap(int resourceNo, Bitmap _bitmap) {
        ImageButton imageResource = null;
        // Only resourceNo 0 selects the header icon; any other number does nothing.
        switch (resourceNo) {
            case 0:
                imageResource = icnHeader;
                break;
        }
        if (imageResource != null) {
            imageResource.setImageBitmap(_bitmap);
        }
    }

    public void setText(String text) {
        mntType.setText(Localization.localize(text));
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.actionMessageSender = actionMessageSender;
    }

    @Override
    public void onClick(View v) {

    }

    private void sendAction(Integer ActId, String data, ButtonStatus btnStatus) {
        if (actionMessageSender != null) {
            actionMessageSender.onReceive(widgetInfo, ActId, data, btnStatus);
        }
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent arg) {

        String widgetTypId = arg.response.getWidgetTypeId();
        boolean isActionForMonitorWidget = "4".equals(widgetTypId);
        // Statuses for other widget types or instances are ignored; widgetInfo must already be
        // attached.
        if (isActionForMonitorWidget && widgetInfo.getInstanceIdInt() == arg.response.getInstanceIdInt()) {

            int controlId = arg.response.getControlIdInt();
            switch (controlId) {
                case 378:
                    // The value "true", in any letter case, disables the switch and strokes it in
                    // the stored foreground color; any other value enables it with a light gray
                    // stroke. For example, "TRUE" disables the switch here, while the control 40
                    // branch below compares exactly and would uncheck it.
                    if (arg.response.getValue().equalsIgnoreCase("true")) {

                        switchMnt.setEnabled(false);
                        mMonitorSettingsDisable = true;
                        switchMnt.getSwitchStateDrawable().setStroke(mColorSetting.getFgColor());
                    } else {

                        switchMnt.setEnabled(true);
                        mMonitorSettingsDisable = false;
                        switchMnt.getSwitchStateDrawable().setStroke(Color.LTGRAY);
                    }
                    break;
                case 40:
                    // Control 40 mirrors the on/off state; only the exact string "true" checks the
                    // switch.
                    if ("true".equals(arg.response.getValue())) {

                        switchMnt.setChecked(true);
                    } else {

                        switchMnt.setChecked(false);
                    }
                    break;
            }
        }

    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetModal) {
        this.widgetInfo = widgetModal;
        CabinRemote.getApp();
        Bitmap _bitmap = CabinRemote.getResourceManager().getImageBitmap(widgetModal.getImg(), ImageKind.ICON);
        icnHeader.setImageBitmap(_bitmap);
        mntType.setText(Localization.localize(widgetModal.getLabel()));

        // The pad images come from the resource manager under the PAD kind, using the "v" names;
        // MonitorLayout4 loads the "n" names instead.
        mResourceManager.setImageBitmap(mTopImageView, "monitorStow_vTop", ImageKind.PAD);
        mResourceManager.setImageBitmap(mDownImageView, "monitorStow_vBottom", ImageKind.PAD);
        mResourceManager.setImageBitmap(mIdleBackground, "monitorStow_vIdle", ImageKind.PAD);
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting mColorSetting, ViewLocation location) {
        mntType.setTextColor(Color.WHITE);
        switchMnt.setTrackUnCheckedColor(android.R.color.transparent);
        // The passed setting is kept and changed in place. Its menu background color becomes the
        // foreground color, which the pad and the 378 stroke then use, and its menu background is
        // set to the transparent color resource id.
        this.mColorSetting = mColorSetting;
        this.mColorSetting.setFgColor(this.mColorSetting.getMenuBgColor());
        this.mColorSetting.setMenuBgColor(android.R.color.transparent);
        mPad.setColorSetting(mColorSetting);
        // Clears any color filter on the idle background after the pad has taken the colors, so
        // that image shows unfiltered.
        mIdleBackground.clearColorFilter();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops parent views from intercepting the rest of this gesture while the switch is
        // touched; returning false lets the switch still handle the event itself.
        switchMnt.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    @Override
    public void onClick(CabinSwitch cabinSwitch) {
        // Checking while the switch is disabled (after a 378 "true" status) sends nothing and
        // flips it back to unchecked; unchecking always sends "false", whether the switch is
        // enabled or not.
        if (cabinSwitch.isChecked()) {
            if (Boolean.valueOf(cabinSwitch.isEnabled())) {
                sendAction(40, "true", ButtonStatus.NONE);
            } else {
                cabinSwitch.setChecked(false);
            }
        } else {
            sendAction(40, "false", ButtonStatus.NONE);
        }
    }

    @Override
    public void onPressAndRelease(ButtonStatus btnStatus, ImageView imgView) {
        // The tag was set in init: 324 for top, 323 for bottom. Top sends "1" and bottom sends
        // "0". Both are sent with the btnStatus the pad reported.
        Integer actionId = (Integer) imgView.getTag();
        // Views other than the top and bottom keys send nothing; the tag cast above relies on the
        // Integer tags set in init.
        switch (imgView.getId()) {
            case R.id.m_pad_utop:
                sendAction(actionId, "1", btnStatus);
                break;
            case R.id.m_pad_ubottom:
                sendAction(actionId, "0", btnStatus);
                break;
        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }

}
