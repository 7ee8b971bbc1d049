/*
 * Defines the cabin colour button as a panel node whose handler class is chosen by layout number:
 * 1 to 4 pick the matching Button_CABINCOLOR_HandlerLayoutN, anything else the layout 1 handler.
 * The handler must exist before buildNodeView runs, because Button_CABINCOLOR_View reads it
 * through getButtonHandler while it is being built. Every layout inflates
 * button_cabin_color_layout, and the back type follows the device kind from the app settings.
 */
package com.galtebex.venue.cabinremote.ui.button.cabincolor;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_CABINCOLOR extends GenericPanelNode {

    public Button_CABINCOLOR(WidgetInfo _item, int _layout) {
        super( _item);
        setLayoutIdInt(_layout);

        // Only layout 4 gets a handler that also reads a custom colour list and a custom selection
        // from status responses.
        switch( mLayoutId ) {
            case 1:
                mHandler = new Button_CABINCOLOR_HandlerLayout1( this );
                break;

            case 2:
                mHandler = new Button_CABINCOLOR_HandlerLayout2( this );
                break;

            case 3:
                mHandler = new Button_CABINCOLOR_HandlerLayout3( this );
                break;

            case 4:
                mHandler = new Button_CABINCOLOR_HandlerLayout4( this );
                break;

            default:
                // Unknown layouts fall back to the layout 1 handler
                mHandler = new Button_CABINCOLOR_HandlerLayout1( this );
                break;
        }
    }
    @Override
    public NodeBaseView buildNodeView(Context context) {
        // All five branches inflate the same layout; only the layout number passed to
        // getViewBackType differs, and that does not change its result.
        switch (mLayoutId) {
            case 1:
                mNodeView = new Button_CABINCOLOR_View(context, R.layout.button_cabin_color_layout, getViewBackType(mLayoutId), this);
                break;
            case 2:
                mNodeView = new Button_CABINCOLOR_View(context, R.layout.button_cabin_color_layout, getViewBackType(mLayoutId), this);
                break;
            case 3:
                mNodeView = new Button_CABINCOLOR_View(context, R.layout.button_cabin_color_layout, getViewBackType(mLayoutId), this);
                break;
            case 4:
                mNodeView = new Button_CABINCOLOR_View(context, R.layout.button_cabin_color_layout, getViewBackType(mLayoutId), this);
                break;
            default:
                mNodeView = new Button_CABINCOLOR_View(context, R.layout.button_cabin_color_layout, getViewBackType(mLayoutId), this);
                break;
        }
        return mNodeView;
    }
    /**
     * Cases 1 to 3 and the default give the same value, so only the device kind matters: TABLET or
     * PHABLET gives POPOVER, PHONE gives SLIDE, and any other kind returns null.
     */
    private BackType getViewBackType( int layoutId ) {

        TargetDeviceKind deviceType = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();

        BackType backType = null;
        if ((deviceType == TargetDeviceKind.TABLET) || (deviceType == TargetDeviceKind.PHABLET) ) {
            switch (layoutId) {
                case 1:
                case 2:
                case 3:
                    backType = BackType.POPOVER;
                    break;

                default:
                    backType = BackType.POPOVER;
                    break;
            }
        }
        else if( deviceType == TargetDeviceKind.PHONE ) {

            switch (layoutId) {
                case 1:
                case 2:
                case 3:
                    backType = BackType.SLIDE;
                    break;

                default:
                    backType = BackType.SLIDE;
                    break;

            }
        }
        return backType;
    }

    /**
     * Narrows the handler to the abstract colour handler so the view can call setColorText and
     * getColorText; the cast holds because every branch of the constructor stores a subclass of
     * it.
     */
    @Override
    public Button_CABINCOLOR_Handler getButtonHandler() {
        return (Button_CABINCOLOR_Handler) mHandler;
    }
}
