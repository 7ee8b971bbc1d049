/*
 * Gives one group list bean of the widget group map an id-based entity wrapper; the id is read
 * from the bean on each call and the bean itself is handed out unchanged.
 */
package com.galtebex.venue.cabinremote.data.config.entityinfo;

import com.galtebex.venue.cabinremote.data.beans.config.GroupListType;

/**
 * Wraps one widget group list of the widget group map.
 */
public class WidgetGroupListInfo extends AbstractEntityInfo {
    private final GroupListType mGroupList;

    public WidgetGroupListInfo(GroupListType groupList) {
        this.mGroupList = groupList;
    }

    // The underlying data object should only be used when strictly necessary
    public GroupListType obtaibGroupList() {
        return this.mGroupList;
    }

    @Override
    public String getId() {
        return this.mGroupList.getId();
    }
}
