/*
 * Output-side monitor map node that chooses its handler, view and back type from the layout id. It
 * also takes its starting disabled state from the cabin status. Both layout-id branches create the
 * same handler and view, so the layout id only matters through getViewBackType.
 */
package com.galtebex.venue.cabinremote.ui.button.monmap;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_MONITORMAP_SOURCESNODE_TYPE extends EntertainmentNode {

	public Button_MONITORMAP_SOURCESNODE_TYPE(WidgetInfo widgetInfo, int layoutId) {
		super(widgetInfo);
		setLayoutIdInt(layoutId);
		// Node specific - user actions
		if (mLayoutId != 3) {
			mHandler = new Button_MONITORMAP_SOURCESNODE_TYPE_Handler(this);

		} else {

			mHandler = new Button_MONITORMAP_SOURCESNODE_TYPE_Handler(this);
		}
		// The node starts disabled while either the PA or the briefer is active. Later changes
		// arrive through the handler's onStatusUpdate.
		boolean isDisable;
		isDisable = CabinRemote.getApp().getCabinProxy().getCabinStatus().isPaActive()
				|| CabinRemote.getApp().getCabinProxy().getCabinStatus().isBrieferActive();
		setDisable(isDisable);
		// The background is refreshed after setDisable so that it shows the state just set.
		WidgetHelper.updateBackground(this);

	}

	@Override
	public NodeBaseView buildNodeView(Context appContext) {
		if (mLayoutId != 3) {
			mNodeView = new Button_MONITORMAP_View(appContext, R.layout.button_monitormap_layout, getViewBackType(mLayoutId), this);
		} else {
			mNodeView = new Button_MONITORMAP_View(appContext, R.layout.button_monitormap_layout, getViewBackType(mLayoutId), this);
		}
		return mNodeView;
	}

	@Override
	public Button_MONITORMAP_SOURCESNODE_TYPE_Handler getButtonHandler() {
		return (Button_MONITORMAP_SOURCESNODE_TYPE_Handler) mHandler;
	}

	/**
	 * Returns null when no device kind is set or the kind is not handled. For example, layout 3
	 * gives POPOVER on a phone, while layout 5 gives SLIDE on a phone but POPOVER on a tablet.
	 */
	private BackType getViewBackType(int layoutId) {
		BackType viewBackType;
		TargetDeviceKind deviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
		if (deviceKind == null) {
			return null;
		}

		switch (deviceKind) {
		case PHONE:
			switch (layoutId) {
			case 0:
				viewBackType = BackType.SIMPLE;
				break;
			case 3:
				viewBackType = BackType.POPOVER;
				break;
			default:
				viewBackType = BackType.SLIDE;
				break;
			}
			break;

		case PHABLET:
		case TABLET:
			switch (layoutId) {
			case 0:
				viewBackType = BackType.SIMPLE;
				break;
			// On phablets and tablets every layout other than 0 falls through to POPOVER.
			case 3:
			default:
				viewBackType = BackType.POPOVER;
				break;
			}
			break;

		default:
			viewBackType = null;
			break;
		}

		return viewBackType;
	}

}
