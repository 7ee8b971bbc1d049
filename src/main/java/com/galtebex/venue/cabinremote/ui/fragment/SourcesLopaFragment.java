/*
 * Shows the stacked source widgets of one source node as buttons on a LOPA image. setSourceNode
 * must come first, because onCreate resolves the matching source entry, its LOPA and its area
 * panel from that node. The view is then built once and each area gets an AreaInfo; updateNodes
 * creates node views keyed by widget id, and showNodesOnLopa places them. mEntertainmentNodeMap
 * and mAreaInfoList link areas to node views, and updateNodePosition keeps the placed views
 * upright as the container rotates. Otto events for widget visibility, cabin status and received
 * status update the nodes, rebuild the layout or leave the screen.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.WidgetVisibilityStatus;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.core.cabin.status.WidgetVisibililtyStatusEvent;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.data.beans.config.OutputViewType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.definition.WidgetVisibility;
import com.galtebex.venue.cabinremote.ui.data.AreaInfo;
import com.galtebex.venue.cabinremote.ui.data.Sources;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.processors.SourcesProcessor;
import com.galtebex.venue.cabinremote.ui.widget.LopaBaseView;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SourcesLopaFragment extends EntertainmentBaseLopaFragment {

    private SourcesProcessor mSourcesProcessor;

    public static SourcesLopaFragment newInst(String title, String context) {
        SourcesLopaFragment fragment = new SourcesLopaFragment();
        Bundle arg = new Bundle();
        arg.putString("title", title);
        arg.putString("context", context);
        fragment.setArguments(arg);

        return fragment;
    }

    /**
     * Maps widget id to each non-hidden stacked node. updateNodes fills it, updateAreaViewInfoList
     * clears it, and it is read when node views are placed and rotated.
     */
    protected Map<String, SourceNode> mEntertainmentNodeMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// These fields are derived from mSourceNode and assigned before super.onCreate, so they
    	// are set when the base onCreate executes. mSource must be found, since getSourceLopaRef
    	// and getLopaPanel dereference it.
    	mSourcesProcessor = new SourcesProcessor();
        mSource = getSource(mSourceNode);
        mLopa = getSourceLopaRef();

        mLopaAreaViews = mSource.getLopaPanel();
        mEntertainmentNodeMap = new HashMap<String, SourceNode>();

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built only once. On later calls the cached root is first detached from
        // its old parent, because Android does not allow a view that has a parent to be added to
        // another container.
        if (mRootView == null) {
            super.init(inflater, container,
                    savedInstanceState);
            updateAreaViewInfoList(mSource.getLopaPanel().getAreaView());
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }

        return mRootView;
    }

    @Override
    protected void updateNodes() {
        // An empty id means no camera instance is selected. A non-empty id must be numeric, since
        // Integer.parseInt is applied to it for each visible node.
        String instanceId = CabinRemote.getApp().getCabinProxy().getCabinStatus().getmSelectedCameraInstanceID();
        if (mSourceNode != null && mSourceNode.getStackedList() != null) {
            Sources srcNode = mSourceNode.getStackedList();
            for (byte i = 0; i < srcNode.size(); ++i) {
                SourceNode node = srcNode.get(i);
                // Hidden nodes get no view and no map entry, so showNodesOnLopa and
                // updateNodePosition skip their areas.
                if (node.isHidden()) {
                    continue;
                }
                mEntertainmentNodeMap.put(node.getWidgetId(), node);
                node.setMessageSender(this);
                node.buildNodeView(getBaseActivity());
                node.getNodeView().setColorSettings(getColorSettings());
                node.getNodeView().updateView(node);
                node.getNodeView()
                .updateStatus(node,
                        getColorSettings().getBgColor(),
                        getColorSettings().getMenuActiveColor(),
                        getColorSettings().getMenuDisabledColor());
                node.getNodeView()
                        .updateWidgetVisibilty(node, getColorSettings().getBgColor(),
                                getColorSettings().getMenuActiveColor(),
                                getColorSettings().getMenuDisabledColor());

                // Only the node whose instance matches the selected camera gets an immediate
                // status refresh here.
                if (!"".equals(instanceId) && node.getInstanceId() == Integer.parseInt(instanceId)) {

                    node.onStatusUpdate(null);
                }
            }
        }
    }

    @Override
    protected void showNodesOnLopa() {
        int pos = 0;
        // Each area whose widget ref has a node in the map gets that node's view, anchored at the
        // area rectangle's top-left corner with truncated float coordinates. On a tablet the view
        // is raised by 20 px and kept at full size; on other devices it is scaled to 80%. For
        // example, a rectangle at left 40.7, top 150.6 gives margins left 40, top 130 on a tablet,
        // and left 40, top 150 otherwise.
        for (AreaInfo loc : mAreaInfoList) {
            if (mEntertainmentNodeMap.containsKey(loc.mAreaView.getWidgetRef())) {
                View nodeView = mEntertainmentNodeMap.get(loc.mAreaView.getWidgetRef()).getNodeView();
                if (CabinRemote.getApp().getAppSettings().getTargetDeviceKind() != TargetDeviceKind.TABLET) {
                    nodeView.setScaleX(0.8f);
                    nodeView.setScaleY(0.8f);
                }

                if (CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.TABLET) {
                    pos = 20;
                }
                RectF rectF = loc.mRectF;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = (int) rectF.top - pos;
                params.leftMargin = (int) rectF.left;
                mLopaButtonContainer.addView(nodeView, params);

            }
        }

    }

    @Override
    protected void updateAreaViewInfoList(List<LopaAreaViewType.AreaView> areaViewList) {
        // Because the node map is cleared here, updateNodes must run again before any node can be
        // placed. loc.mRectF is passed to updateAreaInfo along with the area found by its area
        // ref, and showNodesOnLopa later reads it as the view position.
        mEntertainmentNodeMap.clear();
        mAreaInfoList.clear();
        for (LopaAreaViewType.AreaView area : areaViewList) {

            AreaInfo loc = new AreaInfo();
            loc.mWidgetInfo = mWidgetManager.getWidgetInfo(area.getWidgetRef());
            loc.mAreaView = area;
            loc.img = mSource.getLopaPanel().getImg();
            loc.mArea  = findAreaInfobyAreaRef(area.getAreaRef());
            updateAreaInfo(loc.mArea, loc.mRectF);
            mAreaInfoList.add(loc);
        }
    }

    @Override
    protected void updateNodePosition(boolean final_update) {
        for (AreaInfo loc : mAreaInfoList) {
            if (mEntertainmentNodeMap.containsKey(loc.mAreaView.getWidgetRef())) {
                View nodeView = mEntertainmentNodeMap.get(loc.mAreaView.getWidgetRef()).getNodeView();
                // The pivot sits at half the width and at the absolute difference of height and
                // width, so a 60 by 100 view pivots at (30, 40). Rotating by the negative of the
                // container's rotation cancels it: with the container at 90 degrees the node turns
                // by -90 and stays upright on screen.
                nodeView.setPivotX(nodeView.getWidth() / 2 );
                nodeView.setPivotY(Math.abs(nodeView.getHeight() - nodeView.getWidth()));
                nodeView.setRotation(-mLopaButtonContainer.getRotation());
                // Only the final pass corrects margins. On a tablet that pass also widens
                // mMaxBottom and mMinTop to cover every node view's bottom and top.
                if (final_update == true) {
                    if (CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.TABLET) {
                        if(mMaxBottom < nodeView.getBottom()) {
                            mMaxBottom = nodeView.getBottom();
                        }
                        if(mMinTop > nodeView.getTop()) {
                            mMinTop = nodeView.getTop();
                        }
                    }
                    correctNodesMargin(nodeView, loc);
                }
            }
        }
    }

    /**
     * Scale changes are ignored by this fragment.
     */
    @Override
    public void onScaleChanged(LopaBaseView lopa, float scaleFactor) {
    }

    @Subscribe
    public void onVisibilityChange(WidgetVisibililtyStatusEvent event) {
        processVisibilty(event.visibility);
    }

    public void processVisibilty(WidgetVisibilityStatus visibility) {
        // hideCxt stays true only when no stacked node is NORMAL, and showCxt stays true only when
        // every one is. For example, NORMAL, HIDDEN, NORMAL clears both flags, so the screen stays
        // and is rebuilt. An empty stacked list keeps hideCxt true and leaves the screen.
        boolean hideCxt = true;
        boolean showCxt = true;

        Sources stackedList = mSourceNode.getStackedList();
        for (int i = 0; i < stackedList.size(); i++) {

            SourceNode node = stackedList.get(i);
            WidgetVisibility widgetVisibility = visibility.getVisibility(node.getWidgetInfo());

            handleVisibilty(node, widgetVisibility);

            if (widgetVisibility == WidgetVisibility.NORMAL) {
                hideCxt = false;
            } else {
                showCxt = false;
            }

            // Popovers of nodes that are now disabled or hidden are dismissed, so none stays open
            // for an unavailable widget.
            if (node.isDisable() || node.isHidden()) {
                if (node.getPopoverView() != null) {
                    node.getPopoverView().dismiss();
                }
            }
        }

        if (hideCxt == true) {
        	mActivity.onBackPressed();
            return;
        }
        if (showCxt == false) {
            // The rebuild order matters: updateAreaViewInfoList clears the node map, updateNodes
            // refills it, and showNodesOnLopa reads it to re-add views to the emptied container.
            mLopaButtonContainer.removeAllViews();
            updateAreaViewInfoList(mSource.getLopaPanel().getAreaView());
            fitXY();
            updateNodes();
            showNodesOnLopa();
        }

        // If the screen was not already left above, it is also left when the output view's own
        // widget is not NORMAL, whatever the stacked nodes show.
        WidgetVisibility widgetVisibility = visibility.getVisibility(
                mConfigManager.getWidgetManager().getWidgetInfo(getOutputView().getWidgetRef()));
        if(widgetVisibility != WidgetVisibility.NORMAL) {
        	mActivity.onBackPressed();
        }
    }

    /**
     * Must be called before onCreate, which resolves the source entry from this node.
     */
    public void setSourceNode(SourceNode sourceNode) {
         mSourceNode = sourceNode;
    }

    private OutputViewType.SourceList.Source getSource(SourceNode sourceNode) {
        // A node without its own output view but with stacked children is resolved through its
        // first child. The chosen node must have an output view. The result is the source entry
        // whose widget ref equals that node's widget id, or null if none matches.
        SourceNode node = sourceNode;
        if (node.getOutputView() == null && node.getStackedList() != null && node.getStackedList().size() > 0) {
            node = node.getStackedList().get(0);
        }
        OutputViewType.SourceList.Source src = null;
        for (OutputViewType.SourceList.Source s: node.getOutputView().getSourceList().getSource()) {
            if (s.getWidgetRef().equals(node.getWidgetId())) {
                src = s;
                break;
            }
        }

        return src;
    }

    private Remoteconfiguration2.LopaMap.LopaList.Lopa getSourceLopaRef() {
        // Needs mSource, which onCreate assigns just before calling this.
        return mConfigManager.getLopaManager().getLopa(mSource.getLopaPanel().getLopaRef());
    }

    @Subscribe
    public void onStatusMessageArrived(ReceivedStatusEvent messageEvent) {
        // Both this handler and onReceivedStatus subscribe to ReceivedStatusEvent, so each such
        // event reaches the processor and, when present, the action-aware view.
        mSourcesProcessor.processStatusEvent(messageEvent);
    }

	@Override
	@Subscribe
    public void onCabinStatusEvent(CabinStatusEvent event) {
        super.onCabinStatusEvent(event);
        // Only a camera instance change is acted on. Unlike updateNodes, which refreshes only the
        // matching instance, this refreshes every stacked node, hidden ones included.
        switch (event.item) {
            case CAMERA_SELECTED_INSTANCE:
                if (mSourceNode != null && mSourceNode.getStackedList() != null) {
                    Sources srcNode = mSourceNode.getStackedList();
                    for (byte i = 0; i < srcNode.size(); ++i) {
                        SourceNode node = srcNode.get(i);
                        node.onStatusUpdate(null);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onReceivedStatus(ReceivedStatusEvent statusMessageEvent) {
        if (mActionAwareView != null) {
            mActionAwareView.onControlMessageReceived(statusMessageEvent);
        }
    }
}
