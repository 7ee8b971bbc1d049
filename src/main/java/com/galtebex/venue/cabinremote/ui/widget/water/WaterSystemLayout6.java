/*
 * Shows a two-choice tank purge popup for widgets whose type id is 33. It reuses the drain
 * layout's buttons as "Entire Tank Purge" and "To 1/4 Tank Purge" and fills the note from control
 * 11's label. Each click opens a confirm dialog that cannot be cancelled by the back key or an
 * outside touch, and the pop-over is dismissed as soon as the dialog is shown. Only the Yes answer
 * sends "true" for control 10 (entire) or 11 (quarter) through the action sender, which must also
 * be the GenericPanelFragment owning the pop-over.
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

public class WaterSystemLayout6 extends LinearLayout implements ActionAwareWidget ,View.OnClickListener {

    private ActionMessageSender controlMessageSender;
    private ColorSetting mColorSetting;
    private WidgetInfo mWidgetInfo;
    private TextView text_note;
    /**
     * These buttons are bound to the button_drain and button_do_not_drain ids from
     * view_water_layout1; onClick switches on those ids.
     */
    private Button full_purge,quarter_purge;
    GenericPanelFragment genericPanelFragment;

    public WaterSystemLayout6(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public WaterSystemLayout6(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaterSystemLayout6(Context context) {
        super(context);
        init();
    }


    /**
     * Same setup as the other water layouts, but the container height comes from
     * cabinwater_height2.
     */
    private void init() {

        inflate(getContext(), R.layout.view_water_layout1, this);
        full_purge=(Button)findViewById(R.id.button_drain);
        full_purge.setOnClickListener(this);
        quarter_purge=(Button)findViewById(R.id.button_do_not_drain);
        quarter_purge.setOnClickListener(this);
        text_note = (TextView) findViewById(R.id.text_note);
        // The cast needs the container's parent to be a LinearLayout; the size is written into the
        // existing params object.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.view_water_layout).getLayoutParams();
        params.width = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.cabinwater_width);
        params.height =CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.cabinwater_height2);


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
        // mWidgetInfo must be attached before any status event of type "33" arrives, since its
        // instance id is read here.
        if (!"33".equals(response.getWidgetTypeId()) || mWidgetInfo.getInstanceIdInt() != response.getInstanceIdInt()) {
            return;
        }

        int controlId = response.getControlIdInt();


    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;

        // Control 11 gives the note text, and 11 is also the id the quarter purge button sends.
        ControlInfo controlInfo = mWidgetInfo.getControlInfo(11);
        if(controlInfo!=null) {

            String note = controlInfo.getLabel();
            // A literal backslash-n becomes two line separators, so "Purge\nWait" shows as two
            // lines with a blank line between them.
            note = note.replace("\\n", System.getProperty("line.separator")+System.getProperty("line.separator"));
            text_note.setText(note);
            // The height switches to wrap content only when a label was set, so a multi-line note
            // is not cut to the layout's fixed height.
            ViewGroup.LayoutParams params = text_note.getLayoutParams();
            params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            text_note.setLayoutParams(params);
        }

        full_purge.setText("Entire Tank Purge");
        // Tags 10 and 11 match the control ids that the confirm dialogs send.
        full_purge.setTag(10);
        quarter_purge.setText("To 1/4 Tank Purge");
        quarter_purge.setTag(11);

    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {


        // A null setting clears the stored value and leaves the current colors unchanged.
        mColorSetting = colorSetting;
        if (colorSetting != null) {

            mColorSetting = colorSetting;
            findViewById(R.id.view_water_layout).setBackgroundColor(colorSetting.getMenuBgColor());
            full_purge.setTextColor(colorSetting.getFgColor());
            quarter_purge.setTextColor(colorSetting.getFgColor());
            text_note.setTextColor(colorSetting.getFgColor());
        }
    }


    @Override
    public View getWidgetView() {
        return WaterSystemLayout6.this;
    }


    @Override
    public void onClick(View button_view) {



        // Clicks are ignored until a sender and widget info with int type id 33 are both present.
        if (controlMessageSender == null || mWidgetInfo == null || mWidgetInfo.getTypeIdInt() != 33) {
            return;
        }
        // Both branches build the same kind of dialog with a shared message; only the title and
        // the control id differ.
        switch (button_view.getId()) {
            case R.id.button_drain:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getContext());
                alertDialog.setTitle(this.getResources().getString(R.string.water_tank_alert_title));
                // setCancelable(false) means only the Yes or No button closes the dialog.
                alertDialog.setMessage(this.getResources().getString(R.string.water_tank_alert_msg)).setCancelable(false).setPositiveButton(this.getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is sent until the user picks Yes; the value is "true" for both
                        // purges, and the control id, 10 here, tells them apart.
                        controlMessageSender.onReceive(mWidgetInfo,10, "true", ButtonStatus.PRESSED);
                    }
                }).setNegativeButton(this.getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // No only closes the dialog and sends nothing.
                        dialog.cancel();
                    }
                });
                AlertDialog alert = alertDialog.create();
                alert.show();
                // The pop-over is dismissed right after show(), before the user answers, while the
                // dialog stays up as its own window.
                genericPanelFragment.getPopOverView().dismiss();
                break;

            case R.id.button_do_not_drain:
            {
                // The braces keep alertDialog1 and alert1 local to this case.
                AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(this.getContext());
                alertDialog1.setTitle(this.getResources().getString(R.string.water_tank_alert_title1));
                alertDialog1.setMessage(this.getResources().getString(R.string.water_tank_alert_msg)).setCancelable(false).setPositiveButton(this.getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes on the quarter dialog sends control 11 with "true".
                        controlMessageSender.onReceive(mWidgetInfo,11, "true", ButtonStatus.PRESSED);
                    }
                }).setNegativeButton(this.getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert1 = alertDialog1.create();
                alert1.show();
                // As in the first branch, the pop-over closes while this dialog waits for an
                // answer.
                genericPanelFragment.getPopOverView().dismiss();
                break;
            }
        }

    }
}
