/*
 * Node for a generic work-surface panel built from widget config. It carries panel and zone names,
 * a layout reference, a status string and an optional popover. Type name, type image and instance
 * id are read through the widget config on each call. Its message sender must be a
 * GenericPanelFragment: setMessageSender accepts any Fragment, but getMessageSender casts to that
 * type.
 */
package com.galtebex.venue.cabinremote.ui.datatypes;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.MessageSender;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.fragment.GenericPanelFragment;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;

/**
 * Node model for generic workSurface panels within the LOPA stacks view
 *
 */
public class GenericPanelNode extends AbstractNode implements MessageSender {

    private String mPanel;
    private String mZone;
    /**
     * Protected, so subclasses can read or set it directly as well as through the accessors.
     */
    protected String mlayoutRef;
    private Fragment mMessageSender;
    private PopOverView mPopoverView;
    private String mStatus;

    public GenericPanelNode(WidgetInfo widgInfo) {
        super(widgInfo);
        mWidgetInfo = widgInfo;
    }

    public String getWidgetTypeName() {
        // Throws NullPointerException when the widget config or its type info is absent.
        return mWidgetInfo.getTypeInfo().getName();
    }

    public String getLayoutRef() {
        return mlayoutRef;
    }

    public int getInstanceId() {
        return mWidgetInfo.getInstanceIdInt();
    }

    public String getWidgetTypeImg() {
        return mWidgetInfo.getTypeInfo().getImg();
    }

    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    public void setZone(String zone) {
        mZone = zone;
    }

    public String getZone() {
        return mZone;
    }

    public void setPanel(String panel) {
        mPanel = panel;
    }

    public String getPanel() {
        return mPanel;
    }

    public void setLayoutRef(String layoutRef) {
        mlayoutRef = layoutRef;
    }

    public NodeBaseView buildNodeView(Context context) {
        // Each call replaces the stored view with a new one.
        mNodeView = new NodeBaseView(context, -1);
        return mNodeView;
    }

    public NodeBaseView getNodeView() {
        return mNodeView;
    }

    public void setNodeView(View v) {
        // Throws ClassCastException unless v is a NodeBaseView.
        mNodeView = (NodeBaseView) v;
    }

    @Override
    public void setMessageSender(Fragment baseFragmentImplementation) {
        mMessageSender = baseFragmentImplementation;
    }

    @Override
    public GenericPanelFragment getMessageSender() {
        // Null until setMessageSender runs; a fragment of any other kind that was set earlier
        // fails here with ClassCastException.
        return (GenericPanelFragment) mMessageSender;
    }

    public PopOverView getPopoverView() {
        return mPopoverView;
    }

    public void setPopoverView(PopOverView popoverView) {
        mPopoverView = popoverView;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }
}
