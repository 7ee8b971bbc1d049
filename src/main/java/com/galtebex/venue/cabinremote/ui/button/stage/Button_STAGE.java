package com.galtebex.venue.cabinremote.ui.button.stage;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

/**
 * Stage source node. The layout index set in the constructor picks the navigation type of its
 * view.
 */
public class Button_STAGE extends SourceNode
{
    public Button_STAGE( final WidgetInfo widgetInfo, int layout )
    {
        super(widgetInfo);
        // mLayoutId is read later by buildNodeView to choose the back type.
        setLayoutIdInt(layout);
        mHandler = new Button_STAGE_Handler(this);
    }

    @Override
    public NodeBaseView buildNodeView(Context context)
    {
        mNodeView = new Button_STAGE_View(context, R.layout.button_stage_layout, getViewBackType(mLayoutId), this);
        return mNodeView;
    }
    
    @Override
    public Button_STAGE_Handler getButtonHandler()
    {
        // Safe only because the constructor always installs a Button_STAGE_Handler.
        return( (Button_STAGE_Handler)mHandler );
    }
    
    /**
     * Picks the navigation type for the given layout. Layout 0 depends on the
     * device kind (slide on phones, popover on phablets and tablets), layout 1
     * uses a simple panel and any other layout slides.
     */
    private BackType getViewBackType(int layout)
    {
        // Stays null for layout 0 when the device kind is not PHONE, PHABLET or TABLET. The view
        // then receives a null back type.
        BackType backType = null;
        switch(layout)
        {
            case 0:
                // Based on the type of device popover/slide view will be used.
                TargetDeviceKind deviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
                if (deviceKind == TargetDeviceKind.PHONE)
                {
                    backType = BackType.SLIDE;
                }
                else if (deviceKind == TargetDeviceKind.PHABLET || deviceKind == TargetDeviceKind.TABLET)
                {
                    backType = BackType.POPOVER;
                }
                break;
            case 1:
                backType = BackType.SIMPLE;
                break;
            // Falls through to default, so layout 2, negative values and any unknown layout slide.
            case 2:
            default:
                    backType = BackType.SLIDE;
                break;
        }
        
        return backType;
    }

}
