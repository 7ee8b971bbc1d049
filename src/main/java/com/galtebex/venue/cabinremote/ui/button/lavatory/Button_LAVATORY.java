/*
 * Generic panel node for a lavatory button that creates a Button_LAVATORY_Handler at construction.
 * On buildNodeView it creates a Button_LAVATORY_View from the lavatory layout with a simple
 * background, and that view wires its status text and icon into the handler.
 */
package com.galtebex.venue.cabinremote.ui.button.lavatory;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_LAVATORY extends GenericPanelNode {

	public Button_LAVATORY(WidgetInfo widgetInfo, int layoutId) {
		super(widgetInfo);
		setLayoutIdInt(layoutId);
		if (mLayoutId != 0) {
			this.mHandler = new Button_LAVATORY_Handler(this);
		} else {
			this.mHandler = new Button_LAVATORY_Handler(this);
		}
	}

	/**
	 * Each call builds a new view and replaces the stored mNodeView.
	 */
	@Override
	public NodeBaseView buildNodeView(Context ctx) {
		if (mLayoutId != 0) {
			mNodeView = new Button_LAVATORY_View(ctx, R.layout.button_lavatory_layout, BackType.SIMPLE, this);
		} else {
			mNodeView = new Button_LAVATORY_View(ctx, R.layout.button_lavatory_layout, BackType.SIMPLE, this);
		}
		return mNodeView;
	}
}
