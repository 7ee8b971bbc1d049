/*
 * Presents one setting entry as a node. Image, label and setting key come from the SettingView
 * given at construction, and a free-form detail string is set separately.
 */
package com.galtebex.venue.cabinremote.ui.datatypes;

import com.galtebex.venue.cabinremote.data.beans.config.SettingsScreenType;

public class SettingDetailNode extends AbstractNode
{
	private String mItemDetail;
	private final SettingsScreenType.Panel.SettingView mSettingView;

	public SettingDetailNode(SettingsScreenType.Panel.SettingView settingView)
	{
		this.mSettingView = settingView;
	}

	public void setItemDetail(String arg)
	{
		mItemDetail = arg;
	}

	public String getItemDetail()
	{
		return mItemDetail;
	}

	@Override
	public String getId()
	{
		// Returns the inherited mId field directly.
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

	public String getItemKey()
	{
		return mSettingView.getSetting();
	}
}
