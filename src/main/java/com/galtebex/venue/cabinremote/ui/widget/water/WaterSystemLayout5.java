/*
 * Shows a drain-choice popup for widgets whose type id is 33. The note text comes from control 8's
 * label. Each button sends control 8 through the action sender, "true" for drain and "false" for
 * do-not-drain, then closes the panel fragment's pop-over. The host must call
 * setControlMessageSender and attachWidgetInfo before clicks do anything, and the sender is also
 * the GenericPanelFragment that owns the pop-over. Incoming status events are only matched by type
 * and instance id.
 */
package com.galtebex.venue.cabinremote.ui.widget.water;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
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

public class WaterSystemLayout5 extends LinearLayout implements ActionAwareWidget ,View.OnClickListener {

    /**
     * Null until setControlMessageSender runs, and onClick ignores every click while it is null.
     */
    private ActionMessageSender controlMessageSender;
    private ColorSetting mColorSetting;
    private WidgetInfo mWidgetInfo;
    private TextView text_note;
    private Button button_drain,button_do_not_drain;
    /**
     * The same object as controlMessageSender, seen as a fragment, and used only to dismiss the
     * pop-over after a click.
     */
    GenericPanelFragment genericPanelFragment;

    public WaterSystemLayout5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public WaterSystemLayout5(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaterSystemLayout5(Context context) {
        super(context);
        init();
    }


    /**
     * Shared by all three constructors, so the child views and listeners exist whichever
     * constructor the inflater or code picks.
     */
    private void init() {

        inflate(getContext(), R.layout.view_water_layout1, this);
        button_drain=(Button)findViewById(R.id.button_drain);
        button_drain.setOnClickListener(this);
        button_do_not_drain=(Button)findViewById(R.id.button_do_not_drain);
        button_do_not_drain.setOnClickListener(this);
        text_note = (TextView) findViewById(R.id.text_note);
        // The cast needs the container's parent to be a LinearLayout; the width and height are
        // written into the existing params object, not set through setLayoutParams.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.view_water_layout).getLayoutParams();
        params.width = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.cabinwater_width);
        params.height =CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.cabinwater_height);


        // Only the typeface is guarded here; attachWidgetInfo and setColorSetting use text_note
        // without a null check.
        if(text_note!=null) {

            text_note.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));

        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender controlMessageSender) {
        // The sender must be a GenericPanelFragment or this cast throws ClassCastException before
        // either field is set.
        this.genericPanelFragment = (GenericPanelFragment)controlMessageSender;
        this.controlMessageSender = controlMessageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {

        StatusResponse response = receivedStatusEvent.response;
        // The type is compared as the string "33" and the instance as an int; mWidgetInfo must
        // already be attached, because a matching type reaches mWidgetInfo.getInstanceIdInt().
        if (!"33".equals(response.getWidgetTypeId()) || mWidgetInfo.getInstanceIdInt() != response.getInstanceIdInt()) {
            return;
        }

        int controlId = response.getControlIdInt();


    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;
        // Control 8 gives the note text, and the same id 8 is what both buttons send.
        ControlInfo controlInfo = mWidgetInfo.getControlInfo(8);
        if(controlInfo!=null)
        {

            String note=controlInfo.getLabel();
            // A literal backslash-n in the label becomes two line separators, so "Open
            // valve\nWait" shows as two lines with a blank line between them.
            note = note.replace("\\n", System.getProperty("line.separator")+System.getProperty("line.separator"));
            text_note.setText(note);
        }

        // Fixed button texts replace whatever the layout held, and tag 8 on both buttons matches
        // the control id they send.
        button_drain.setText("Drain Lines");
        button_drain.setTag(8);
        button_do_not_drain.setText("Do Not Drain Lines");
        button_do_not_drain.setTag(8);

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
            button_drain.setTextColor(colorSetting.getFgColor());
            button_do_not_drain.setTextColor(colorSetting.getFgColor());
            text_note.setTextColor(colorSetting.getFgColor());
        }
    }


    @Override
    public View getWidgetView() {
        return WaterSystemLayout5.this;
    }


    @Override
    public void onClick(View button_view) {



        // The type is checked here as the int 33, and the check also drops clicks that arrive
        // before a sender or widget info is set.
        if (controlMessageSender == null || mWidgetInfo == null || mWidgetInfo.getTypeIdInt() != 33) {
            return;
        }
        switch (button_view.getId()) {
            case R.id.button_drain:
                // The message goes out first and the pop-over is dismissed after it, so a click
                // both sends and closes the popup.
                controlMessageSender.onReceive(mWidgetInfo,8, "true", ButtonStatus.PRESSED);
                genericPanelFragment.getPopOverView().dismiss();
                break;

            case R.id.button_do_not_drain:
                controlMessageSender.onReceive(mWidgetInfo,8, "false", ButtonStatus.PRESSED);
                genericPanelFragment.getPopOverView().dismiss();
                break;
        }

    }
}
