/*
 * Builds a Blu-ray entry as an EntertainmentNode that reuses Button_BLURAY_View through its second
 * constructor, which sets up only a click listener and the handler's view reference. Every layout
 * id gets a Button_BLURAY_SOURCESNODE_TYPE_Handler, and getViewBackType chooses the background
 * from the device kind and the layout id.
 */
package com.galtebex.venue.cabinremote.ui.button.bluray;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;

public class Button_BLURAY_SOURCESNODE_TYPE extends EntertainmentNode{

	@Override
	public Button_BLURAY_SOURCESNODE_TYPE_Handler getButtonHandler() {
		return (Button_BLURAY_SOURCESNODE_TYPE_Handler) this.mHandler;
	}

	public Button_BLURAY_SOURCESNODE_TYPE(WidgetInfo widgetInfo, int layoutId) {
		super(widgetInfo);
		setUpdateVisibility(false);
		this.setLayoutIdInt(layoutId);

		// Layout 5 and every other id get the same handler type.
		switch (this.mLayoutId) {
		case 5:
			mHandler = new Button_BLURAY_SOURCESNODE_TYPE_Handler(this);
			break;
		default:
			mHandler = new Button_BLURAY_SOURCESNODE_TYPE_Handler(this);
		}
	}

	@Override
	public NodeBaseView buildNodeView(Context mContext) {
        switch (this.mLayoutId) {
        case 5:
        	// Passing this node selects the Button_BLURAY_View constructor that takes a
        	// Button_BLURAY_SOURCESNODE_TYPE, so no badge or icon is set up.
        	mNodeView = new Button_BLURAY_View(mContext, R.layout.button_bluray_layout,
                    getViewBackType(this.mLayoutId), this);
            break;
        default:
        	mNodeView = new Button_BLURAY_View(mContext, R.layout.button_bluray_layout,
                    getViewBackType(this.mLayoutId), this);
        }
		return mNodeView;
	}

    /**
     * Unlike Button_BLURAY, layout 5 pops over on a phone too; other unlisted layouts slide on a
     * phone and pop over on a phablet or tablet, and layout 0 is SIMPLE on all three.
     */
    private BackType getViewBackType(int layoutId) {
        // Any other device kind leaves the result null.
        BackType retValue = null;

        TargetDeviceKind currentDevice = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();

        if (currentDevice == TargetDeviceKind.PHONE) {
            switch (layoutId) {
                case 0:
                    retValue = BackType.SIMPLE;
                    break;
                case 5:
                    retValue = BackType.POPOVER;
                    break;
                default:
                    retValue = BackType.SLIDE;
            }
        } else if (currentDevice == TargetDeviceKind.PHABLET || currentDevice == TargetDeviceKind.TABLET) {
            switch (layoutId) {
                case 0:
                    retValue = BackType.SIMPLE;
                    break;
                case 5:
                    retValue = BackType.POPOVER;
                    break;
                default:
                    retValue = BackType.POPOVER;
            }
        }

        return retValue;
    }
}
