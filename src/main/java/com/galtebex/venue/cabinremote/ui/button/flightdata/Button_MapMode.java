/*
 * Defines a map-mode button as a panel node with a Button_MapMode_Handler and a simple-backed view
 * built from the map layout. createMapNode inflates a separate copy of that layout, fills its icon
 * and label from the node's image id and text, and uses the built view as its click listener, so
 * taps on either view reach the handler. setMessageSender hands the hosting fragment to the
 * handler.
 */
package com.galtebex.venue.cabinremote.ui.button.flightdata;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * To call the different map mode with Passenger, Cockpit or IFE (camera) view
 * 
 * 
 */
public class Button_MapMode extends GenericPanelNode {

    private View mainNodeView = null;

    public Button_MapMode(WidgetInfo widgetInfo, final int layoutId) {
        super(widgetInfo);

        setLayoutIdInt(layoutId);
        mHandler = new Button_MapMode_Handler(this);
    }

    @Override
    public void setMessageSender(Fragment messageSender) {
        // A handler of any other type is left without a sender.
        if (mHandler != null && mHandler instanceof Button_MapMode_Handler) {
            ((Button_MapMode_Handler) mHandler).setMessageSender(messageSender);
        }
    }

    @Override
    public NodeBaseView buildNodeView(Context context) {
        mNodeView = new Button_MapMode_View(context, R.layout.button_map_layout, BackType.SIMPLE, this);
        return mNodeView;
    }

    /**
     * Relies on buildNodeView having run, since the tint, label color and listener come from
     * mNodeView. Each call inflates a new view and replaces mainNodeView.
     */
    public View createMapNode(LayoutInflater inflator) {
        mainNodeView = inflator.inflate(R.layout.button_map_layout, null);
        String imageId = null;
        if (isDisable()) {
            // A disabled node uses its image id plus "_disabled", e.g. "map" becomes
            // "map_disabled". The view is disabled, so Android does not deliver taps to its
            // listener.
            imageId = getImgId() + "_disabled";
            mainNodeView.setEnabled(false);
        } else {
            imageId = getImgId();
            mainNodeView.setEnabled(true);
        }

        ImageView iconView = (ImageView) mainNodeView.findViewById(R.id.iv_grid_item);
        CabinRemote.getApp().getResourceManager().setImageBitmap(iconView, imageId, ImageKind.BUTTON, mNodeView.getColorSettings().getFgColor());

        TextView buttonLabel = (TextView) mainNodeView.findViewById(R.id.tv_grid_item);
        // The text is split on single spaces: "Cockpit View" gives two parts shown on two lines
        // through Html.fromHtml, while "Cockpit" gives one part passed through Localization.
        String[] textArray = getText().split(" ");
        if (textArray.length > 1) {
            buttonLabel.setText(Html.fromHtml(textArray[0] + "<br>" + textArray[1]));
        } else {
            buttonLabel.setText(Localization.localize(getText()));
        }
        buttonLabel.setTextColor(mNodeView.getColorSettings().getFgColor());

        mainNodeView.setOnClickListener((View.OnClickListener) mNodeView);
        return mainNodeView;
    }
}
