/*
 * Shows a single-button tank purge popup for widgets whose type id is 33, using view_water_layout2
 * and the cabinwater_height3 height. The note shows only the text before the first literal
 * backslash-n in control 11's label. Clicking "Entire Tank Purge" opens a confirm dialog that
 * cannot be cancelled by the back key or an outside touch. Only Yes sends control 10 with "true"
 * through the action sender, and the panel fragment's pop-over is dismissed as soon as the dialog
 * is shown.
 */
package com.galtebex.venue.cabinremote.ui.widget.water;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.fragment.GenericPanelFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

public class WaterSystemLayout8 extends LinearLayout implements ActionAwareWidget ,View.OnClickListener {

    private ActionMessageSender controlMessageSender;
    private ColorSetting mColorSetting;
    private WidgetInfo mWidgetInfo;
    private TextView text_note;
    /**
     * Bound to the button_drain id, which onClick also switches on.
     */
    private Button full_purge;
    GenericPanelFragment genericPanelFragment;

    public WaterSystemLayout8(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public WaterSystemLayout8(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaterSystemLayout8(Context context) {
        super(context);
        init();
    }


    /**
     * view_water_layout2 must contain button_drain and text_note, or the first findViewById result
     * here is used as null.
     */
    private void init() {

        inflate(getContext(), R.layout.view_water_layout2, this);
        full_purge=(Button)findViewById(R.id.button_drain);
        full_purge.setOnClickListener(this);
        text_note = (TextView) findViewById(R.id.text_note);
        // The cast needs the container's parent to be a LinearLayout; the size is written into the
        // existing params object.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.view_water_layout).getLayoutParams();
        params.width = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.cabinwater_width);
        params.height =CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.cabinwater_height3);


        if(text_note!=null) {

            text_note.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));

        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender controlMessageSender) {
        // The cast throws ClassCastException unless the sender is a GenericPanelFragment.
        this.genericPanelFragment = (GenericPanelFragment)controlMessageSender;
        this.controlMessageSender = controlMessageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {

        StatusResponse response = receivedStatusEvent.response;
        // attachWidgetInfo must run first, because a type "33" event reads mWidgetInfo's instance
        // id.
        if (!"33".equals(response.getWidgetTypeId()) || mWidgetInfo.getInstanceIdInt() != response.getInstanceIdInt()) {
            return;
        }

        int controlId = response.getControlIdInt();


    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;

        // The note comes from control 11's label, while the button sends control 10.
        ControlInfo controlInfo = mWidgetInfo.getControlInfo(11);
        if(controlInfo!=null) {


            // Only the first line of the label is shown here
            String label = controlInfo.getLabel();
            // The search is for the two characters backslash and n; "Purge tank\nWait" shows as
            // "Purge tank", and a label without them is shown whole.
            int lineEnd = label.indexOf("\\n");
            String note = lineEnd >= 0 ? label.substring(0, lineEnd) : label;
            text_note.setText(note);
            // Wrap content lets the one-line note size itself instead of using the layout's fixed
            // height.
            ViewGroup.LayoutParams params = text_note.getLayoutParams();
            params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            text_note.setLayoutParams(params);
        }

        full_purge.setText("Entire Tank Purge");
        // Tag 10 matches the control id the confirm dialog sends.
        full_purge.setTag(10);

    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {


        // A null setting clears the stored value and leaves the current colors on screen.
        mColorSetting = colorSetting;
        if (colorSetting != null) {

            mColorSetting = colorSetting;
            findViewById(R.id.view_water_layout).setBackgroundColor(colorSetting.getMenuBgColor());
            full_purge.setTextColor(colorSetting.getFgColor());
            text_note.setTextColor(colorSetting.getFgColor());
        }
    }


    @Override
    public View getWidgetView() {
        return WaterSystemLayout8.this;
    }


    @Override
    public void onClick(View button_view) {



        // Clicks do nothing until a sender and widget info with int type id 33 are both set.
        if (controlMessageSender == null || mWidgetInfo == null || mWidgetInfo.getTypeIdInt() != 33) {
            return;
        }
        // Only button_drain has a case, so a click on any other view falls through the switch and
        // does nothing.
        switch (button_view.getId()) {
            case R.id.button_drain:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getContext());
                alertDialog.setTitle(this.getResources().getString(R.string.water_tank_alert_title));
                // setCancelable(false) means only Yes or No closes the dialog.
                alertDialog.setMessage(this.getResources().getString(R.string.water_tank_alert_msg)).setCancelable(false).setPositiveButton(this.getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The message is sent only from the Yes button, with control 10 and
                        // "true".
                        controlMessageSender.onReceive(mWidgetInfo,10, "true", ButtonStatus.PRESSED);
                    }
                }).setNegativeButton(this.getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // No closes the dialog and sends nothing.
                        dialog.cancel();
                    }
                });
                AlertDialog alert = alertDialog.create();
                alert.show();
                // The pop-over closes right after show(), before the user answers, and the dialog
                // stays open as its own window.
                genericPanelFragment.getPopOverView().dismiss();
                break;


        }

    }
}
