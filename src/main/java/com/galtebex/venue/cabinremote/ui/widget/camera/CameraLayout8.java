/*
 * Shows five playback buttons plus a DVR record toggle and a label naming the recorded camera, and
 * keeps the last two in step with status messages. The transport buttons use a touch listener that
 * sends PRESSED on finger down and RELEASED on up or cancel, dimming the button in between. The
 * record button uses a click listener that asks for the opposite of the stored record state.
 * onControlMessageReceived accepts only events for widget type 15 and this instance. From those it
 * stores the record state from control 606 and tints the record icon, and it turns control 607's
 * value into a camera name through the control's data map. setColorSetting must run before
 * attachWidgetInfo, whose setUpView reads the colors.
 */
package com.galtebex.venue.cabinremote.ui.widget.camera;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

import java.util.List;

/**
 * Playback controls with DVR record; each view's tag is its control id:
 * PLAY 600, STOP 601, PAUSE 602, FFWD 603, REWD 604,
 * DVR record 606, DVR record camera name 607.
 */
public class CameraLayout8 extends LinearLayout implements ActionAwareWidget,
        View.OnClickListener, View.OnTouchListener {
    private static final String IMG_NAME_PAUSE = "ent_pause";
    private static final String IMG_NAME_PLAY = "ent_play";
    private static final String IMG_NAME_PLAY_FFWD = "ent_play_ffwd";
    private static final String IMG_NAME_PLAY_REWD = "ent_play_rewd";
    private static final String IMG_NAME_PLAY_STOP = "ent_play_stop";

    private static final String IMG_NAME_DVR_RECORD = "ent_record";
    private ActionMessageSender mActionMessageSender;
    private ColorSetting mColorSetting;
    private WidgetInfo mWidgetInfo;
    private ImageView mBtnPlay;
    private ImageView mBtnStop;
    private ImageView mBtnFfwd;
    private ImageView mBtnRewd;
    private ImageView mBtnPause;
    private ImageView mBtnDvrRecord;
    private ResourceManager mResourceManager;
    /**
     * Last record state reported by control 606, kept as text and compared ignoring case; it
     * starts as false, so the first record click asks for true.
     */
    private String IsDVRRecordON = "false";
    /**
     * Tagged 607 but given no listener; it only shows the camera name chosen in
     * onControlMessageReceived.
     */
    private TextView mTxtDvrRecordCameraTitleName;

    public CameraLayout8(Context context) {
        super(context);
        init(null);
    }

    public CameraLayout8(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CameraLayout8(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    public void init(AttributeSet attrs, int defStyle) {
        // inflate attaches the layout to this widget and returns it, so root is this widget.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_camera_layout8, this, true);

        mResourceManager = CabinRemote.getResourceManager();
        // Tablet and phablet targets get a fixed height from cabincolors_height with content
        // width; other targets keep their existing layout params.
        if (CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.TABLET
                || CabinRemote.getApp().getAppSettings().getTargetDeviceKind()
                == TargetDeviceKind.PHABLET) {
            int param_height = CabinRemote.getApp().getResources()
                    .getDimensionPixelSize(R.dimen.cabincolors_height);
            root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.WRAP_CONTENT, param_height));

        }
        mBtnRewd = (ImageView) findViewById(R.id.btn_rewd);
        mBtnPlay = (ImageView) findViewById(R.id.btn_play);
        mBtnFfwd = (ImageView) findViewById(R.id.btn_ffwd);
        mBtnPause = (ImageView) findViewById(R.id.btn_pause);
        mBtnStop = (ImageView) findViewById(R.id.btn_stop);
        mBtnDvrRecord = (ImageView) findViewById(R.id.btn_dvr_record);
        mTxtDvrRecordCameraTitleName = (TextView) findViewById(R.id.txt_dvr_record_camera_name);

        // Transport buttons send both a press and a release, so they need the raw touch stream
        // rather than clicks.
        mBtnPlay.setOnTouchListener(this);
        mBtnFfwd.setOnTouchListener(this);
        mBtnRewd.setOnTouchListener(this);
        mBtnPause.setOnTouchListener(this);
        mBtnStop.setOnTouchListener(this);
        // The record button alone uses clicks, so sendAction only ever receives it and sends
        // control id 606.
        mBtnDvrRecord.setOnClickListener(CameraLayout8.this);

        mBtnRewd.setTag(604);
        mBtnPause.setTag(602);
        mBtnPlay.setTag(600);
        mBtnFfwd.setTag(603);
        mBtnStop.setTag(601);
        mBtnDvrRecord.setTag(606);
        mTxtDvrRecordCameraTitleName.setTag(607);


    }

    @Override
    public View getWidgetView() {
        return this;
    }

    /**
     * Events for other widget types or another instance are dropped before the control id is read;
     * mWidgetInfo must already be attached for the instance check.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

        if (!"15".equals(event.response
                .getWidgetTypeId())) {
            return;
        }
        WidgetInfo info = mWidgetInfo;
        if (info.getInstanceIdInt() != event.response
                .getInstanceIdInt()) {
            return;
        }

        int comId = event.response.getControlIdInt();
        switch (comId) {
            case 606: {
                // The stored text drives sendAction's next toggle as well as the tint below.
                IsDVRRecordON = event.response.getValue();
                // An active recording tints the icon with the background color and an idle one
                // with the foreground color, both in SRC_IN mode, so only the icon's color
                // changes.
                if (IsDVRRecordON
                        .equalsIgnoreCase("true")) {
                    Drawable drawable = mBtnDvrRecord.getDrawable();
                    drawable.setColorFilter(mColorSetting.getBgColor(),
                            PorterDuff.Mode.SRC_IN);
                } else {
                    Drawable drawable = mBtnDvrRecord.getDrawable();
                    drawable.setColorFilter(mColorSetting.getFgColor(),
                            PorterDuff.Mode.SRC_IN);
                }
                break;
            }
            case 607: {
                // The 607 value is matched against the data map's item values ignoring case, and
                // the first match's key becomes the label. For example, items (Cabin, 1) and
                // (Deck, 2) with value 2 show Deck. With no match or no data map the label keeps
                // its old text.
                ControlInfo controlInfo = mWidgetInfo
                        .getControlInfo(607);
                DataMapInfo dataMapInfo = controlInfo.getDataMapInfo();
                if (dataMapInfo != null) {
                    List<DataMapType.ItemList.Item> itemList = dataMapInfo
                            .getItemList();

                    for (int i = 0; i < itemList.size(); i++) {
                        DataMapType.ItemList.Item item = itemList.get(i);
                        if (item.getValue().equalsIgnoreCase(
                                event.response.getValue())) {
                            mTxtDvrRecordCameraTitleName.setText(item.getKey());
                            return;
                        }
                    }
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        sendAction((ImageView) v);

    }

    /**
     * Tints all six icons with the foreground color; only the record button gets UITool's alpha
     * selector, because onTouch dims the transport buttons by hand.
     */
    private void setUpView() {
        int color = mColorSetting.getFgColor();
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;

        mResourceManager.setImageBitmap(
                mBtnRewd,
                IMG_NAME_PLAY_REWD,
                ImageKind.BUTTON,
                color,
                mode);
        mResourceManager.setImageBitmap(
                mBtnPlay,
                IMG_NAME_PLAY,
                ImageKind.BUTTON,
                color,
                mode);
        mResourceManager.setImageBitmap(
                mBtnFfwd,
                IMG_NAME_PLAY_FFWD,
                ImageKind.BUTTON,
                color,
                mode);
        mResourceManager.setImageBitmap(
                mBtnPause,
                IMG_NAME_PAUSE,
                ImageKind.BUTTON,
                color,
                mode);
        mResourceManager.setImageBitmap(
                mBtnStop,
                IMG_NAME_PLAY_STOP,
                ImageKind.BUTTON,
                color,
                mode);
        mResourceManager.setImageBitmap(
                mBtnDvrRecord,
                IMG_NAME_DVR_RECORD,
                ImageKind.BUTTON,
                color,
                mode);
        UITool.setAlphaSelector(mBtnDvrRecord);
    }


    @Override
    public void setControlMessageSender(
            ActionMessageSender controlMessageSender) {
        this.mActionMessageSender = controlMessageSender;
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.mWidgetInfo = widgetInfo;
        setUpView();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        this.mColorSetting = colorSetting;
        // Besides storing the colors, this colors the camera-name label with the tf color at once,
        // while the icons wait for attachWidgetInfo.
        int mColorSetting1 = colorSetting.getTfColor();
        mTxtDvrRecordCameraTitleName.setTextColor(mColorSetting1);

    }

    /**
     * Uses the tapped view only for its tag. With IsDVRRecordON equal to True the message is 606
     * with false and PRESSED, and with false it is 606 with true and PRESSED. The stored state
     * changes only when control 606 reports back, so repeated taps before a reply send the same
     * request.
     */
    public void sendAction(ImageView v) {
        Integer comId = (Integer) v.getTag();
        if (mActionMessageSender == null)
            return;
        // Request the opposite of the current DVR record state
        if (IsDVRRecordON.equalsIgnoreCase("true")) {
            mActionMessageSender.onReceive(mWidgetInfo, comId, "false",
                    ButtonStatus.PRESSED);
        } else {
            mActionMessageSender.onReceive(mWidgetInfo, comId, "true",
                    ButtonStatus.PRESSED);

        }
    }

    /**
     * Dims the button to 0.2 alpha and sends PRESSED on ACTION_DOWN, then restores full alpha and
     * sends RELEASED on ACTION_UP or ACTION_CANCEL; other actions, such as moves, do nothing. Both
     * messages carry an empty value and the tag as control id.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Integer comId = (Integer) v.getTag();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.2f);
            if (mActionMessageSender != null) {
                mActionMessageSender.onReceive(mWidgetInfo, comId, "",
                        ButtonStatus.PRESSED);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setAlpha(1.0f);
            if (mActionMessageSender != null) {
                mActionMessageSender.onReceive(mWidgetInfo, comId, "",
                        ButtonStatus.RELEASED);
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this listener, so the
        // matching UP or CANCEL arrives after the DOWN.
        return true;
    }

}
