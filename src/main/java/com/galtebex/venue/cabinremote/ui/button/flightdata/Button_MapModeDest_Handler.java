/*
 * Handles input for the map-mode destination button. A normal tap opens the panels for the
 * configured sources. A long press marks the press as long and selects outputs. A later click with
 * that mark set selects the node as main source, but only if the node is active.
 */
package com.galtebex.venue.cabinremote.ui.button.flightdata;

import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.data.beans.config.MapWidgetViewType;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

import java.util.ArrayList;
import java.util.List;

public class Button_MapModeDest_Handler extends SourceButtonNodeHandler implements ButtonNodeHandler {

    /**
     * Replaced as a whole by setSources. It stays an empty list if setSources is never called.
     */
    private List<MapWidgetViewType.Source> sourceList = new ArrayList<MapWidgetViewType.Source>();
    private ImageView mBadge;

    protected Button_MapModeDest_Handler(SourceNode node) {
        super(node);
    }

    @Override
    public boolean onClick(View view) {
        // The long-press mark set in onLongClick picks the branch here. If the press was long and
        // the node is inactive, nothing happens, but the click is still reported as handled.
        if(!isLongPress()){
            launchPanelsForMediaNode(view, sourceList);
        }else if (getNode().isActive()) {
            selectMainSource(getNode());
        }
        return true;
    }

    public ImageView getBadge() {
        return mBadge;
    }

    public void setBadge(ImageView badge) {
        mBadge = badge;
    }

    @Override
    public boolean onLongClick() {

        // Set before selectOutputs so the click that may follow is treated as the end of a long
        // press.
        setLongPress(true);
        return selectOutputs();
    }

    public void setSources(List<MapWidgetViewType.Source> sources) {
        sourceList = sources;
    }

    public List<MapWidgetViewType.Source> getSources() {
        return sourceList;
    }

    @Override
    public boolean onStatusUpdate(StatusResponse status) {
        // Status updates cause no change here; true is returned without reading status.
        return true;
    }
}
