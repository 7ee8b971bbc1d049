/*
 * Keeps a list of scenes and shows the selected scene's name in the title view. Status responses
 * with widget type "37" drive it. Control 320 delivers the scene list as JSON, which is parsed and
 * sorted. Control 316 delivers a 1-based index into that sorted list. The view supplies the title
 * TextView through setBELightSceneTitle, and a selection that arrives before both the list and the
 * view exist is dropped rather than kept for later.
 */
package com.galtebex.venue.cabinremote.ui.button.bescene;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.widget.bescene.SceneItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class Button_BE_SCENE_Handler extends AbstractButtonNodeHandler implements
        ButtonNodeHandler {
    /**
     * This is null until the first 320 update arrives. After that it is held in SceneItem's
     * natural order, and indices from control 316 refer to that order.
     */
    private ArrayList<SceneItem> mSceneItemList;
    /**
     * The view's constructor sets this field; the handler writes scene names into it.
     */
    private TextView mBESceneTextView;

    Button_BE_SCENE_Handler(GenericPanelNode genericPanelNode) {
        super(genericPanelNode);
    }

    @Override
    public boolean onStatusUpdate(final StatusResponse response) {
        // The anonymous TypeToken subclass captures the generic type Collection<SceneItem>, so
        // Gson builds SceneItem elements instead of untyped maps.
        Gson gson = new Gson();
        Type listType = new TypeToken<Collection<SceneItem>>() {
        }.getType();
        String widgetTypeId = response.getWidgetTypeId();
        int controlIdInt = response.getControlIdInt();
        // Putting the constant first lets a null widget type id compare false. Every other widget
        // type is answered with true and ignored.
        if ("37".equals(widgetTypeId)) {
            switch (controlIdInt) {
                case 316: // selected scene number (1-based)
                    if (mNode != null) {
                        String value = response.getValue();
                        if (value == null) {
                            return true;
                        }
                        if (mBESceneTextView == null) {
                            return true;
                        }
                        if (mSceneItemList == null) {
                            return true;
                        }
                        try {
                            // An empty value clears the title instead of being parsed.
                            if (!(value.equalsIgnoreCase(""))) {
                                int index = Integer.parseInt(value);
                                // Example: with 3 scenes, "2" shows the name at list position 1,
                                // while "0" or "4" leave the title unchanged.
                                if (index < 1 || index > mSceneItemList.size()) {
                                    return true;
                                }
                                SceneItem sceneItem = mSceneItemList.get(index - 1);
                                mBESceneTextView.setText(sceneItem.getNAME());
                            } else {
                                mBESceneTextView.setText("");
                            }
                        } catch (NumberFormatException e) {
                            // non-numeric values are ignored
                        }
                    }
                    break;
                case 320: // scene list
                    // Gson returns null for null or empty JSON input, and that case is handled on
                    // the next line.
                    Collection<SceneItem> inputItems = gson.fromJson(response.getValue(), listType);
                    // Copying into a new ArrayList gives a sortable list. A null result becomes an
                    // empty list, so any later selection falls outside the range and is ignored.
                    mSceneItemList = inputItems == null ? new ArrayList<SceneItem>()
                            : new ArrayList<SceneItem>(inputItems);
                    // Sorting relies on SceneItem's Comparable order. A new list replaces the old
                    // one, but the title is not redrawn until the next 316 update.
                    Collections.sort(mSceneItemList);
                    break;
                default:
            }

        }
        return true;
    }

    @Override
    public boolean onClick(View view) {
        // A tap opens this node's panel through its message sender, without any long-press
        // handling.
        getNode().getMessageSender().showView(view, (GenericPanelNode) mNode);
        return true;
    }

    protected GenericPanelNode getNode() {
        return (GenericPanelNode) mNode;
    }

    /**
     * The view calls this from its constructor before any selection can be shown.
     */
    public void setBELightSceneTitle(final TextView beLightSceneTextView) {
        this.mBESceneTextView = beLightSceneTextView;
    }

    public TextView getBESceneTextView() {
        return mBESceneTextView;
    }
}
