/*
 * Models one entertainment source widget as a node built from its WidgetInfo, whose type info
 * supplies the widget type id, name and image. Callers fill in routing state such as output views,
 * the output instance id and auto-route, plus status and category. Nodes can be grouped into
 * stacks: a parent holds a Sources list and the child currently shown, and a child can point back
 * to its parent through setStackParent. The node also owns its NodeBaseView, its sending fragment
 * and a popover.
 */
package com.galtebex.venue.cabinremote.ui.datatypes;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.button.MessageSender;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.data.Sources;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;

public class SourceNode extends AbstractNode implements MessageSender
{
	private String mCategory;
	private String mStatus;
	private String layoutRef;
	/**
	 * Null until setWidgetTypeCount is called, so callers that unbox it must check for null.
	 */
	private Integer mWidgetTypeCount;
	private String mOutputInstId;
	private Fragment mMessageSender;
	private Sources mStackedList = null;
	/**
	 * Tri-state value: null means unset, which isShowOnNowPlayingOnly reports as false and
	 * isShowOnNowPlayingOnlyNull reports as true.
	 */
	private Boolean showOnNowPlayingOnly;
	private String mAutoRoute;

	private EntertainmentNodeType.EntertainmentScreen.OutputView mProxyOutputView = null;
	private EntertainmentNodeType.EntertainmentScreen.OutputView mOriginalOutputView = null;
	private EntertainmentNodeType.EntertainmentScreen.OutputView mOutputView;
	private PopOverView mPopoverView;

	private SourceNode mCurrentStackNode = null;
	private SourceNode mStackParent;

	protected String mActiveChildLabel;

	/**
	 * Declared here as well, so this class's widget accessors and getWidgetInfo read this copy
	 * rather than a superclass field of the same name.
	 */
	private WidgetInfo mWidgetInfo;
	/**
	 * Becomes true on the first setmOriginalOutputView call and is never reset.
	 */
	private boolean setOriginalOutputView = false;

	private Boolean isOnlyOneVisibleChild;

	public SourceNode(WidgetInfo widgetInfo)
	{
		super(widgetInfo);
		this.mWidgetInfo = widgetInfo;
	}

	public boolean isShowOnNowPlayingOnly()
	{
		if (showOnNowPlayingOnly == null)
			return false;
		else
			return this.showOnNowPlayingOnly;
	}

	public boolean isShowOnNowPlayingOnlyNull()
	{
		return this.showOnNowPlayingOnly == null;
	}

	public void setShowOnNowPlayingOnly(Boolean showOnNowPlayingOnly)
	{
		this.showOnNowPlayingOnly = showOnNowPlayingOnly;
	}

	public EntertainmentNodeType.EntertainmentScreen.OutputView getmOriginalOutputView()
	{
		return mOriginalOutputView;
	}

	public void setmOriginalOutputView(EntertainmentNodeType.EntertainmentScreen.OutputView mOriginalOutputView)
	{
		// Only the first call stores its argument, even if that argument is null; after set(A)
		// then set(B), the getter still returns A.
		if (!this.setOriginalOutputView)
		{
			this.mOriginalOutputView = mOriginalOutputView;
			this.setOriginalOutputView = true;
		}
	}

	public String getAutoRoute()
	{
		return mAutoRoute;
	}

	public void setAutoRoute(String arg)
	{
		mAutoRoute = arg;
	}

	public Sources getStackedList()
	{
		return mStackedList;
	}

	public void setStackedList(Sources arg)
	{
		mStackedList = arg;
	}

	public String getLayoutRef()
	{
		return layoutRef;
	}

	public void setLayoutRef(String layoutRef)
	{
		this.layoutRef = layoutRef;
	}

	public String getWidgetTypeImg()
	{
		// These widget accessors dereference mWidgetInfo and its type info, so a null WidgetInfo
		// passed to the constructor makes them throw.
		return mWidgetInfo.getTypeInfo().getImg();
	}

	public String getWidgetTypeName()
	{
		return mWidgetInfo.getTypeInfo().getName();
	}

	public void setWidgetTypeCount(Integer arg)
	{
		mWidgetTypeCount = arg;
	}

	public Integer getWidgetTypeCount()
	{
		return mWidgetTypeCount;
	}

	public int getInstanceId()
	{
		return mWidgetInfo.getInstanceIdInt();
	}

	public String getStatus()
	{
		return mStatus;
	}

	public void setStatus(String mStatus)
	{
		this.mStatus = mStatus;
	}

	public String getCategory()
	{
		return mCategory;
	}

	public void setCategory(String arg)
	{
		mCategory = arg;
	}

	public String getWidgetTypeId()
	{
		return mWidgetInfo.getTypeInfo().getId();
	}

	public String getWidgetId()
	{
		return mWidgetInfo.getId();
	}

	@Override
	public String getImgId()
	{
		return mWidgetInfo.getImg();
	}

	@Override
	public WidgetInfo getWidgetInfo()
	{
		return mWidgetInfo;
	}

	public String getWidgetTypeRef()
	{
		return mWidgetInfo.getWidgetTypeRef();
	}

	public void setProxyOutputView(EntertainmentNodeType.EntertainmentScreen.OutputView proxyNode)
	{
		mProxyOutputView = proxyNode;
	}

	public EntertainmentNodeType.EntertainmentScreen.OutputView getProxyOutputView()
	{
		return mProxyOutputView;
	}

	public void setOutputView(EntertainmentNodeType.EntertainmentScreen.OutputView source)
	{
		mOutputView = source;
	}

	public EntertainmentNodeType.EntertainmentScreen.OutputView getOutputView()
	{
		return mOutputView;
	}

	public void setVisibleStackNode(SourceNode arg)
	{
		// Records which stacked child is currently shown; getCurrentStackNode returns it, and it
		// is null until set.
		mCurrentStackNode = arg;
	}

	public SourceNode getCurrentStackNode()
	{
		return mCurrentStackNode;
	}

	public void setOutputInstId(String arg)
	{
		mOutputInstId = arg;
	}

	public String getOutputInstId()
	{
		return mOutputInstId;
	}

	@Override
	public NodeBaseView buildNodeView(Context ctx)
	{
		// Each call creates a new view with -1 as its second argument and replaces the view
		// previously held in mNodeView.
		mNodeView = new NodeBaseView(ctx, -1);
		return mNodeView;
	}

	@Override
	public NodeBaseView getNodeView()
	{
		return mNodeView;
	}

	public void setNodeView(final View nodeView)
	{
		// Lets an existing view replace the built one; it must be a NodeBaseView or the cast
		// throws.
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
		// setMessageSender must be given a BaseFragmentImpl, or this cast throws
		// ClassCastException.
		return (BaseFragmentImpl) mMessageSender;
	}

	public SourceNode getStackParent()
	{
		return mStackParent;
	}

	public void setStackParent(SourceNode arg)
	{
		// Link to the parent node of a stack; it is null until set.
		mStackParent = arg;
	}

	public String getActiveChildLabel()
	{
		return mActiveChildLabel;
	}

	public void setActiveChildLabel(String arg)
	{
		mActiveChildLabel = arg;
	}

	public PopOverView getPopoverView()
	{
		return mPopoverView;
	}

	public void setPopoverView(PopOverView mPopoverView)
	{
		this.mPopoverView = mPopoverView;
	}

	public Boolean getIsOnlyOneVisibleChild()
	{
		// Returns null when never set, so unboxing the result directly throws.
		return isOnlyOneVisibleChild;
	}

	public void setIsOnlyOneVisibleChild(Boolean isOnlyOneVisibleChild)
	{
		this.isOnlyOneVisibleChild = isOnlyOneVisibleChild;
	}
}
