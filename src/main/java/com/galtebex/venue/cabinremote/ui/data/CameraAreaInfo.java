/*
 * Public-field holder for one camera area: the configured area, view type, bounds, image name,
 * widget info and colour filter, without the active-item and attendant fields of AreaInfo.
 */
package com.galtebex.venue.cabinremote.ui.data;

import android.graphics.ColorFilter;
import android.graphics.RectF;

import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;

public class CameraAreaInfo {

	public Remoteconfiguration2.LopaMap.LopaList.Lopa.Area mArea;
	public LopaAreaViewType.AreaView mAreaView;
	public RectF mRectF = new RectF();
	public String img;
	public WidgetInfo mWidgetInfo;
	public ColorFilter mColorFilter;

}
