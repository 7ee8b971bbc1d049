/*
 * A quick-access temperature widget: a header with icon and label, and plus/minus buttons that
 * step a level held in this view between about 0 and 100 in 31 equal steps. Each accepted step
 * sends the new level to the registered action sender. init inflates the layout and wires both
 * buttons to onClick through integer tags. attachWidgetInfo fills the header, and setColorSetting
 * tints the header text and both buttons white. Incoming status responses are matched by widget
 * type, instance and control id.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

public class TemperatureLayout14QuickAccess extends TemperatureLayoutBase implements ActionAwareWidget, View.OnClickListener {

    /**
     * Widget type id that an incoming status response must carry before this widget looks at it.
     */
    private static final String ARP_WIDGET_TYPE = "9";
    private static final int CAB_EVNT_TYPE_DST_TEMP = 234;
    /**
     * The increase and decrease ids double as the view tags set on the plus and minus buttons in
     * init, which is how onClick tells the two apart, and they are sent as the control id of each
     * step.
     */
    private static final int CAB_EVNT_TYPE_INCREASE_DST_TEMP = 43;
    private static final int CAB_EVNT_TYPE_DECREASE_DST_TEMP = 44;

    private ColorSetting mColorSetting;
    protected ActionMessageSender mActionMessageSender;
    private ImageButton mIcnHeader;
    private TextView mHeaderTitleName;
    private ResourceManager mResourceManager;
    private ImageView mPlusButton;
    private ImageView mMinusButton;
    /**
     * Level kept only inside this view; it starts at 0 and moves by MIN_PROGRESS_VALUE per
     * accepted click.
     */
    private float mCurrentTemperature = 0;
    private View mPlusMinusLayout;
    public final float MAX_PROGRESS_VALUE = 100f;
    /**
     * One step is 100/31, about 3.2258, so 31 plus clicks from 0 bring the level to about 100.
     */
    public final float MIN_PROGRESS_VALUE = (float)100/31;

    public TemperatureLayout14QuickAccess(Context context) {
        super(context);
        init(null);
    }

    public TemperatureLayout14QuickAccess(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TemperatureLayout14QuickAccess(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    protected void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflates the layout into this view and looks up its children, so every other method relies
     * on this having run first.
     */
    protected void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_temp_layout14, this, true);
        mIcnHeader =  (ImageButton) findViewById(R.id.icn_ent_dst_temp);
        mHeaderTitleName = (TextView) findViewById(R.id.txt_temp);
        mResourceManager = CabinRemote.getApp().getResourceManager();
        mPlusMinusLayout = findViewById(R.id.control_plus_minus);
        mPlusMinusLayout.setVisibility(VISIBLE);
        mPlusButton   = (ImageView) findViewById(R.id.btn_tmp_plus);
        // These tags must stay equal to CAB_EVNT_TYPE_INCREASE_DST_TEMP and
        // CAB_EVNT_TYPE_DECREASE_DST_TEMP, because onClick casts the tag to Integer and switches
        // on it.
        mPlusButton.setTag(43);
        mPlusButton.setOnClickListener(this);
        mMinusButton   = (ImageView) findViewById(R.id.btn_tmp_minus);
        mMinusButton.setTag(44);
        mMinusButton.setOnClickListener(this);
        findViewById(R.id.header_layout1).setVisibility(VISIBLE);

    }

    @Override
    protected void onUnitChanged(String newUnit) {
    }

    @Override
    public void setControlMessageSender(ActionMessageSender messageHandler) {
        this.mActionMessageSender = messageHandler;

    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {

        if (ARP_WIDGET_TYPE.equals(receivedStatusEvent.response.getWidgetTypeId())) {
            // Reads mWidgetInfo, so attachWidgetInfo must have run before any status response
            // arrives.
            if (mWidgetInfo.getInstanceIdInt() == receivedStatusEvent.response.getInstanceIdInt()) {
                switch (receivedStatusEvent.response.getControlIdInt()) {
                    case CAB_EVNT_TYPE_DST_TEMP:
                        receivedStatusEvent.response.getValue();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {

        // Stores the widget info, then fills the header with its image, looked up as an ICON
        // bitmap, and with its localized label.
        mWidgetInfo = widgetInfo;
        Bitmap bm = mResourceManager.getImageBitmap(mWidgetInfo.getImg(), ImageKind.ICON);
        mIcnHeader.setImageBitmap(bm);
        mHeaderTitleName.setText(Localization.localize(mWidgetInfo.getLabel()));

    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {

        // The setting is stored, but the header text and both buttons' backgrounds and icons are
        // painted plain white with SRC_ATOP, which recolours only pixels that are already drawn
        // and keeps their shapes.
        mColorSetting = colorSetting;
        mHeaderTitleName.setTextColor(Color.WHITE);
        mMinusButton.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        mPlusButton.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        mMinusButton.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        mPlusButton.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onClick(View v) {
        switch ((Integer)v.getTag()) {
            case CAB_EVNT_TYPE_INCREASE_DST_TEMP:
                // Both sides are rounded, so an accumulated value such as 99.99999 counts as 100
                // and blocks any further step; from 0, one click gives 3.2258065 and sends
                // "3.2258065".
                if (Float.compare(Math.round(mCurrentTemperature), Math.round(MAX_PROGRESS_VALUE)) < 0) {
                    mCurrentTemperature = mCurrentTemperature + MIN_PROGRESS_VALUE;
                    sendAction(CAB_EVNT_TYPE_INCREASE_DST_TEMP, String.valueOf(mCurrentTemperature), ButtonStatus.NONE);
                }
                break;
            case CAB_EVNT_TYPE_DECREASE_DST_TEMP:
                // The lower bound compares round(level) with round(3.2258) = 3: at 3.2258 the step
                // is allowed and brings the level to about 0, and at 0 it is refused.
                if (Float.compare(Math.round(mCurrentTemperature), Math.round(MIN_PROGRESS_VALUE)) >= 0){
                    mCurrentTemperature = mCurrentTemperature - MIN_PROGRESS_VALUE;
                    sendAction(CAB_EVNT_TYPE_DECREASE_DST_TEMP, String.valueOf(mCurrentTemperature), ButtonStatus.NONE);
                }
                break;
        }
    }

    private void sendAction(Integer controlId, String value, ButtonStatus buttonStatus) {
        // Passes this widget's info to the current sender; if no sender is set, the step still
        // changes the level here but nothing is sent.
        ActionMessageSender handler = mActionMessageSender;
        if (handler != null) {
            handler.onReceive(mWidgetInfo, controlId, value, buttonStatus);
        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
