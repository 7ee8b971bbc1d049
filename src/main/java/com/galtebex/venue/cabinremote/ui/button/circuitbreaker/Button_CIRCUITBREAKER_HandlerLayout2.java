/*
 * Drives the circuit breaker badge for layouts 2 and 3 from data maps configured on the widget's
 * controls. On each update it reads the widget's controls from the config manager. The values of
 * the data map on control 4 or 5 are collected as the states that show the badge, and the images
 * of control 3's data map are collected by item key. For a control 2 update it walks the JSON
 * breaker list. At the first breaker whose status maps to one of those states, it shows the badge
 * with a chosen image and stops; breakers that do not match hide the badge.
 */
package com.galtebex.venue.cabinremote.ui.button.circuitbreaker;

import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.widget.circuitbreaker.CircuitBreakerListItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Button_CIRCUITBREAKER_HandlerLayout2 extends Button_CIRCUITBREAKER_Handler {
    /**
     * This field is filled by the overridden setBadge and is the badge that handleDataMap reads
     * and changes.
     */
    private ImageView mBadge;

    protected Button_CIRCUITBREAKER_HandlerLayout2(GenericPanelNode node) {
        super(node);
    }

    @Override
    public boolean onStatusUpdate(StatusResponse response) {
        // Every update returns true, whatever handleDataMap did or skipped.
        handleDataMap(response);
        return true;
    }

    private void handleDataMap(StatusResponse response) {
        Map<String, String> map = new HashMap<>();
        if (mNode != null && response != null) {
            int controlId = response.getControlIdInt();
            // Controls 4 and 5 must both exist in the widget info, because their data maps are
            // read below without a null check.
            ControlInfo controlInfo = getNode().getWidgetInfo().getControlInfo(4);
            ControlInfo controlInfo3 = getNode().getWidgetInfo().getControlInfo(5);
            DataMapInfo dataMapInfo = controlInfo.getDataMapInfo();
            DataMapInfo dataMapInfo1 = controlInfo3.getDataMapInfo();
            DataMapInfo dataMap = null;
            Boolean id4 = false;
            Boolean id5 = false;
            DataMapInfo dataMap3 = null;
            // The controls come from the config manager by widget id, so the loop walks the
            // configured control list rather than the WidgetInfo lookups above.
            List<Remoteconfiguration2.WidgetList.Widget.Control> list = CabinRemote.getApp().getConfigManager()
                    .getWidgetManager().getWidgetById(getNode().getWidgetInfo().getId()).getControl();
            List<String> goodStates = new ArrayList<>();
            // Controls 4 and 5 both write to dataMap, so when both are present the one later in
            // the list wins. id4 and id5 record which of the two were seen.
            for (Remoteconfiguration2.WidgetList.Widget.Control control : list) {
                int id = Integer.parseInt(control.getId());
                if (id == 4) {
                    dataMap = CabinRemote.getApp().getConfigManager().getDataMapManager().getDataMapInfo(control.getDataMapRef());
                    id4 = true;
                }

                if(id == 3){
                    dataMap3 = CabinRemote.getApp().getConfigManager().getDataMapManager().getDataMapInfo(control.getDataMapRef());
                }

                if (id == 5) {
                    dataMap = CabinRemote.getApp().getConfigManager().getDataMapManager().getDataMapInfo(control.getDataMapRef());
                    id5 = true;
                }
            }
            // goodStates holds the item values of that data map. A breaker's status triggers the
            // badge when its item in control 4's or control 5's own item map has a value in this
            // list.
            if(dataMap != null){
                for(DataMapType.ItemList.Item item : dataMap.getItemArrayList()){
                    goodStates.add(item.getValue());
                }
            }

            if(dataMap3 != null){
                // Images are keyed by item key, and a later item with the same key overwrites an
                // earlier one.
                for(DataMapType.ItemList.Item item : dataMap3.getItemArrayList()){
                    map.put(item.getKey(), item.getImg());
                }
            }
            if (controlId == 2) {
                String statusString = response.getValue().toString();
                Gson gson = new Gson();
                Type collectionType = new TypeToken<Collection<CircuitBreakerListItem>>() {}.getType();
                if (response.getControlIdInt() == 2) {
                    ArrayList<CircuitBreakerListItem> circuitBreakerListItemArrayList = (ArrayList<CircuitBreakerListItem>) gson.fromJson(statusString, collectionType);
                    if (circuitBreakerListItemArrayList != null) {
                        for (int i = 0; i < circuitBreakerListItemArrayList.size(); i++) {
                            if(mBadge != null) {
                                String status = circuitBreakerListItemArrayList.get(i).getStatus();

                                // Example: with id4 set, a status found in control 4's item map
                                // whose item value is in goodStates shows the badge with the image
                                // stored under "unknown", then returns at once, so later breakers
                                // are not checked.
                                if(id4){
                                    if(dataMapInfo != null && dataMapInfo.getItemMap() != null && dataMap != null){
                                        if(dataMapInfo.getItemMap().containsKey(status)
                                                && goodStates.contains(((DataMapType.ItemList.Item) dataMapInfo.getItemMap().get(status)).getValue())){
                                            mBadge.setVisibility(View.VISIBLE);
                                            String img = map.get("unknown");
                                            mResourceManager.setImageBitmap(mBadge, img, ImageKind.BADGE, -1);
                                            return;
                                        }
                                        // A non-matching breaker hides the badge and the loop
                                        // moves on. When no breaker matches, the badge ends up
                                        // invisible.
                                        mBadge.setVisibility(View.INVISIBLE);
                                    }
                                }
                                // Works like the control 4 branch but uses the image stored under
                                // "false". When both flags are set, control 4's match is tried
                                // first for each breaker.
                                if(id5){

                                    if(dataMapInfo1 != null && dataMapInfo1.getItemMap() != null && dataMap != null){
                                        if(dataMapInfo1.getItemMap().containsKey(status)
                                                && goodStates.contains(((DataMapType.ItemList.Item) dataMapInfo1.getItemMap().get(status)).getValue())){
                                            mBadge.setVisibility(View.VISIBLE);
                                            String img = map.get("false");
                                            mResourceManager.setImageBitmap(mBadge, img, ImageKind.BADGE, -1);
                                            return;
                                        }
                                        mBadge.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setBadge(ImageView mBadge) {
        this.mBadge = mBadge;
    }

}
