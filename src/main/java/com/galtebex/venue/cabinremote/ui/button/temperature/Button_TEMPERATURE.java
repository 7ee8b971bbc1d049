/*
 * A temperature button whose layout number picks both its handler and its view. The constructor
 * stores the layout, then picks a handler subclass. These subclasses differ mostly in the status
 * control ID they listen to and their starting reading. buildNodeView picks the view class, always
 * with the POPOVER back type. getButtonHandler casts the stored handler back to the type that
 * matches the layout.
 */
package com.galtebex.venue.cabinremote.ui.button.temperature;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_TEMPERATURE extends GenericPanelNode
{

    public Button_TEMPERATURE( final WidgetInfo widgetInfo, int layout )
    {
        super(widgetInfo);

        // The switch below reads mLayoutId, so the layout has to be stored first.
        setLayoutIdInt(layout);
        
        switch (mLayoutId) {
        case 1:
            mHandler = new Button_TEMPERATURE_Handler1(this);
            break;
        case 2:
            mHandler = new Button_TEMPERATURE_Handler2(this);
            break;
        case 3:
            mHandler = new Button_TEMPERATURE_Handler3(this);
            break;
        case 4:
            mHandler = new Button_TEMPERATURE_Handler4(this);
            break;
        case 5:
            mHandler = new Button_TEMPERATURE_Handler5(this);
            break;
        case 6:
            mHandler = new Button_TEMPERATURE_Handler6(this);
            break;
        case 7:
            mHandler = new Button_TEMPERATURE_Handler7(this);
            break;
        // Layout 10 gets the handler that shows "--" for a missing reading.
        case 10:
            mHandler = new Button_TEMPERATURE_Handler10(this);
            break;
        case 15:
            mHandler = new Button_TEMPERATURE_Handler15(this);
            break;
        // Layout 16 has no handler class of its own. It reuses Handler4 and so listens to the same
        // control as layout 4.
        case 16:
            mHandler = new Button_TEMPERATURE_Handler4(this);
            break;
        // Any layout not listed, such as 0 or 8, behaves like layout 1.
        default:
            mHandler = new Button_TEMPERATURE_Handler1(this);
            break;
        }

    }

    @Override
    public NodeBaseView buildNodeView(Context context)
    {
        // Only layout 7 has its own view; all others use the default view.
        switch (mLayoutId) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                mNodeView = new Button_TEMPERATURE_View(context, R.layout.button_temp_layout, BackType.POPOVER, this);
                break;
            case 7:
                mNodeView = new Button_TEMPERATURE_View7(context, R.layout.button_temp_layout7, BackType.POPOVER, this);
                break;
            case 15:
            case 16:
                mNodeView = new Button_TEMPERATURE_View(context, R.layout.button_temp_layout, BackType.POPOVER, this); 
                break;
            default:
                mNodeView = new Button_TEMPERATURE_View(context, R.layout.button_temp_layout, BackType.POPOVER, this); 
                break;
        }
        
        return (mNodeView);
    }

    @Override
    public ButtonNodeHandler getButtonHandler()
    {
        // Every handler the constructor creates for layouts other than 7 and 10 extends
        // Button_TEMPERATURE_Handler, so the default cast holds for them.
        switch (getLayoutIdInt()) {
            case 7:
                return((Button_TEMPERATURE_Handler7)mHandler);
            case 10:
                return((Button_TEMPERATURE_Handler10)mHandler);
            case 15:
            case 16:
            default:
                return((Button_TEMPERATURE_Handler)mHandler);
        }
        
    }
}
