/*
 * Shared state for navigation nodes: an optional widget config or LOPA area, an id, a
 * back-navigation type, a layout id, an action, a view and the active, disabled and hidden flags.
 * Each constructor fills only one source, so getText and getImgId, which read the widget config,
 * work only for nodes built from a WidgetInfo; subclasses built from other config override them.
 * Status responses enter through onStatusUpdate and pass on to the button handler when one is
 * present. buildNodeView must run before getNodeView returns anything.
 */
package com.galtebex.venue.cabinremote.ui.datatypes;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.NodeView;
import com.galtebex.venue.cabinremote.ui.action.ActionImpl;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;

/**
 * Base class for all node instances
 *
 */

public abstract class AbstractNode implements NodeKey, NodeView {

    /**
     * Set by the WidgetInfo constructor; null for nodes built from an area or with no arguments.
     */
    protected WidgetInfo mWidgetInfo;
    /**
     * Set only by the AreaView constructor.
     */
    protected LopaAreaViewType.AreaView mAreaView;

    protected int mLayoutId; // the layout of this node
    /** Layout ids of the badge buttons: 0 without a badge, 1 with a status badge. */
    public static final int NO_BADGE = 0;
    public static final int STATUS_BADGE = 1;
    protected String mId;
    /**
     * Null until setBackType runs; BackType.isSingleStack treats null as not single-stack.
     */
    protected BackType mBackType = null;
    protected ButtonNodeHandler mHandler;
    protected NodeBaseView mNodeView;
    private boolean mActive = false;
    private boolean mDisable = false;
    private boolean mHidden = false;
    /**
     * Starts true, while the other three flags start false.
     */
    private boolean mUpdateVisibility = true;
    private Fragment mMessageSender;
    private ActionImpl mAction = null;

    public AbstractNode() { }

    public AbstractNode(WidgetInfo wInfo) {
        mWidgetInfo = wInfo;
    }

    public AbstractNode(LopaAreaViewType.AreaView area) {
        mAreaView = area;
    }

    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    public String getText() {
        // Throws NullPointerException when the node was not built from a WidgetInfo.
        return mWidgetInfo.getLabel();
    }

    public String getImgId() {
        return mWidgetInfo.getImg();
    }

    @Override
    public String getId() {
        return mId;
    }
    public void setId(String id) {
        this.mId = id;
    }

    public BackType getBackType() {
        return mBackType;
    }

    public void setBackType(BackType backType) {
        this.mBackType = backType;
    }

    public void setAction(ActionImpl action) {
        mAction = action;
    }

    public ActionImpl getAction() {
        return mAction;
    }

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        mActive = active;
    }

    public boolean isDisable() {
        return mDisable;
    }

    public void setDisable(boolean disable) {
        mDisable = disable;
    }

    public void setHidden(boolean hidden) {
        mHidden = hidden;
    }

    public boolean isHidden() {
        return mHidden;
    }

    public int getLayoutIdInt() {
        return mLayoutId;
    }

    public void setLayoutIdInt(int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    public NodeBaseView buildNodeView(Context context) {
        // Each call makes a new view and replaces the stored one, so getNodeView no longer returns
        // earlier views.
        mNodeView = new NodeBaseView(context, -1);
        return mNodeView;
    }

    @Override
    public NodeBaseView getNodeView() {
        // Null until buildNodeView or a subclass setter has run.
        return mNodeView;
    }

    /**
     * Returns the handler's answer, or false when no handler is attached, so false covers both a
     * refused update and a missing handler.
     */
    public boolean onStatusUpdate(StatusResponse statusResponse) {

        if (mHandler != null) {
            return mHandler.onStatusUpdate(statusResponse);
        }

        return false;
    }

    public ButtonNodeHandler getButtonHandler() {
        return mHandler;
    }

    public boolean isUpdateVisibility() {
        return mUpdateVisibility;
    }

    public void setUpdateVisibility(boolean updateVisibility) {
        mUpdateVisibility = updateVisibility;
    }

    public BaseFragmentImpl getMessageSender() {
        // The cast gives null when the field is null; a fragment that is not a BaseFragmentImpl
        // throws ClassCastException here.
        return (BaseFragmentImpl) mMessageSender;
    }
}
