/*
 * Builds the map-mode destination button for a source node: the node creates its handler on
 * construction and its node view on request, and createMapNode inflates a separate grid-item view
 * showing its image and label. Clicks on either view end up in Button_MapModeDest_Handler.
 * setSources passes the same source list to both the node and the handler, so they stay in step.
 */
package com.galtebex.venue.cabinremote.ui.button.flightdata;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.beans.config.MapWidgetViewType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.ArrayList;
import java.util.List;

public class Button_MapModeDest extends SourceNode implements View.OnClickListener {

    private View mainNodeView = null;
    /**
     * Holds the same list reference the handler holds after setSources. It starts as an empty
     * list, so getSources never returns null until null is passed in.
     */
    private List<MapWidgetViewType.Source> sourceList = new ArrayList<MapWidgetViewType.Source>();

    public Button_MapModeDest(WidgetInfo wi, int layoutId) {
        super(wi);
        setLayoutIdInt(layoutId);
        mHandler = new Button_MapModeDest_Handler(this);
    }

    @Override
    public NodeBaseView buildNodeView(Context context) {
        // The layout and the SIMPLE back type are fixed here; the layoutId given to the
        // constructor does not affect this view.
        mNodeView = new Button_MapModeDest_View(context, R.layout.button_map_layout, BackType.SIMPLE, this);
        return mNodeView;
    }

    @Override
    public void onClick(View view) {
        mHandler.onClick(view);
    }

    /**
     * Call buildNodeView first, because mNodeView supplies the label colour and becomes the click
     * listener of the inflated item.
     */
    public View createMapNode(LayoutInflater inflater) {
        mainNodeView = inflater.inflate(R.layout.button_map_layout, null);
        String image;

        // A disabled node loads its image under the name with "_disabled" appended, so "mapmode"
        // becomes "mapmode_disabled", and the item is marked not enabled.
        if (isDisable()) {
            image = getImgId() + "_disabled";
            mainNodeView.setEnabled(false);
        } else {
            image = getImgId();
            mainNodeView.setEnabled(true);
        }
        ImageView iv = (ImageView) mainNodeView.findViewById(R.id.iv_grid_item);
        CabinRemote.getApp()
                .getResourceManager()
                .setImageBitmap(iv, image, ImageKind.BUTTON, -1);

        TextView tv = (TextView) mainNodeView.findViewById(R.id.tv_grid_item);

        String text = getText();
        // With two or more space-separated words, only the first two are shown, on two lines:
        // "Flight Info" becomes "Flight<br>Info". Only the one-word case goes through
        // Localization.
        String split[] = text.split(" ");

        if (split.length > 1) {
            tv.setText(Html.fromHtml(split[0] + "<br>" + split[1]));
        } else {
            tv.setText(Localization.localize(getText()));
        }

        tv.setTextColor(mNodeView.getColorSettings().getTfColor());
        mainNodeView.setOnClickListener((View.OnClickListener) mNodeView);
        return mainNodeView;
    }

    /**
     * Sets the node's list and the handler's list to the same reference, so a later change to the
     * list shows in both.
     */
    public void setSources(List<MapWidgetViewType.Source> sources) {
        sourceList = sources;
        ((Button_MapModeDest_Handler) mHandler).setSources(sources);
    }

    public List<MapWidgetViewType.Source> getSources() {
        return sourceList;
    }

    @Override
    public String getWidgetTypeName() {
        return "MAPMODES_DEST";
    }
}
