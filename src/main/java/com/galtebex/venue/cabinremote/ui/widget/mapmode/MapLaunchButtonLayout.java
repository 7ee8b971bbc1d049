/*
 * Builds a map-launch button inside a map widget layout. init inflates the shared button layout
 * into this view and asks NodeFactory for a panel node built from the attached widget info and
 * layout reference. It then gives that node the message sender, id, layout reference and back
 * type, builds the node's view and applies the stored colours. createMapLaunchNode later turns
 * that node into the map-launch view.
 */
package com.galtebex.venue.cabinremote.ui.widget.mapmode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.beans.config.MapWidgetViewType;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.ui.button.flightdata.Button_MapLaunch;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.helper.NodeFactory;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

import java.util.List;

public class MapLaunchButtonLayout extends MapLayoutBase {

    public MapLaunchButtonLayout(Context context) {
        super(context);
    }

    public MapLaunchButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapLaunchButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(TargetDeviceKind deviceKind) {
        // Base init does nothing, and widgetInfo, layoutRef, messageSender and colorSetting must
        // already be set because the steps below read them.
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
        // getNodeView is only usable after buildNodeView, so colours are applied last.
        mButton.getNodeView().setColorSettings(this.colorSetting);
    }

    /**
     * Requires init to have run and NodeFactory to have produced a Button_MapLaunch for this
     * widget info; otherwise the null node or the cast throws.
     */
    public View createMapLaunchNode(LayoutInflater inflater) {
        return ((Button_MapLaunch) mButton).createMapLaunchMode(inflater);
    }

    @Override
    public List<MapWidgetViewType.Source> getSources() {
        return null;
    }

    @Override
    public void setSources(List<MapWidgetViewType.Source> sourceList) {

    }
}
