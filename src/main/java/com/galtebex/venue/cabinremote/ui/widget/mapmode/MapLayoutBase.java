/*
 * Holds the configuration state shared by map-mode button layouts. The caller supplies widget
 * info, layout reference, message sender, colour setting and an optional popover through setters.
 * A subclass's init then reads that state to build the GenericPanelNode kept in mButton. The
 * layout itself is the widget view handed back to the host, and the callbacks for control messages
 * and preference changes do nothing here.
 */
package com.galtebex.venue.cabinremote.ui.widget.mapmode;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.GenericPanelType;
import com.galtebex.venue.cabinremote.data.beans.config.WidgetViewType;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.flightdata.MapNodeWidgetBase;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

public abstract class MapLayoutBase extends RelativeLayout implements MapNodeWidgetBase, SharedPreferences.OnSharedPreferenceChangeListener {

    protected Fragment messageSender;

    /**
     * Null until a subclass's init builds it, so getButton returns null before then.
     */
    protected GenericPanelNode mButton;

    protected ActionMessageSender actionMessageSender;

    /**
     * Must be attached before init, since subclasses dereference it to build and identify the
     * node.
     */
    protected WidgetInfo widgetInfo = null;

    private String layoutMappingKey;

    //Map layout reference from UI layout.
    protected String layoutRef;

    protected GenericPanelType panel;

    protected WidgetViewType view;

    protected String zone;

    protected ColorSetting colorSetting = null;

    /**
     * Optional; subclasses dismiss it after handling a click, and while it is null nothing is
     * dismissed.
     */
    protected PopOverView popOverView = null;


    public MapLayoutBase(Context context) {
        super(context);
    }

    public MapLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapLayoutBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Empty, so subclasses can call super.init first without side effects; all building happens in
     * the subclass.
     */
    @Override
    public void init(TargetDeviceKind deviceKind){

    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.actionMessageSender = actionMessageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

    }

    @Override
    public void setMessageSender(Fragment messageSender) {
        this.messageSender = messageSender;
    }

    public Fragment getMessageSender(){
        return messageSender;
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
     * Only the colour setting is kept and location is ignored. The value takes effect only if it
     * is set before init, which applies it to the node view.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        this.colorSetting = colorSetting;
    }


    public GenericPanelNode getButton(){
        return mButton;
    }

    public void setZone(String zone){
        this.zone = zone;
    }

    public void setView(WidgetViewType view){
        this.view = view;
    }

    public void setPanel(GenericPanelType panel){
        this.panel = panel;
    }

    public void setLayoutRef(String layoutRef){
        this.layoutRef = layoutRef;
    }

    public String getLayoutRef(){
        return layoutRef;
    }

    @Override
    public boolean requiresFullMonty() {
        return false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

    @Override
    public String getLayoutMappingKey() {
        return layoutMappingKey;
    }

    @Override
    public void setLayoutMappingKey(String layoutMappingKey) {
        this.layoutMappingKey = layoutMappingKey;
    }

    public PopOverView getPopOverView() {
        return this.popOverView;
    }

    public void setPopOverView(PopOverView popView) {
        this.popOverView = popView;
    }

    /**
     * Returns the layout itself, so the host places this layout, with the content init inflated
     * into it, directly.
     */
    @Override
    public View getWidgetView() {
        return this;
    }
}
