/*
 * Presents a settings screen as a node, reading image and label from the SettingsScreenType given
 * at construction and holding a caller-supplied list of its setting views.
 */
package com.galtebex.venue.cabinremote.ui.datatypes;

import com.galtebex.venue.cabinremote.data.beans.config.SettingsScreenType;

import java.util.List;

public class SettingViewNode extends AbstractNode
{
	private final SettingsScreenType mSettingView;

	public SettingViewNode(SettingsScreenType settingView)
	{
		this.mSettingView = settingView;
	}

	private List<SettingsScreenType.Panel.SettingView> mViewList;

	public void setSettingsViewList(List<SettingsScreenType.Panel.SettingView> settingViewList)
	{
		// Stores the caller's list reference as it is; the field is null until this is called.
		mViewList = settingViewList;
	}

	public List<SettingsScreenType.Panel.SettingView> getSettingViewList()
	{
		return mViewList;
	}

	@Override
	public String getId()
	{
		return mId;
	}

	@Override
	public String getImgId()
	{
		return mSettingView.getImg();
	}

	@Override
	public String getText()
	{
		return mSettingView.getLabel();
	}
}
