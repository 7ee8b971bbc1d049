/*
 * Presents a room's preset type as a node whose image id and label both come from a
 * RoomType.PresetType set after construction, with a fragment kept as its message sender.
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

public class PresetTypeNode extends AbstractNode implements MessageSender
{
	private RoomType.PresetType mPresetType;
	private Fragment mMessageSender;

	public PresetTypeNode(final WidgetInfo widgetInfo)
	{
		super(widgetInfo);
		this.mWidgetInfo = widgetInfo;
	}

	public void setPresetType(RoomType.PresetType mPresetType)
	{
		this.mPresetType = mPresetType;
	}

	public RoomType.PresetType getPresetType()
	{
		return mPresetType;
	}

	@Override
	public String getId()
	{
		return super.getId();
	}

	@Override
	public String getImgId()
	{
		// Both this and getText dereference mPresetType, so setPresetType must be called first
		// with a non-null value.
		return mPresetType.getImg();
	}

	@Override
	public String getText()
	{
		return mPresetType.getLabel();
	}

	public void setNodeView(final View nodeView)
	{
		// Throws ClassCastException unless the view is a NodeBaseView.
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
		// setMessageSender must be given a BaseFragmentImpl, since the stored Fragment is cast
		// here.
		return (BaseFragmentImpl) mMessageSender;
	}

	@Override
	public ButtonNodeHandler getButtonHandler()
	{
		return mHandler;
	}
}
