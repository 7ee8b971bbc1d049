/*
 * Node for one entry of a data-map item list, paired with the widget config it belongs to. Label,
 * image and extra text come from the item rather than from the widget config. Availability,
 * accessibility, position description, image name and popover view are set by callers. It keeps
 * its own fragment reference for sending messages, stored as a Fragment and cast on read.
 */
package com.galtebex.venue.cabinremote.ui.datatypes;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.data.beans.config.AccessibleEnum;
import com.galtebex.venue.cabinremote.data.beans.config.AvailableEnum;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.PositionDescEnum;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;

public class ExtraNodeBase extends AbstractNode {

    /**
     * Final and read by getImgId, getText and getExtra, so a null item makes those calls throw
     * NullPointerException.
     */
    private final DataMapType.ItemList.Item mItem;
    /**
     * Stored apart from getImgId, which reads the item's image instead.
     */
    private String imageName;
    private AvailableEnum available;
    private AccessibleEnum accessible;
    private PositionDescEnum positionDesc;
    private PopOverView mPopoverView;
    private Fragment mMessageSender;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String name) {
        imageName = name;
    }

    public AvailableEnum getAvailable() {
        return available;
    }

    public void setAvailable(AvailableEnum available) {
        this.available = available;
    }

    public AccessibleEnum getAccessible() {
        return accessible;
    }

    public void setAccessible(AccessibleEnum accessible) {
        this.accessible = accessible;
    }

    public PositionDescEnum getPositionDesc() {
        return positionDesc;
    }

    public void setPositionDesc(PositionDescEnum positionDesc) {
        this.positionDesc = positionDesc;
    }

    public void setPopoverView(PopOverView popoverView) {
        mPopoverView = popoverView;
    }
    public BaseFragmentImpl getMessageSender() {
        // Null until setMessageSender runs; a fragment that is not a BaseFragmentImpl fails here
        // with ClassCastException.
        return (BaseFragmentImpl) mMessageSender;
    }

    public void setMessageSender(Fragment baseFragmentImplementation) {
        mMessageSender = baseFragmentImplementation;
    }

    public ExtraNodeBase(WidgetInfo wInfo, DataMapType.ItemList.Item item) {
        super(wInfo);
        mItem = item;
    }

    @Override
    public String getImgId() {
        // Reads the item's image instead of the widget config's, so entries under one widget can
        // each show a different image.
        return mItem.getImg();
    }

    @Override
    public String getText() {
        return mItem.getValue();
    }

    public String getExtra() {
        return mItem.getExtra();
    }

}
