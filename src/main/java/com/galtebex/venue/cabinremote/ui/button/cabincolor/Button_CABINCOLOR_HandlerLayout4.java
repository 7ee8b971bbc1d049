/*
 * Handler for cabin colour layout 4 that, besides the base colour ids, reads a list of custom
 * colours and a selected custom colour from status responses. A list response must arrive before a
 * selection response can show a name; without a list, a selection shows empty text.
 */
package com.galtebex.venue.cabinremote.ui.button.cabincolor;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Button_CABINCOLOR_HandlerLayout4 extends Button_CABINCOLOR_Handler {
    /**
     * Null until a list response is parsed, and set back to null when parsing fails.
     */
    ArrayList<JSONObject> customColorList;

    Button_CABINCOLOR_HandlerLayout4(GenericPanelNode node) {
        super(node);
    }

    @Override
    public boolean onStatusUpdate(StatusResponse response) {
        super.onStatusUpdate(response);
        int controlId = response.getControlIdInt();
        switch (controlId) {
            case 305:
                // Selection is 1-based
                int selNumber = -1;
                try {
                    // Example: value "3" gives index 2; a non-numeric value leaves -1, which the
                    // range check below turns into an empty name.
                    selNumber = Integer.parseInt(response.getValue()) - 1;
                } catch (Exception e){
                }
                String name = "";
                if (customColorList!=null && selNumber>=0 && selNumber<customColorList.size()) {
                    JSONObject color = customColorList.get(selNumber);
                    try {
                        name = color.getString("name");
                    } catch (Exception e) {
                    }
                }

                if (mColorText != null) {
                    mColorText.setText(name);
                }
                neededColorText = name;
                break;
            case 303:
                try {
                    customColorList = new ArrayList<>();
                    // The value is a JSON array whose items are themselves JSON object strings,
                    // each parsed into its own object; a parse error drops the whole list,
                    // including items read before it.
                    JSONArray colorsArray = new JSONArray(response.getValue());
                    for (int i = 0; i < colorsArray.length(); i++) {
                        String colorString = colorsArray.getString(i);
                        JSONObject color = new JSONObject(colorString);
                        customColorList.add(color);
                    }
                } catch (JSONException e) {
                    customColorList = null;
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onClick(View view) {
        getNode().getMessageSender().showView(view, (GenericPanelNode) mNode);
        return true;
    }
}
