/*
 * Builds the Blu-ray source button: every layout id gets a Button_BLURAY_Handler and a
 * Button_BLURAY_View inflated from button_bluray_layout, and only the background type differs.
 * getViewBackType picks that type from the device kind in the app settings and the layout id, so
 * the same layout can slide on a phone and pop over on a tablet.
 */
package com.galtebex.venue.cabinremote.ui.button.bluray;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

public class Button_BLURAY extends SourceNode {

	@Override
	public Button_BLURAY_Handler getButtonHandler() {
		return (Button_BLURAY_Handler) this.mHandler;
	}

	public Button_BLURAY(WidgetInfo widgetInfo, int layoutId) {
		super(widgetInfo);

		// The layout id is stored before the switch, which reads it back from mLayoutId.
		this.setLayoutIdInt(layoutId);

		switch (this.mLayoutId) {
		case 0:
		case 3:
		case 4:
			mHandler = new Button_BLURAY_Handler(this);
			break;
		default:
			mHandler = new Button_BLURAY_Handler(this);
		}
	}

	@Override
	public NodeBaseView buildNodeView(Context mContext) {
        // Every branch builds the same view; the layout id matters here only through
        // getViewBackType.
        switch (this.mLayoutId) {
        case 0:
        case 3:
        case 4:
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
     * Example: layout 3 gives SLIDE on a PHONE and POPOVER on a PHABLET or TABLET, while layouts 0
     * and 7 give SIMPLE on all three kinds.
     */
    private BackType getViewBackType(int layoutId) {
        // A device kind other than PHONE, PHABLET or TABLET matches neither branch and leaves null
        // as the result.
        BackType retValue = null;

        TargetDeviceKind currentDevice = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();

        if (currentDevice == TargetDeviceKind.PHONE) {
            switch (layoutId) {
                case 0:
                case 7:
                    retValue = BackType.SIMPLE;
                    break;
                case 3:
                    retValue = BackType.SLIDE;
                    break;
                case 4:
                    retValue = BackType.SLIDE;
                    break;
                default:
                    retValue = BackType.SLIDE;
            }
        } else if (currentDevice == TargetDeviceKind.PHABLET || currentDevice == TargetDeviceKind.TABLET) {
            switch (layoutId) {
                case 0:
                case 7:
                    retValue = BackType.SIMPLE;
                    break;
                case 3:
                    retValue = BackType.POPOVER;
                    break;
                case 4:
                    retValue = BackType.POPOVER;
                    break;
                default:
                    retValue = BackType.POPOVER;
            }
        }

        return retValue;
    }
}
