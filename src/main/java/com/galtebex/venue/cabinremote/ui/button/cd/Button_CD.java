/*
 * Builds a source node whose view is always inflated from the jukebox layout and whose clicks go
 * to a Button_CD_Handler. The constructor records the layout id and creates the handler bound to
 * this node. buildNodeView later creates a Button_CD_View and passes it a back type chosen from
 * the layout id and the device kind in the app settings. getButtonHandler narrows the inherited
 * handler field to the concrete handler type, which the view uses to forward its clicks.
 */
package com.galtebex.venue.cabinremote.ui.button.cd;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

public class Button_CD extends SourceNode {

    /**
     * The handler is created here, so getButtonHandler works as soon as the node exists, before
     * any view has been built.
     */
    public Button_CD (WidgetInfo widgetInfo, int layoutId) {
        super(widgetInfo);
        setLayoutIdInt( layoutId );
        if( mLayoutId != 0 ) {
            mHandler = new Button_CD_Handler(this);
        } else {
            // default handler
            mHandler = new Button_CD_Handler(this);
        }
    }

    @Override
    public NodeBaseView buildNodeView(Context ctx) {
        if ( mLayoutId != 0) {
            mNodeView = new Button_CD_View(ctx, R.layout.button_jukebox_layout, getViewBackType( mLayoutId ), this);
        } else {
            // No custom layout defined -> use default layout placement
            mNodeView = new Button_CD_View(ctx, R.layout.button_jukebox_layout, getViewBackType( mLayoutId ), this);
        }
        // The view is stored in mNodeView as well as returned, so each call replaces the view kept
        // from any earlier call.
        return mNodeView;
    }
    
    /**
     * The cast holds because this constructor assigns only Button_CD_Handler instances to
     * mHandler.
     */
    @Override
    public Button_CD_Handler getButtonHandler() {
        return (Button_CD_Handler) mHandler;
    }
    
    /**
     * On phones, layout ids 5, 6 and 7 give POPOVER and every other id gives SIMPLE. On phablets
     * and tablets, only id 0 gives SIMPLE and every other id gives POPOVER. For example, id 3
     * yields SIMPLE on a phone but POPOVER on a tablet. Any other device kind leaves backType
     * null, and that null is passed on to the view.
     */
    private BackType getViewBackType(int layoutId) {
    
        TargetDeviceKind deviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
        BackType backType = null;
        if (deviceKind == TargetDeviceKind.PHONE) {
            switch (layoutId) {
                case 0:
                    backType = BackType.SIMPLE;
                    break;
                case 5:
                    backType = BackType.POPOVER;
                    break;
                case 6:
                    backType = BackType.POPOVER;
                    break;
                case 7:
                    backType = BackType.POPOVER;
                    break;
                default:
                    backType = BackType.SIMPLE;
                    break;
            }
        } else if (deviceKind == TargetDeviceKind.PHABLET || deviceKind == TargetDeviceKind.TABLET) {
            switch (layoutId) {
                case 0:
                    backType = BackType.SIMPLE;
                    break;
                case 5:
                    backType = BackType.POPOVER;
                    break;
                default:
                    backType = BackType.POPOVER;
                    break;
            }
        }
        return backType;
    }

}
