/*
 * Presents a preset view as a node. Image and label come from a PresetViewType set after
 * construction, with the label spaced for display, and the node also holds its sending fragment
 * and a popover view.
 */
package com.galtebex.venue.cabinremote.ui.datatypes;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.data.beans.config.PresetViewType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.MessageSender;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;

public class PresetViewNode extends AbstractNode implements MessageSender
{
	private PresetViewType mPresetViewType;
	private Fragment mMessageSender;
	private PopOverView mPopoverView;

	public PresetViewNode(WidgetInfo widgetInfo)
	{
		super(widgetInfo);
		this.mWidgetInfo = widgetInfo;
	}

	public void setPresetViewType(PresetViewType mPresetViewType)
	{
		this.mPresetViewType = mPresetViewType;
	}

	public PresetViewType getPresetViewType()
	{
		return mPresetViewType;
	}

	@Override
	public String getId()
	{
		return super.getId();
	}

	@Override
	public String getImgId()
	{
		return mPresetViewType.getImg();
	}

	@Override
	public String getText()
	{
		String label = mPresetViewType.getLabel();

		// Every occurrence of AllZones gets a space before it, so "LightsAllZones" becomes "Lights
		// AllZones". A label that starts with it gains a leading space, and a null label throws.
		if (label.contains("AllZones"))
		{
			label = label.replace("AllZones", " AllZones");
		}

		return label;
	}

	public void setNodeView(final View nodeView)
	{
		// Only NodeBaseView instances are accepted; any other View fails the cast.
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
		// The cast requires the fragment passed to setMessageSender to be a BaseFragmentImpl.
		return (BaseFragmentImpl) mMessageSender;
	}

	@Override
	public ButtonNodeHandler getButtonHandler()
	{
		return mHandler;
	}

	public void setPopoverView(PopOverView mPopoverView)
	{
		this.mPopoverView = mPopoverView;
	}

}
