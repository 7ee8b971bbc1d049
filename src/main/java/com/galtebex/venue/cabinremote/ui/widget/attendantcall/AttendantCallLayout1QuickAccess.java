/*
 * Shows a quick-access attendant call card: a header icon and title plus one call button whose
 * click sends control 389 with the value "true". Construction inflates the layout and wires the
 * button. attachWidgetInfo then fills the icon, title and button label from the widget info; it
 * should come before any click, or the message carries a null widget info. Messages go out only
 * once setControlMessageSender has supplied a receiver.
 */
package com.galtebex.venue.cabinremote.ui.widget.attendantcall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public class AttendantCallLayout1QuickAccess extends RelativeLayout implements ActionAwareWidget {

    /**
     * The only id that setImageBitMap acts on.
     */
    public static final int IMAGE_HEADER_ICON = 0;

    protected ActionMessageSender mActionMessageSender;

    private WidgetInfo mWidgetInfo;
    private ColorSetting mColorSetting;

    private ImageButton mHeaderIcon;
    private TextView mHeaderTxtView;
    private Button mBtnCall;

    /**
     * The comparison is by reference, so only the call button triggers a message.
     */
    final OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mBtnCall == (Button) v) {
                // control 389: attendant call
                sendAction(389, String.valueOf(true),
                        ButtonStatus.PRESSED);
            }
        }
    };

    public AttendantCallLayout1QuickAccess(Context context) {
        super(context);
        init(null);
    }

    public AttendantCallLayout1QuickAccess(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AttendantCallLayout1QuickAccess(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflating with this view as root attaches the layout's children directly to it.
        inflate(getContext(), R.layout.view_attendantcall_layout1_quick, this);


        mHeaderIcon = (ImageButton) findViewById(R.id.lgt_attendantCall);
        mHeaderTxtView = (TextView) findViewById(R.id.txt_tmp_header);
        mBtnCall = (Button) findViewById(R.id.btn_attendantCall);
        mBtnCall.setOnClickListener(onClickListener);
    }

    /**
     * Maps an id constant to its view; any id other than IMAGE_HEADER_ICON leaves the view null,
     * so nothing changes.
     */
    public void setImageBitMap(int viewId, Bitmap bm) {
        ImageView view = null;

        switch (viewId) {
            case IMAGE_HEADER_ICON:
                view = this.mHeaderIcon;
                break;
        }

        if (view != null) {
            view.setImageBitmap(bm);
        }
    }

    /**
     * Replaces the header title with localized text; a later attachWidgetInfo overwrites it with
     * the widget label.
     */
    public void setText(String text) {
        mHeaderTxtView.setText(Localization.localize(text));
    }

    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        this.mActionMessageSender = sender;
    }

    /**
     * Drops the message while no sender is set; otherwise it passes the attached widget info.
     */
    private void sendAction(Integer controlId, String value, ButtonStatus buttonStatus) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(this.mWidgetInfo, controlId, value, buttonStatus);
        }
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

    }

    @Override
    public void attachWidgetInfo(WidgetInfo panelInfo) {
        this.mWidgetInfo = panelInfo;

        // Loads the widget's own image as an icon-kind bitmap through the app-wide resource
        // manager.
        Bitmap headerIcon = CabinRemote.getApp().getResourceManager().getImageBitmap(mWidgetInfo.getImg(),
                ImageKind.ICON);
        mHeaderIcon.setImageBitmap(headerIcon);

        mHeaderTxtView.setText(Localization.localize(this.mWidgetInfo.getLabel()));

        // Without control 389 in the info, the button keeps its layout text but still sends on
        // click.
        ControlInfo callControl = mWidgetInfo.getControlInfo(389);
        if (callControl != null) {
            mBtnCall.setText(Localization.localize(callControl.getLabel()));
        }

        UITool.setAlphaSelector(mBtnCall);
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        // The setting is stored, but the header text is set to white whatever colours the setting
        // holds.
        mColorSetting = colorSetting;

        mHeaderTxtView.setTextColor(Color.WHITE);

    }

    @Override
    public View getWidgetView() {
        return this;
    }

}
