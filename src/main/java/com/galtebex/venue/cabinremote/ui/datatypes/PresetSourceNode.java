/*
 * Presents a preset source as a node. Its label comes from a PresetSourceType set after
 * construction, and it holds the fragment that sends its messages plus a popover view. The image
 * id and the handler are not overridden here, so they come from AbstractNode state.
 */
package com.galtebex.venue.cabinremote.ui.datatypes;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.data.beans.config.PresetSourceType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.MessageSender;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;

public class PresetSourceNode extends AbstractNode implements MessageSender
{
	private PresetSourceType mPresetSourceType;
	private Fragment mMessageSender;
	private PopOverView mPopoverView;

	public PresetSourceNode(final WidgetInfo widgetInfo)
	{
		super(widgetInfo);
		this.mWidgetInfo = widgetInfo;
	}

	public void setPresetSourceType(PresetSourceType mPresetSourceType)
	{
		this.mPresetSourceType = mPresetSourceType;
	}

	public PresetSourceType getPresetSourceType()
	{
		return mPresetSourceType;
	}

	@Override
	public String getId()
	{
		return super.getId();
	}

	@Override
	public String getText()
	{
		// setPresetSourceType must first be called with a non-null type, or this throws
		// NullPointerException.
		return mPresetSourceType.getLabel();
	}

	public void setNodeView(final View nodeView)
	{
		// Only a NodeBaseView is accepted; any other View throws ClassCastException.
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
		// Stored as a plain Fragment but returned as BaseFragmentImpl, so setMessageSender must
		// receive a BaseFragmentImpl or this cast throws.
		return (BaseFragmentImpl) mMessageSender;
	}

	@Override
	public ButtonNodeHandler getButtonHandler()
	{
		return mHandler;
	}

	public PopOverView getPopoverView()
	{
		return mPopoverView;
	}

	public void setPopoverView(PopOverView mPopoverView)
	{
		this.mPopoverView = mPopoverView;
	}
}
