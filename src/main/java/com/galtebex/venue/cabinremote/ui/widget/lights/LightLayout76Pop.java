/*
 * Hosts a pop-up light widget that shows one of two sub-panels, a master screen and a color
 * selection, inside a shared container. The layout fans out each sender, status event, widget info
 * and color setting to both sub-panels. Those sub-panels report button clicks back through
 * onClick, which swaps which panel is visible. A status event for control 254 with value true also
 * switches back to the master screen. attachWidgetInfo must run before status events arrive,
 * because the instance-id check reads widgetInfo.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.BaseActivityImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

public class LightLayout76Pop extends RelativeLayout implements ActionAwareWidget, MasterHandler {


    /**
     * Container from the inflated layout that holds both sub-panel root views; init adds them to
     * it once.
     */
    private ViewGroup viewGroup;
    private View masterScreenView;
    private View colorSelectionView;

    private Activity activity;
    private BaseActivityImpl baseActivity;
    private WidgetInfo widgetInfo;
    private ColorSetting mColorSetting;

    private Bundle bundl;

    /**
     * Both sub-panels are created in init and stay for the life of this layout.
     */
    LightLayout76ColorSelectionPop lightLayout76ColorSelectionPop;
    LightLayout76MasterScreenPop lightLayout76MasterScreenPop;

    public LightLayout76Pop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be both an Activity and a BaseActivityImpl; any other context makes
        // these casts throw ClassCastException.
        activity = (Activity) context;
        baseActivity = (BaseActivityImpl) context;
        init(attrs, defStyleAttr);
    }

    public LightLayout76Pop(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        baseActivity = (BaseActivityImpl) context;
        init(attrs);
    }

    public LightLayout76Pop(Context context) {
        super(context);
        activity = (Activity) context;
        baseActivity = (BaseActivityImpl) context;
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {

        inflate(getContext(), R.layout.view_lights_layout76, this);

        Log.error("view created",""+System.currentTimeMillis());

        // Each sub-panel is built from the activity and gets this object as its handler, so its
        // button clicks come back through onClick.
        lightLayout76ColorSelectionPop = new LightLayout76ColorSelectionPop(activity);
        lightLayout76ColorSelectionPop.setHandler(this);
        colorSelectionView = lightLayout76ColorSelectionPop.getRootView();

        lightLayout76MasterScreenPop = new LightLayout76MasterScreenPop(activity);
        lightLayout76MasterScreenPop.setHandler(this);
        masterScreenView = lightLayout76MasterScreenPop.getRootView();


        viewGroup = findViewById(R.id.view_lights_layout76_colorSelectionView);
        // Both adds go to index 0, so the master screen, added second, ends up ahead of the color
        // selection in the container's child order.
        viewGroup.addView(colorSelectionView, 0);
        viewGroup.addView(masterScreenView, 0);


        // Only the color selection is hidden, so the master screen is what shows first.
        colorSelectionView.setVisibility(View.GONE);

    }

    @Override
    public void setControlMessageSender(ActionMessageSender sender) {

        // The sender is only passed on; this layout sends no action of its own.
        if (lightLayout76ColorSelectionPop != null)
            this.lightLayout76ColorSelectionPop.setControlMessageSender(sender);

        if (lightLayout76MasterScreenPop != null)
            this.lightLayout76MasterScreenPop.setControlMessageSender(sender);

    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

        // The sub-panels handle the event first; the switch back below runs after them, whatever
        // they did with it.
        if (lightLayout76ColorSelectionPop != null)
            this.lightLayout76ColorSelectionPop.onControlMessageReceived(event);

        if (lightLayout76MasterScreenPop != null)
            this.lightLayout76MasterScreenPop.onControlMessageReceived(event);


        /**Go back to masterScreenView when control 254 reports true*/

        if ("6".equals(event.response.getWidgetTypeId()) && this.widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
            // For a type "6" event, widgetInfo is read in the condition above, so it must be
            // attached first or this throws NullPointerException. The value match ignores case, so
            // "TRUE" also switches back; any other value leaves the panels as they are.
            if (event.response.getControlIdInt() == 254 && event.response.getValue().compareToIgnoreCase("true") == 0) {
                colorSelectionView.setVisibility(View.GONE);
                masterScreenView.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {

        // Stored before forwarding, so the instance-id check here and the sub-panels refer to the
        // same object.
        this.widgetInfo = widgetInfo;
        if (lightLayout76ColorSelectionPop != null)
            this.lightLayout76ColorSelectionPop.attachWidgetInfo(this.widgetInfo);

        if (lightLayout76MasterScreenPop != null)
            this.lightLayout76MasterScreenPop.attachWidgetInfo(this.widgetInfo);

    }

    @Override
    public WidgetInfo getWidgetInfo() {

        return widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {

        this.mColorSetting = colorSetting;

        // Only this layout's parent view takes the menu background color; the sub-panels color
        // themselves from the same setting below.
        View view = findViewById(R.id.view_lightslayout76_parent);
        view.setBackgroundColor(mColorSetting.getMenuBgColor());

        if (lightLayout76ColorSelectionPop != null)
            lightLayout76ColorSelectionPop.setColorSetting(colorSetting, viewLocation);

        if (lightLayout76MasterScreenPop != null)
            lightLayout76MasterScreenPop.setColorSetting(colorSetting, viewLocation);

    }


    @Override
    public void onClick(int id) {
        // The back button shows the master screen, the color button shows the color selection, and
        // any other id changes nothing.
        switch (id) {
            case R.id.light_layout76_backButton:
                colorSelectionView.setVisibility(View.GONE);
                masterScreenView.setVisibility(View.VISIBLE);
                break;
            case R.id.view_lights_layout76_colorButton:
                colorSelectionView.setVisibility(View.VISIBLE);
                masterScreenView.setVisibility(View.GONE);

                break;
        }


    }

    @Override
    public View getWidgetView() {
        // The layout itself is the widget's view, with both sub-panels inside it.
        return  this;
    }
}
