/*
 * Presents a room as a node, taking its label and image id from a RoomType set after construction
 * and keeping the fragment that sends its messages.
 */
package com.galtebex.venue.cabinremote.ui.datatypes;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.data.beans.config.RoomType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.MessageSender;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;

public class RoomNode extends AbstractNode implements MessageSender
{
	private RoomType mRoomType;
	private Fragment mMessageSender;

	public RoomNode(WidgetInfo widgetInfo)
	{
		super(widgetInfo);
		this.mWidgetInfo = widgetInfo;
	}

	public void setRoomType(RoomType mRoomType)
	{
		this.mRoomType = mRoomType;
	}

	public RoomType getRoomType()
	{
		return mRoomType;
	}

	@Override
	public String getId()
	{
		return super.getId();
	}

	@Override
	public String getImgId()
	{
		String img = mRoomType.getImg();
		// A case-insensitive match remaps one image name: "Zone_Dining" or "zone_dining" returns
		// "src_meal", and any other name passes through unchanged. A null image throws.
		if (img.compareToIgnoreCase("zone_dining") == 0)
			img = "src_meal";
		return img;
	}

	@Override
	public String getText()
	{
		return mRoomType.getLabel();
	}

	public void setNodeView(final View nodeView)
	{
		// A View that is not a NodeBaseView throws ClassCastException.
		this.mNodeView = (NodeBaseView) nodeView;
	}

	@Override
	public void setMessageSender(Fragment obj)
	{
		mMessageSender = obj;
	}

	@Override
	public BaseFragmentImpl getMessageSender()
	{
		// Works only when setMessageSender received a BaseFragmentImpl.
		return (BaseFragmentImpl) mMessageSender;
	}

	@Override
	public ButtonNodeHandler getButtonHandler()
	{
		return mHandler;
	}
}
