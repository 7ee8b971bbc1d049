/*
 * A water-level panel button whose layout id picks both its status handler and its view. Ids 2 and
 * 3 get their own handler and view classes. Ids 4 through 8 share Handler5 and View5 over
 * button_water_layout2, and ids 0, 1 and any other id fall back to the basic handler and view. The
 * constructor and buildNodeView follow the same id mapping, so the view built for an id matches
 * the handler created for it. The back type given to each view depends on the device kind in the
 * app settings and on the layout id.
 */
package com.galtebex.venue.cabinremote.ui.button.water;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

/**
 * This class represents a button that show water level
 */
@SuppressWarnings("unchecked")
public class Button_WATER extends GenericPanelNode {

    /**
     * Creates a new button node with the specified configuration.
     * @param info the widget configuration
     * @param layoutId the layout id
     */
    public Button_WATER(WidgetInfo info, int layoutId) {
        super(info);
        // The layout id is applied before the switch on mLayoutId below picks a handler.
        setLayoutIdInt(layoutId);
        
        // For example, layout id 6 gets Button_WATER_Handler5, while id 9 or -1 reaches the
        // default and gets Button_WATER_Handler.
        switch (mLayoutId) {
        case 2: mHandler = new Button_WATER_Handler2(this); break;
        case 3: mHandler = new Button_WATER_Handler3(this); break;
        case 4: mHandler = new Button_WATER_Handler5(this); break;
        case 5: mHandler = new Button_WATER_Handler5(this); break;
        case 6: mHandler = new Button_WATER_Handler5(this); break;
        case 7: mHandler = new Button_WATER_Handler5(this); break;
        case 8: mHandler = new Button_WATER_Handler5(this); break;
        case 0: 
        case 1:
        default:
        	mHandler = new Button_WATER_Handler(this); break;
        }
    }

    /**
     * Builds a view that represents this object.
     * @param context the context in which to build the view
     * @return the NodeBaseView that is built
     */
    @Override
    public NodeBaseView buildNodeView(Context context) {
        // This mirrors the constructor's switch. For example, id 3 builds Button_WATER_View3 over
        // button_water_layout3 to pair with Button_WATER_Handler3, and ids 4 to 8 build View5 over
        // button_water_layout2.
        switch (mLayoutId) {
        case 2:
        	mNodeView = new Button_WATER_View2(context, R.layout.button_water_layout2, getViewBackType(mLayoutId), this);
        	break;
        case 3:
        	mNodeView = new Button_WATER_View3(context, R.layout.button_water_layout3, getViewBackType(mLayoutId), this);
        	break;
        case 4:
        	mNodeView = new Button_WATER_View5(context, R.layout.button_water_layout2, getViewBackType(mLayoutId), this);
        	break;
        case 5:
        	mNodeView = new Button_WATER_View5(context, R.layout.button_water_layout2, getViewBackType(mLayoutId), this);
        	break;
        case 6:
        	mNodeView = new Button_WATER_View5(context, R.layout.button_water_layout2, getViewBackType(mLayoutId), this);
        	break;
        case 7:
        	mNodeView = new Button_WATER_View5(context, R.layout.button_water_layout2, getViewBackType(mLayoutId), this);
        	break;
        case 8:
        	mNodeView = new Button_WATER_View5(context, R.layout.button_water_layout2, getViewBackType(mLayoutId), this);
        	break;
        case 0: 
        case 1:
        default:
        	mNodeView = new Button_WATER_View(context, R.layout.button_water_layout, getViewBackType(mLayoutId), this);
        	break;
        }
        
        return mNodeView;
    }
    
    /**
     * The argument passed in is the layout id. PHONE, TABLET and PHABLET all use the same table:
     * ids 0, 1 and 4 give SIMPLE, ids 5, 6 and 8 give POPOVER, and every other id gives NO_BACK.
     * For example, layout 7 on a phone gives NO_BACK, and layout 5 on a tablet gives POPOVER.
     */
    private BackType getViewBackType(int cabSideIndex) {
        BackType backType = null;
        // switch on the device kind; other device kinds get no back type
        TargetDeviceKind deviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
        // With no device kind set, or a kind not listed in the switch, the method returns null.
        if (deviceKind != null) {
        switch (deviceKind) {
            case PHONE:
                switch (cabSideIndex) {
                    case 0:
                    case 1:
                        backType = BackType.SIMPLE;
                        break;
                    case 4:
                        backType = BackType.SIMPLE;
                        break;
                    case 5:
                    case 6:
                    case 8:
                        backType = BackType.POPOVER;
                        break;
                    default:
                        backType = BackType.NO_BACK;
                        break;
                }
                break;

            case TABLET:
            case PHABLET:
                switch (cabSideIndex) {
                    case 0:
                    case 1:
                        backType = BackType.SIMPLE;
                        break;
                    case 4:
                        backType = BackType.SIMPLE;
                        break;
                    case 5:
                    case 6:
                    case 8:
                        backType = BackType.POPOVER;
                        break;
                    default:
                        backType = BackType.NO_BACK;
                        break;
                }
                break;
        }
        }
        
        return backType;
    }
}
