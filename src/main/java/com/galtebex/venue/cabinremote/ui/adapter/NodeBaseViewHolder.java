/*
 * Plain holder that pairs a NodeBaseView with a widget instance key string; both fields are
 * package-visible and are set without any checks.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;

/**
 * Keeps nodebaseview details
 *
 */
public class NodeBaseViewHolder{
	NodeBaseView nodeBaseView;
	String nodeWidgetInstanceKey;
	public NodeBaseView getNodeBaseView() {
		return nodeBaseView;
	}
	public void setNodeBaseView(NodeBaseView nodeBaseView) {
		this.nodeBaseView = nodeBaseView;
	}
	public String getNodeWidgetInstanceKey() {
		return nodeWidgetInstanceKey;
	}
	public void setNodeWidgetInstanceKey(String nodeWidgetInstanceKey) {
		this.nodeWidgetInstanceKey = nodeWidgetInstanceKey;
	}		
}
