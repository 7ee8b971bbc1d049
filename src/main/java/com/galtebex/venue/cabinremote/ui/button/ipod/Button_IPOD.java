/*
 * Defines an iPod source-list node that creates a Button_IPOD_Handler when it is constructed. Its
 * buildNodeView method inflates a Button_IPOD_View from the bluray button layout. The view passes
 * its badge image to the handler. The handler then writes the status badge and the device label
 * into the view, and it sets the text-updated flag that this class keeps.
 */
package com.galtebex.venue.cabinremote.ui.button.ipod;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

public class Button_IPOD extends SourceNode {

	/**
	 * Set to true by the handler once a status update has written the localized device label into
	 * the view.
	 */
	private boolean mIsUpdated;

	public Button_IPOD(WidgetInfo widgetInfo, int layoutId) {
		super(widgetInfo);
		setLayoutIdInt(layoutId);
		if (mLayoutId != 0 && mLayoutId != 3) {
			this.mHandler = new Button_IPOD_Handler(this);
		} else {
			this.mHandler = new Button_IPOD_Handler(this);
		}
	}

	@Override
	public NodeBaseView buildNodeView(Context ctx) {
		if (mLayoutId != 0 && mLayoutId != 3) {
			mNodeView = new Button_IPOD_View(ctx, R.layout.button_bluray_layout, getViewBackType(mLayoutId), this);
		} else {
			mNodeView = new Button_IPOD_View(ctx, R.layout.button_bluray_layout, getViewBackType(mLayoutId), this);
		}
		return mNodeView;
	}

	@Override
	public Button_IPOD_Handler getButtonHandler() {
		return (Button_IPOD_Handler) mHandler;
	}

	/**
	 * Picks the background style from the target device kind in the app settings. Every layout id
	 * on a phone, phablet or tablet gives SIMPLE, and any other device kind gives null.
	 */
	private BackType getViewBackType(int layoutId) {

		TargetDeviceKind devKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();

		if (devKind == TargetDeviceKind.PHONE) {
			switch (layoutId) {
				case 0:
					return BackType.SIMPLE;
				case 3:
					return BackType.SIMPLE;
				default:
					return BackType.SIMPLE;
			}
		} else if (devKind == TargetDeviceKind.PHABLET || devKind == TargetDeviceKind.TABLET) {
			switch (layoutId) {
				case 0:
					return BackType.SIMPLE;
				case 3:
					return BackType.SIMPLE;
				default:
					return BackType.SIMPLE;
			}
		}
		return null;
	}

	public void setTextUpdated(boolean isUpdated) {
		this.mIsUpdated = isUpdated;
	}

	public boolean isTextUpdated() {
		return mIsUpdated;
	}
}
