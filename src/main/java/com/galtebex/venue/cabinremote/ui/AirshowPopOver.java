/*
 * Shows a pop-over with two image buttons, each with a text label, that launch two separately
 * installed apps by package name. Construction inflates the layout and routes touches on both
 * buttons through a touch-state object back to this view's onTouch callbacks. attachWidgetInfo
 * must then be called: it stores the widget info, registers with the event bus and cabin proxy,
 * and loads the button images. setColorSetting tints the panel and the labels. A press dims the
 * button and starts the matching app in a new task, and release, cancel or move restore full
 * opacity.
 */
package com.galtebex.venue.cabinremote.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.MapWidgetViewType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.flightdata.MapNodeWidgetBase;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.ui.widget.mapmode.MapLayoutBase;

import java.util.List;

public class AirshowPopOver extends MapLayoutBase implements ActionAwareWidget, MapNodeWidgetBase, OnTouchEventsListener {

    private static final String IMG_NAME_AIRSHOW_2 = "map_airshowApp";
    private static final String IMG_NAME_AIRSHOW_3 = "map_airshow3App";

    /**
     * Package names handed to the package manager to find each app's launch activity.
     */
    private final String airshow2PkgName        = "com.galtebex.airshowgen2";
    private final String airshow3PkgName        = "com.galtebex.airshow3";

    private ResourceManager mResourceManager;
    private ImageView btnAirshow2;
    private ImageView btnAirshow3;

    private TextView tvAirshow2;
    private TextView tvAirshow3;

    private Intent airshow2Intent;
    private Intent airshow3Intent;
    private ColorSetting mColorSetting;

    /**
     * Reports touches on the registered buttons to this view through its onTouch callbacks.
     */
    private OnTouchEventsState mOnTouchEventsState;
    private LinearLayout    llAirshowDialog;

    public AirshowPopOver(Context context) {
        super(context);
        // -1 means no default style, the same value the two-argument constructor passes through
        // init(attrs).
        init(null, -1);
    }

    public AirshowPopOver(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AirshowPopOver(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    protected void init(AttributeSet attrs, int defStyle) {
        // Inflation must come first, because the findViewById lookups below only find views this
        // layout adds.
        inflate(getContext(), R.layout.layout_airshow_dialog, this);

        mResourceManager = CabinRemote.getResourceManager();

        btnAirshow2 = (ImageView) this.findViewById(R.id.btnAirshow2);
        btnAirshow3 = (ImageView) this.findViewById(R.id.btnAirshow3);
        tvAirshow2 = (TextView) this.findViewById(R.id.tvAirshow2);
        tvAirshow3 = (TextView) this.findViewById(R.id.tvAirshow3);
        llAirshowDialog = (LinearLayout) this.findViewById(R.id.llAirshowDialog);

        // Both buttons are registered with the same state object, so presses on either button come
        // back to this view.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);

        mOnTouchEventsState.setOnTouchEventsListener(btnAirshow2);
        mOnTouchEventsState.setOnTouchEventsListener(btnAirshow3);
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;

        // Images are only loaded here, so the buttons stay blank until a widget info is attached.
        EventBus.register(this);

        CabinRemote.getApp().getCabinProxy().register(mWidgetInfo);

        setupView();
    }

    /**
     * Status events are accepted but ignored, since the pop-over shows no remote state.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        mColorSetting = colorSetting;
        // Uses the views found in init, so it must only be called after construction.
        llAirshowDialog.setBackgroundColor(mColorSetting.getMenuBgColor());
        tvAirshow2.setTextColor(mColorSetting.getFgColor());
        tvAirshow3.setTextColor(mColorSetting.getFgColor());
    }

    @Override
    public List<MapWidgetViewType.Source> getSources() {
        // Callers get null here, not an empty list.
        return null;
    }

    @Override
    public void setSources(List<MapWidgetViewType.Source> sources) {
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void setControlMessageSender(ActionMessageSender sender) {

    }

    /**
     * Bitmaps are looked up by name through the resource manager fetched in init.
     */
    private void setupView(){
        mResourceManager.setImageBitmap(btnAirshow2, IMG_NAME_AIRSHOW_2, ImageKind.BUTTON);
        mResourceManager.setImageBitmap(btnAirshow3, IMG_NAME_AIRSHOW_3, ImageKind.BUTTON);
    }

    @Override
    public void onTouchPressed(View v, ButtonStatus bsPressed) {
        // Dim the button while pressed
        v.setAlpha(0.2f);

        // Launch the app belonging to the pressed button
        switch (v.getId()) {
            case R.id.btnAirshow2: {
                // Looked up on every press, so installing or removing the app needs no new view.
                // When no launch activity exists, the package manager returns null, and the
                // exception from addFlags is caught and logged below.
                airshow2Intent = CabinRemote
                        .getApp()
                        .getApplicationContext()
                        .getPackageManager()
                        .getLaunchIntentForPackage(airshow2PkgName);
                try {
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an activity.
                    airshow2Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CabinRemote.getApp().getApplicationContext().startActivity(airshow2Intent);
                } catch (Exception e) {
                    Log.error("AirshowPopover", "Failed to launch Airshow: " + e.getMessage());
                }
                break;
            }

            // Follows the same lookup, launch and logging path as the first button.
            case R.id.btnAirshow3: {
                airshow3Intent = CabinRemote
                        .getApp()
                        .getApplicationContext()
                        .getPackageManager()
                        .getLaunchIntentForPackage(airshow3PkgName);

                try {
                    airshow3Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CabinRemote.getApp().getApplicationContext().startActivity(airshow3Intent);
                } catch (Exception e) {
                    Log.error("AirshowPopover", "Failed to launch Airshow: " + e.getMessage());
                }
                break;
            }

        }
    }

    @Override
    public void onTouchReleased(View v, ButtonStatus bsPressed) {
        // Undoes the dimming applied in onTouchPressed.
        v.setAlpha(1f);
    }

    @Override
    public void onTouchCancel(View v, ButtonStatus bsPressed) {
        v.setAlpha(1f);
    }

    @Override
    public void onTouchMove(View v, ButtonStatus bsPressed) {
        // A move restores full opacity even while the finger may still be down.
        v.setAlpha(1f);
    }

    /**
     * Set by attachWidgetInfo and null until then.
     */
    protected WidgetInfo mWidgetInfo;

    /**
     * The node is only stored, and nothing in this class reads it back.
     */
    public void setButton(GenericPanelNode button) {
        this.mButton = button;
    }
}
