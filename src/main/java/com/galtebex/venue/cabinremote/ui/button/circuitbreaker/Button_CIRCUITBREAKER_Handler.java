/*
 * Updates a circuit breaker button's badge image from status responses and opens the node's panel
 * on click. A control 3 update carries a single status, which is looked up directly in control 3's
 * data map. A control 2 update carries a JSON list of breakers, which is reduced to "true" or
 * "false" and then looked up in the same data map. The matched item's image is drawn into the
 * badge view that the button view supplies through setBadge.
 */
package com.galtebex.venue.cabinremote.ui.button.circuitbreaker;

import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.widget.circuitbreaker.CircuitBreakerListItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public class Button_CIRCUITBREAKER_Handler extends AbstractButtonNodeHandler implements ButtonNodeHandler {
    /**
     * Breaker statuses that turn the combined control 2 result into "false". They are compared
     * ignoring case.
     */
    private static String TRIPPED = "3";
    private static String BLOCKED = "5";
    private static String FAILED = "6";
    /**
     * Set by the view after this handler is constructed. While it is null, no breaker in a control
     * 2 list is checked.
     */
    private ImageView mBadge;

    protected Button_CIRCUITBREAKER_Handler(GenericPanelNode node){
        super(node);
    }

    @Override
    public boolean onStatusUpdate(StatusResponse response ) {

        if (mNode != null && response != null) {
            int controlId = response.getControlIdInt();
            // The value is passed to getItem on control 3's data map. When an item is found, its
            // image becomes the badge; when none is found, the badge is left unchanged.
            if( controlId == 3) {
                String status = response.getValue();
                ControlInfo ctrlInfo = mNode.getWidgetInfo().getControlInfo(3);
                if (ctrlInfo != null) {
                    DataMapInfo dataMapInfo = ctrlInfo.getDataMapInfo();
                    if (dataMapInfo != null) {
                        DataMapType.ItemList.Item item = dataMapInfo.getItem(status);
                        if (item != null) {
                            String img = item.getImg();
                            mResourceManager.setImageBitmap(mBadge, img, ImageKind.BADGE, -1);
                        }
                    }
                }
            }else if( controlId == 2){
                // true while no breaker is tripped, blocked or failed
                boolean tripped = true;
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // CircuitBreakerListItem objects rather than maps.
                Type collectionType = new TypeToken<Collection<CircuitBreakerListItem>>() {
                }.getType();
                if(response.getControlIdInt() == 2){
                    String status1;
                    String statusString = response.getValue().toString();
                    // Gson creates an ArrayList for a Collection type by default, which is what
                    // the cast relies on. A JSON null yields null, and the update is then skipped.
                    ArrayList<CircuitBreakerListItem> circuitBreakerListItemArrayList = (ArrayList<CircuitBreakerListItem>) gson.fromJson(statusString, collectionType);
                    if (circuitBreakerListItemArrayList != null) {
                        // Items are checked in order, and the loop stops at the first status of 3,
                        // 5 or 6. With an empty list, or with no badge set, the result stays true.
                        // Example: statuses ["1","5","2"] stop at the second item and give
                        // "false".
                        for (int i = 0; i < circuitBreakerListItemArrayList.size(); i++){
                            if(mBadge != null) {
                                if(circuitBreakerListItemArrayList.get(i).getStatus().equalsIgnoreCase(TRIPPED) ||
                                        circuitBreakerListItemArrayList.get(i).getStatus().equalsIgnoreCase(BLOCKED) ||
                                        circuitBreakerListItemArrayList.get(i).getStatus().equalsIgnoreCase(FAILED)){

                                    tripped = false;
                                    break;
                                }else {
                                    tripped = true;
                                }
                            }
                        }
                        if(tripped){
                            status1 = "true";
                        }else{
                            status1 = "false";
                        }

                        // The combined result is used as a key into control 3's data map, so that
                        // map needs items for "true" and "false" for the badge to change.
                        ControlInfo ctrlInfo = mNode.getWidgetInfo().getControlInfo(3);
                        if (ctrlInfo != null) {
                            DataMapInfo dataMapInfo = ctrlInfo.getDataMapInfo();
                            if (dataMapInfo != null) {
                                DataMapType.ItemList.Item item = dataMapInfo.getItem(status1);
                                if (item != null) {
                                    String img = item.getImg();
                                    mResourceManager.setImageBitmap(mBadge, img, ImageKind.BADGE, -1);
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;

    }

    @Override
    public boolean onClick(View view) {
        // Every click asks the node's message sender to show this node's view and reports the
        // click as handled.
        getNode().getMessageSender().showView(view, getNode());
        return true;
    }

    protected GenericPanelNode getNode() {
        return (GenericPanelNode)mNode;
    }

    public  ImageView getBadge() {
        return mBadge;
    }

    public void setBadge(ImageView mBadge) {
        this.mBadge = mBadge;
    }

}
