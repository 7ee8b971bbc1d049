/*
 * Builds a map-mode destination button as a standalone RelativeLayout rather than through
 * MapLayoutBase, so it keeps its own widget info, layout reference, colours, popover and list of
 * map sources. init inflates the shared button layout and constructs a Button_MapModeDest directly
 * from the widget info and a position. It hands that node the source list and sets id, layout
 * reference and back type before building the view and applying colours. onClick sends the current
 * map mode and the matching monitor map widget to the cabin proxy, then closes the popover. The
 * message sender, zone, view and panel setters store nothing.
 */
package com.galtebex.venue.cabinremote.ui.widget.mapmode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.GenericPanelType;
import com.galtebex.venue.cabinremote.data.beans.config.MapWidgetViewType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.beans.config.WidgetViewType;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.button.flightdata.Button_MapModeDest;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.flightdata.MapNodeWidgetBase;
import com.galtebex.venue.cabinremote.ui.fragment.MapNodePanelFragment;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementaion of button to support the view of MapModeDestButtonLayout
 */
public class MapModeDestButtonLayout extends RelativeLayout implements MapNodeWidgetBase, View.OnClickListener{

    private String layoutMappingKey;
    private Button_MapModeDest mButton;

    private ActionAwareWidget parent = null;

    private WidgetInfo widgetInfo = null;

    //map layout key from UI layout.
    private String layoutRef = null;

    private ColorSetting colorSetting = null;

    private PopOverView popOverView = null;

    /**
     * Starts as an empty list, so init has a non-null list to pass even if setSources is never
     * called; setSources replaces the reference rather than adding to it.
     */
    private List<MapWidgetViewType.Source> sourceList = new ArrayList<MapWidgetViewType.Source>();

    public MapModeDestButtonLayout(Context context) {
        super(context);
    }

    public MapModeDestButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapModeDestButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ActionAwareWidget getParentWidget() {
        return parent;
    }

    public void setParentWidget(ActionAwareWidget parent) {
        this.parent = parent;
    }


    public Button_MapModeDest getButton(){
        return mButton;
    }

    /**
     * Returns the built node view, not the node, so it is only usable after init.
     */
    public NodeBaseView getNodeButton(){
        return mButton.getNodeView();
    }

    @Override
    public void init(TargetDeviceKind deviceKind){
        // There is no super.init here; widgetInfo, sources and colorSetting must be set first
        // because the steps below read them.
        Context context = this.getContext();
        LayoutInflater.from(context).inflate(R.layout.button_map_layout, this, true);
        //Now lets build the node for the button
        int pos = -1;
        //a radix of -1 is rejected, so pos always stays -1
        try {
            pos = Integer.parseInt(layoutRef, -1);
        }
        catch (Exception e){
        }

        // The node is constructed directly instead of through NodeFactory, so it is always a
        // Button_MapModeDest and createMapNode needs no cast.
        mButton = new Button_MapModeDest(widgetInfo, pos);

        //set Sources list.
        mButton.setSources(this.sourceList);

        // A later setSources call replaces only this layout's field and is not forwarded to the
        // node.
        mButton.setId(widgetInfo.getWidgetInstanceKey());

        mButton.setLayoutRef(getLayoutRef());

        //set the back type
        BackType backType = WidgetHelper.getWidgetBackType(widgetInfo.getTypeInfo().getName());
        mButton.setBackType(backType);

        //build the node view
        mButton.buildNodeView(context);
        // The node view exists only after buildNodeView, so colours are applied last.
        mButton.getNodeView().setColorSettings(this.colorSetting);
    }

    @Override
    public void onClick(View v) {
        // Set Map Mode (327)
        CabinRemote.getApp().getCabinProxy().control(mButton.getWidgetInfo(), 327, MapNodePanelFragment.getMapMode().getId(), ButtonStatus.NONE.name());

        // Set Widget (45) to the monitor map widget with the same instance
        String widget = "";
        // The last MONITORMAP widget whose instance matches this widget's instance id yields
        // "typeId.instance"; with no match, an empty string is sent as the widget.
        for (Remoteconfiguration2.WidgetList.Widget map_widget : CabinRemote.getApp().getConfigManager().getWidgetManager().getWidgetListByType("MONITORMAP")) {
            if (map_widget.getInstance() == mButton.getWidgetInfo().getInstanceIdInt()) {
                WidgetInfo mapWidgetInfo = CabinRemote.getApp().getConfigManager().getWidgetManager().getWidgetInfo(map_widget.getId());
                widget = mapWidgetInfo.getTypeInfo().getId() + "." + map_widget.getInstance();
            }
        }
        CabinRemote.getApp().getCabinProxy().control(mButton.getWidgetInfo(), 45, widget, ButtonStatus.NONE.name());

        // Dismissal follows both commands; with no popover set, nothing is closed.
        if (this.getPopOverView() != null){
            this.getPopOverView().dismiss();
        }
    }

    /**
     * Requires init to have run, since mButton is null before then.
     */
    public View createMapNode(LayoutInflater inflater){
        return mButton.createMapNode(inflater);
    }


    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    /**
     * Ignored: this layout keeps no action sender, and init never gives the node a message sender
     * either.
     */
    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {

    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

    }

    @Override
    public void setMessageSender(Fragment messageSender) {

    }

    /**
     * The location is not kept, and the setting only reaches the node if it is set before init.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        this.colorSetting = colorSetting;
    }

    public void setZone(String zone) {

    }

    public void setView(WidgetViewType view) {

    }

    public void setPanel(GenericPanelType panel) {

    }

    @Override
    public String getLayoutMappingKey() {
        return layoutMappingKey;
    }

    @Override
    public void setLayoutMappingKey(String layoutMappingKey) {
        this.layoutMappingKey = layoutMappingKey;
    }


    public void setLayoutRef(String layoutRef){
        this.layoutRef = layoutRef;
    }

    public String getLayoutRef(){
        return layoutRef;
    }

    public PopOverView getPopOverView() {
        return popOverView;
    }

    public void setPopOverView(PopOverView popOverView) {
        this.popOverView = popOverView;
    }

    @Override
    public boolean requiresFullMonty() {
        return false;
    }

    @Override
    public void setSources(List<MapWidgetViewType.Source> sourceList) {
        this.sourceList = sourceList;
    }

    /**
     * Returns the stored list itself, so callers mutating it change what a later init would hand
     * to the node.
     */
    @Override
    public List<MapWidgetViewType.Source> getSources() {
        return sourceList;
    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
