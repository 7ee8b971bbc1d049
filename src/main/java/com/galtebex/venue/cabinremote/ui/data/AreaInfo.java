/*
 * Mutable holder for one configured map area: its view type, bounds, image name, widget info,
 * colour filter, active item and attendant-call text, all public and set directly by callers.
 */
package com.galtebex.venue.cabinremote.ui.data;

import android.graphics.ColorFilter;
import android.graphics.RectF;

import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;

public class AreaInfo {

	public Remoteconfiguration2.LopaMap.LopaList.Lopa.Area mArea;
	public LopaAreaViewType.AreaView mAreaView;
	/**
	 * Allocated up front so callers can fill the bounds in place without a null check.
	 */
	public RectF mRectF = new RectF();
	public String img;
	public WidgetInfo mWidgetInfo;
	public ColorFilter mColorFilter;
	public DataMapType.ItemList.Item mActiveItem;
	public String mAttendantCallIsON;

}
