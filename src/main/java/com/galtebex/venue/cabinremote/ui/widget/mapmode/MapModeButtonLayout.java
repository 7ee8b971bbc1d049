/*
 * Builds a map-mode selection button. When clicked, it sends the currently selected map mode to
 * the cabin proxy, followed by a second command naming the monitor map widget of the same
 * instance. init follows the same build sequence as the launch button, producing a
 * GenericPanelNode from the attached widget info. onClick reads the mode held statically by
 * MapNodePanelFragment, issues the two control commands in order, then closes the popover if one
 * is set.
 */
package com.galtebex.venue.cabinremote.ui.widget.mapmode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.beans.config.MapWidgetViewType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.flightdata.Button_MapMode;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.fragment.MapNodePanelFragment;
import com.galtebex.venue.cabinremote.ui.helper.NodeFactory;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;

import java.util.List;

/**
 * Implementaion of button to support the view of MapModeButtonLayout
 */
public class MapModeButtonLayout extends MapLayoutBase implements View.OnClickListener  {
    private static final String TAG = "MapModeButtonLayout";

    ActionAwareWidget parent = null;

    public MapModeButtonLayout(Context context) {
        super(context);
    }

    public MapModeButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapModeButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ActionAwareWidget getParentWidget() {
        return parent;
    }

    public void setParentWidget(ActionAwareWidget parent) {
        this.parent = parent;
    }


    public GenericPanelNode getNodeButton(){
        return mButton;
    }

    @Override
    public void init(TargetDeviceKind deviceKind){
        // Base init is empty; widgetInfo, layoutRef, messageSender and colorSetting must be set
        // beforehand because they are read below.
        super.init(deviceKind);
        Context context = this.getContext();

        LayoutInflater.from(context).inflate(R.layout.button_map_layout, this, true);

        //Now lets build the node for the button
        mButton = NodeFactory.buildGenericPanelNode(widgetInfo, getLayoutRef());

        mButton.setMessageSender(messageSender);

        mButton.setId(widgetInfo.getWidgetInstanceKey());

        mButton.setLayoutRef(getLayoutRef());

        //set the back type
        BackType backType = WidgetHelper.getWidgetBackType(widgetInfo.getTypeInfo().getName());
        mButton.setBackType(backType);

        //build the node view
        mButton.buildNodeView(context);
        mButton.getNodeView().setColorSettings(this.colorSetting);
    }

    @Override
    public void onClick(View v) {

        // The mode sent is whatever MapNodePanelFragment.getMapMode holds at click time, not state
        // kept by this button.
        Log.debug(TAG, "MapModeButtonLayout clicked " + mButton.getId() + " set Map Mode to " + MapNodePanelFragment.getMapMode().getId());
        // Set Map Mode (327)
        CabinRemote.getApp().getCabinProxy().control(mButton.getWidgetInfo(), 327, MapNodePanelFragment.getMapMode().getId(), ButtonStatus.NONE.name());

        // Set Widget (45) to the monitor map widget with the same instance
        String widget = "";
        // Scans every MONITORMAP widget for one whose instance equals this button's instance id
        // and builds "typeId.instance", so type id 12 and instance 3 give "12.3". If several
        // match, the last one wins; if none match, an empty string is still sent.
        for (Remoteconfiguration2.WidgetList.Widget map_widget : CabinRemote.getApp().getConfigManager().getWidgetManager().getWidgetListByType("MONITORMAP")) {
            if (map_widget.getInstance() == mButton.getWidgetInfo().getInstanceIdInt()) {
                WidgetInfo mapWidgetInfo = CabinRemote.getApp().getConfigManager().getWidgetManager().getWidgetInfo(map_widget.getId());
                widget = mapWidgetInfo.getTypeInfo().getId() + "." + map_widget.getInstance();
            }
        }
        CabinRemote.getApp().getCabinProxy().control(mButton.getWidgetInfo(), 45, widget, ButtonStatus.NONE.name());

        // Dismissal comes only after both commands are issued; with no popover attached the click
        // just sends the commands.
        if (this.getPopOverView() != null){
            this.getPopOverView().dismiss();
        }



    }

    /**
     * Valid only after init and only if NodeFactory built a Button_MapMode; otherwise the null
     * node or the cast throws.
     */
    public View createMapNode(LayoutInflater inflater){
        return ((Button_MapMode)mButton).createMapNode(inflater);
    }

    @Override
    public List<MapWidgetViewType.Source> getSources() {
        return null;
    }

    @Override
    public void setSources(List<MapWidgetViewType.Source> sourceList) {

    }
}
