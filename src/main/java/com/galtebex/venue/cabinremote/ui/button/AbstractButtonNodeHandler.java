/*
 * Base for button handlers that keeps the node it serves plus the cabin proxy, resource manager
 * and widget manager, each fetched once in the constructor from CabinRemote's app-wide accessors,
 * so subclasses share them without looking them up again.
 */
package com.galtebex.venue.cabinremote.ui.button;

import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.CabinProxy;
import com.galtebex.venue.cabinremote.data.config.manager.WidgetManager;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;

public abstract class AbstractButtonNodeHandler {
	protected final AbstractNode mNode;
	protected final CabinProxy mCabinProxy;
	protected final ResourceManager mResourceManager;
	protected final WidgetManager mWidgetManager;

	protected AbstractButtonNodeHandler(AbstractNode node) {
		mNode = node;
        mCabinProxy = CabinRemote.getApp().getCabinProxy();
		mResourceManager = CabinRemote.getResourceManager();
		mWidgetManager = CabinRemote.getApp().getConfigManager().getWidgetManager();
	}
}
