/*
 * Node for one setting view. Its label and image come from that view, getItemKey gives the view's
 * setting name, and callers attach a detail string.
 */
package com.galtebex.venue.cabinremote.ui.datatypes;

import com.galtebex.venue.cabinremote.data.beans.config.GenericScreenType;

public class GenericSettingsDetailNode extends AbstractNode {

    final private GenericScreenType.SettingPanel.SettingView mSettingView;
    private String mItemDetail;

    public GenericSettingsDetailNode(GenericScreenType.SettingPanel.SettingView settingView) {
        mSettingView = settingView;
    }

    public void setItemDetail(String value) {
        mItemDetail = value;
    }

    public String getItemDetail() {
        return mItemDetail;
    }

    public String getId() {
        // Null until setId runs, since the constructor sets no id.
        return mId;
    }

    @Override
    public String getImgId() {
        return mSettingView.getImg();
    }

    public String getText() {
        return mSettingView.getLabel();
    }

    public String getItemKey() {
        // Reads the setting name from the view passed to the constructor; a null view throws
        // NullPointerException.
        return mSettingView.getSetting();
    }

}
