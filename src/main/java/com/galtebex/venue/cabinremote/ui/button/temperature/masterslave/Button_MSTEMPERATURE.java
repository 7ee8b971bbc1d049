/*
 * Builds a master-slave temperature button from widget configuration. The layout ID chooses which
 * handler subclass is created, and with it which status control carries the actual temperature.
 * buildNodeView then creates a Button_MSTEMPERATURE_View, whose constructor attaches its text view
 * to that handler. The handler is created in the constructor, so it exists before any view does.
 */
package com.galtebex.venue.cabinremote.ui.button.temperature.masterslave;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_MSTEMPERATURE extends GenericPanelNode {

    /**
     * Button_MSTEMPERATURE Constructor
     *
     * @param widgetInfo WidgetInfo
     */
    public Button_MSTEMPERATURE(WidgetInfo widgetInfo, int layoutId) {
        super(widgetInfo);
        setLayoutIdInt(layoutId);

        // Layouts 1 to 5 map to Handler1 to Handler5; any other ID, including 0 or a negative one,
        // falls back to Handler1.
        switch (mLayoutId) {
            case 1:  
                mHandler = new Button_MSTEMPERATURE_Handler1(this);
                break;
            case 2:
                mHandler = new Button_MSTEMPERATURE_Handler2(this);
                break;
            case 3:
                mHandler = new Button_MSTEMPERATURE_Handler3(this);
                break;
            case 4:
                mHandler = new Button_MSTEMPERATURE_Handler4(this);
                break;
            case 5:
                mHandler = new Button_MSTEMPERATURE_Handler5(this);
                break;
            default:
                mHandler = new Button_MSTEMPERATURE_Handler1(this);
                break;
        }

    }

    /**
     * Builds up the view
     *
     * @return NodeBaseView node's view
     */
    @Override
    public NodeBaseView buildNodeView(Context context) {
        // Every branch builds the same view with the same layout and POPOVER back type, so the
        // layout ID only affects the handler chosen in the constructor.
        switch (mLayoutId) {
            case 1: 
            case 4:
                mNodeView = new Button_MSTEMPERATURE_View(context, R.layout.button_temp_layout, BackType.POPOVER, this);
                break;
            case 2:
                mNodeView = new Button_MSTEMPERATURE_View(context, R.layout.button_temp_layout, BackType.POPOVER, this);
                break;
            case 3:
            case 5:
                mNodeView = new Button_MSTEMPERATURE_View(context, R.layout.button_temp_layout, BackType.POPOVER, this);
                break;
            default:
                mNodeView = new Button_MSTEMPERATURE_View(context, R.layout.button_temp_layout, BackType.POPOVER, this);
                break;
        }
        return mNodeView;
    }

    @Override
    public ButtonNodeHandler getButtonHandler() {
        // The constructor assigns only Button_MSTEMPERATURE_Handler subclasses, so this cast holds
        // unless mHandler is replaced later.
        return (Button_MSTEMPERATURE_Handler) mHandler;
    }
}
