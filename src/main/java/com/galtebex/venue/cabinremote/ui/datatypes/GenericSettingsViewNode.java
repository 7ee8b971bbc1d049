/*
 * Node for a generic screen config whose label and image come from that config, carrying a list of
 * setting views set by callers.
 */
package com.galtebex.venue.cabinremote.ui.datatypes;

import com.galtebex.venue.cabinremote.data.beans.config.GenericScreenType;

import java.util.List;

public class GenericSettingsViewNode extends AbstractNode {

    final private GenericScreenType mSettingView;
    /**
     * Null until setSettingsViewList runs; the list reference is stored as passed, so later
     * changes to the caller's list show here.
     */
    private List<GenericScreenType.SettingPanel.SettingView> mViewList;

    public GenericSettingsViewNode(GenericScreenType settingView) {
        mSettingView = settingView;
    }

    public void setSettingsViewList(List<GenericScreenType.SettingPanel.SettingView> viewList) {
        mViewList = viewList;
    }

    public List<GenericScreenType.SettingPanel.SettingView> getSettingViewList() {
        return mViewList;
    }

    public String getId() {
        return mId;
    }

    @Override
    public String getImgId() {
        return mSettingView.getImg();
    }

    public String getText() {
        return mSettingView.getLabel();
    }

}
