/*
 * Shows a cabin layout map with output nodes placed on it, and in selection mode lets the user
 * pick outputs for the current source, sending the picks as control messages through mCabinProxy.
 * setOutputNode must run before onCreate, which reads the layout panel and colours from that
 * output node; the source node, mode, dialog flag and map flag come from their setters too.
 * onCreateView builds the area rectangles once, updateNodes resolves each area to an
 * EntertainmentNode and decides whether it is enabled, and showNodesOnLopa attaches the node views
 * at those rectangles. Bus events for visibility, status and cabin state rebuild or adjust the
 * nodes. In map or media mode, Done sends the outputs collected in
 * OutputButtonNodeHandler.mMultipleOutputs, then waits for a matching status reply or a
 * three-second timer before leaving.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.app.ProgressDialog;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.WidgetVisibilityStatus;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.core.cabin.status.WidgetVisibililtyStatusEvent;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.data.beans.config.OutputViewType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.definition.WidgetVisibility;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.OutputBaseNode;
import com.galtebex.venue.cabinremote.ui.PAHandler;
import com.galtebex.venue.cabinremote.ui.button.OutputButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.avod.Button_AVOD;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.data.AreaInfo;
import com.galtebex.venue.cabinremote.ui.data.Entertainments;
import com.galtebex.venue.cabinremote.ui.data.OutputByZone;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.helper.OutputFragmentHelper;
import com.galtebex.venue.cabinremote.ui.processors.EntertainmentProcessor;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.LopaBaseView;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OutputLopaFragment extends EntertainmentBaseLopaFragment implements OutputFragmentHelper {

    /**
     * Applies incoming status events to the zone node map; created in onCreate.
     */
    private EntertainmentProcessor mEntertainmentProcessor;
    private OutputFragment.LaunchMode mCurrentMode;
    /**
     * Nodes currently placed on the map, keyed by widget id; cleared by updateAreaViewInfoList,
     * refilled by updateNodes, and read by the positioning methods and onDestroyView.
     */
    private Map<String, EntertainmentNode> mEntertainmentNodeMap;
    /**
     * All nodes by zone, fetched from CabinDesk on every updateNodes; null until the first
     * updateNodes, which processVisibilty checks before using it.
     */
    private OutputByZone mWidgetByZone;
    /**
     * Built only in selection mode when the source's sender is not a map panel; while null,
     * isNodeSelectable accepts every widget.
     */
    private OutputByZone mSelectableWidgetByZone;
    private OutputFragment.OnDoneButtonClickListener mOnDoneButtonClickListener;
    private WidgetInfo mAvMappingWidget;
    /**
     * When true and a Done listener is set, leaving calls that listener instead of popping the
     * back stack.
     */
    private boolean IsDialog;

    private String currentSourceWidTypName;
    private Integer currentSourceInstance;
    /**
     * Source widget type names containing this text skip the source-list filter in updateNodes.
     */
    private String mapModeDest = "MAPMODES";
    /**
     * Set by onStatusMessageArrived when an AVOD source reports Audio, and reset to false on every
     * status event.
     */
    private boolean IsAVODAudio;
    /**
     * Non-null only while a send from selectMultipleOutputs waits for a status reply; the Done
     * handler leaves at once when it is still null after sending.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Fallback timer started with each send; cancelled when a status reply closes the dialog
     * first.
     */
    private Timer mTimer;
    /**
     * Set only by showActionBarRightText, so showOrHideDoneButton relies on selection mode having
     * built the action bar.
     */
    private TextView mDoneButton;
    private boolean mIsMapNode = false;
    /**
     * Must be set through setOutputNode before onCreate, which reads its layout panel and colours.
     */
    private OutputBaseNode mOutputNode = null;

    /**
     * Stores the title and context strings as fragment arguments; the output node, source node and
     * mode still have to be set through the setters.
     */
    public static OutputLopaFragment newInst(String title, String context) {
        OutputLopaFragment fragment = new OutputLopaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", context);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The first panel of the output node supplies the area views; getOutputLopaRef reads its
        // lopa ref, so this assignment must come before the next line.
        mLopaAreaViews = (LopaAreaViewType) mOutputNode.getLopaPanel().get(0);
        mLopa = getOutputLopaRef();
        mEntertainmentNodeMap = new HashMap<String, EntertainmentNode>();
        // The first widget with id "101"; it is registered with the cabin proxy in onResume and
        // unregistered in onPause.
        mAvMappingWidget = mConfigManager.getWidgetManager().getFirstWidget("101");
        mEntertainmentProcessor = new EntertainmentProcessor();
        // Copies colours from mOutputNode, so it also needs the output node set beforehand.
        initColorSettings();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On first creation the base builds the layout and the area rectangles are computed; when
        // the fragment returns from the back stack the kept root view is reused instead.
        if (mRootView == null) {
            super.init(inflater, container, savedInstanceState);
            updateAreaViewInfoList(mLopaAreaViews.getAreaView());
        } else {
            // Points every placed node's message sender back at this fragment before the kept view
            // is shown again.
            updateNodesMessageSender();
            // A view can have only one parent, so it is detached from its old container; attaching
            // it again while still parented would throw.
            if (mRootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Clears the long-press state of source buttons as the view goes away.
        SourceButtonNodeHandler.setLongPress(false);
        super.onDestroyView();
        // Selection-mode filtering in updateNodes may have disabled nodes; this clears the
        // disabled flag on every mapped node.
        if (mEntertainmentNodeMap != null && getCurrentMode() == OutputFragment.LaunchMode.SELECTION) {
            for (String key : mEntertainmentNodeMap.keySet()) {
                (mEntertainmentNodeMap.get(key)).setDisable(false);
            }
        }
    }

    /**
     * Sends every output collected in OutputButtonNodeHandler.mMultipleOutputs and then drops the
     * list. Outside map mode, each output gets a main-source-select control carrying its sender's
     * current source id; in map mode, each output gets control 327 with the chosen map mode id
     * and, if a MONITORMAP widget shares its instance, a source select naming that widget.
     */
    private void selectMultipleOutputs() {

        // With nothing to send, no dialog or timer is created, so the Done handler leaves at once.
        if (OutputButtonNodeHandler.mMultipleOutputs == null
                || OutputButtonNodeHandler.mMultipleOutputs.size() == 0) {
            return;
        }
        SourceNode curSrcNode = null;
        // In demo mode no dialog is shown, so the Done handler leaves right after sending; the
        // timer below still fires but finds no dialog to close.
        if (!CabinRemote.getApp().getAppStatus().isInDemo()) {
            mProgressDialog = ProgressDialog.show(mActivity, null, null, true,
                    false);
            mProgressDialog.setContentView(R.layout.progress_layout);
        }
        mTimer = new Timer();
        // After 3000 ms this closes the dialog and leaves, unless a matching status reply has
        // already done so.
        mTimer.schedule(new CloseDialogTimerTask(), 3000);

        for (EntertainmentNode sourceNode : OutputButtonNodeHandler.mMultipleOutputs) {
            if (sourceNode != null) {
                if (!isMapNode()) {
                    // The node's message sender must implement OutputFragmentHelper or this cast
                    // throws; outputs whose sender has no current source are skipped.
                    OutputFragmentHelper nodeMessagesender = ((OutputFragmentHelper) sourceNode
                            .getMessageSender());
                    SourceNode srcNode = nodeMessagesender
                            .getCurrentSourceNode();
                    if (srcNode != null) {
                        EntertainmentNodeType.EntertainmentScreen.OutputView outputNodeView = sourceNode.getOutputView();
                        WidgetInfo widget = CabinRemote.getApp()
                                .getConfigManager().getWidgetManager()
                                .getWidgetInfo(outputNodeView.getWidgetRef());
                        // The control id is derived from the type id of the output's own widget.
                        int controlId = IdValue
                                .getControlId_MAIN_SOURCE_SELECT(widget
                                        .getTypeInfo().getIdInt());
                        // Keeps the last source sent, which the step after the loop checks.
                        curSrcNode = srcNode;
                        mCabinProxy.control(widget, controlId, srcNode.getId(),
                                ButtonStatus.NONE
                                        .getValue());
                    }
                } else {
                    String Destination = "";
                    if (sourceNode.getWidgetInfo() != null) {
                        int controlId = 0;
                        // Control 327 carries the id of the map mode chosen in
                        // MapNodePanelFragment to this output's widget.
                        mCabinProxy.control(sourceNode.getWidgetInfo(), 327,
                                MapNodePanelFragment.getMapMode().getId(),
                                ButtonStatus.NONE.name());
                        // Find the moving-map widget with the same instance as this output
                        List<Remoteconfiguration2.WidgetList.Widget> widgetList = CabinRemote
                                .getApp().getConfigManager().getWidgetManager()
                                .getWidgetListByType("MONITORMAP");
                        for (Remoteconfiguration2.WidgetList.Widget widget : widgetList) {
                            // Example: an output whose widget has instance 2 matches the
                            // MONITORMAP widget with instance 2; if that widget's type id is M,
                            // the destination becomes "M.2".
                            if (widget.getInstance() == sourceNode
                                    .getWidgetInfo().getInstanceIdInt()) {
                                WidgetInfo widInfo = CabinRemote.getApp()
                                        .getConfigManager()
                                        .getWidgetManager()
                                        .getWidgetInfo(widget.getId());
                                Destination = widInfo.getTypeInfo().getId()
                                        + "." + widget.getInstance();
                                break;
                            }
                        }
                        // If no MONITORMAP widget shares the instance, no source select is sent
                        // for this output.
                        if (!Destination.isEmpty()) {
                            controlId = IdValue
                                    .getControlId_MAIN_SOURCE_SELECT(sourceNode
                                            .getWidgetInfo().getTypeInfo()
                                            .getIdInt());
                            mCabinProxy.control(sourceNode.getWidgetInfo(),
                                    controlId, Destination, null);
                        }
                    }

                }
            }
        }
        // Only the last source sent is checked; when it is a SATTV widget, it also gets control
        // 157 in the pressed state.
        if (curSrcNode != null) {
            if (curSrcNode.getWidgetTypeName().equals("SATTV")) {
                mCabinProxy.control(curSrcNode.getWidgetInfo(), 157, "",
                        ButtonStatus.PRESSED.getValue());
            }
        }
        // The list is emptied and set to null, so a repeat call returns early until the list is
        // filled again.
        OutputButtonNodeHandler.mMultipleOutputs.clear();
        OutputButtonNodeHandler.mMultipleOutputs = null;

    }

    /**
     * In map mode, or for a media node outside the standard role, shows a Cancel label that leaves
     * without sending anything.
     */
    private void showActionBarLeftText(View rootView) {
        if (isMapNode()
                || (CabinDesk.isMediaNode && !CabinDesk.isStdRole)) {
            TextView textview = (TextView) mRootView
                    .findViewById(R.id.tv_actionbar_left);
            String leftStr = mResourceManager
                    .getString("label_cancel");
            UITool.setAlphaSelector(textview);
            textview.setText(Localization.localize(leftStr));
            textview.setTextColor(mColorSetting.getFgColor());
            textview.setVisibility(View.VISIBLE);
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleDoneCancelButtonForMedia();
                }
            });
        }
    }

    /**
     * Shows the Done label. It is enabled only when the current source's id is among the values of
     * MediaFragment.mMediaNowPlayingMap; otherwise it is disabled and dimmed to 0.4 alpha.
     */
    private void showActionBarRightText(View rootView) {
        mDoneButton = (TextView) rootView
                .findViewById(R.id.tv_actionbar_right);
        String rightStr = mResourceManager
                .getString("label_done");
        UITool.setAlphaSelector(mDoneButton);
        mDoneButton.setText(Localization.localize(rightStr));
        mDoneButton.setTextColor(mColorSetting.getFgColor());
        mDoneButton.setVisibility(View.VISIBLE);
        if (MediaFragment.mMediaNowPlayingMap != null
                && MediaFragment.mMediaNowPlayingMap
                .containsValue(mSourceNode.getId())) {
            mDoneButton.setEnabled(true);
            mDoneButton.setAlpha(1.0F);
        } else {
            mDoneButton.setEnabled(false);
            mDoneButton.setAlpha(0.4F);
        }
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the standard case Done only closes the screen: through the dialog listener
                // when launched as a dialog, otherwise by popping the back stack.
                if (!isMapNode()
                        && (!CabinDesk.isMediaNode || CabinDesk.isStdRole)) {
                    if (isDialog()
                            && getOnDoneButtonClickListener() != null) {
                        getOnDoneButtonClickListener().onDoneButtonClick();
                    } else {
                        getBaseActivity().popBackStackImmediate();
                    }
                } else {
                    // In map or media mode the selections are sent first; if a dialog is showing,
                    // leaving waits for a status reply or the timer.
                    selectMultipleOutputs();
                    if (mProgressDialog == null) {
                        handleDoneCancelButtonForMedia();
                    }
                }
            }
        });
    }

    @Override
    protected void updateNodes() {
        mWidgetByZone = CabinDesk.getInst().getEntNodesByZone();
        // In selection mode a current source node is required here; outputs are narrowed by source
        // only when that source's sender is not a map panel.
        if (getCurrentMode() == OutputFragment.LaunchMode.SELECTION
                && !(getCurrentSourceNode().getMessageSender() instanceof MapNodePanelFragment)) {
            mSelectableWidgetByZone = CabinDesk.getInst()
                    .getOutputsBySource(getCurrentSourceNode());
        }

        for (Remoteconfiguration2.LopaMap.LopaList.Lopa.Area area : mArea) {
            EntertainmentNode entNode = getEntNode(area.getId());
            // Areas with no matching output node are skipped and never placed.
            if (entNode == null) {
                continue;
            }
            entNode.buildNodeView(getBaseActivity());
            WidgetVisibilityStatus visStatus = mCabinProxy
                    .getWidgetVisibilityStatus();
            WidgetVisibility vis = visStatus.getVisibility(entNode
                    .getWidgetInfo());
            // For AVOD audio, outputs of type id 4 whose label differs from the source's output
            // label are disabled; the DISABLED visibility is not applied in this branch.
            if (IsAVODAudio) {
                if (entNode.getWidgetInfo().getTypeIdInt() == 4
                        && !entNode
                        .getOutputView()
                        .getLabel()
                        .equalsIgnoreCase(
                                getCurrentSourceNode().getOutputView()
                                        .getLabel())) {
                    entNode.setDisable(true);
                }
            } else {
                // Otherwise a node is disabled exactly when its widget visibility is DISABLED.
                entNode.setDisable(vis == WidgetVisibility.DISABLED ? true : false);
            }
            if (!entNode.isDisable()) {
                if (getCurrentSourceNode() != null) {
                    currentSourceWidTypName = getCurrentSourceNode()
                            .getWidgetTypeName();
                    currentSourceInstance = getCurrentSourceNode()
                            .getInstanceId();
                    // Sources whose type name contains MAPMODES, and sources missing a type name
                    // or an instance, skip the source-list filter.
                    if (currentSourceWidTypName != null
                            && currentSourceInstance != null
                            && !currentSourceWidTypName.contains(mapModeDest)) {
                        // Disable the output unless it lists the current source among its sources
                        boolean IsIntance = true;
                        // Example: for a SATTV source with instance 1, the node stays enabled if
                        // any entry in its source list refers to a widget with type ref sattv (any
                        // case) and instance 1; with no match the node is disabled.
                        for (OutputViewType.SourceList.Source src : entNode
                                .getOutputView().getSourceList().getSource()) {
                            Remoteconfiguration2.WidgetList.Widget widget = CabinRemote.getApp()
                                    .getConfigManager().getWidgetManager()
                                    .getWidgetById(src.getWidgetRef());
                            if (widget != null) {
                                if (currentSourceWidTypName
                                        .equalsIgnoreCase(widget
                                                .getWidgetTypeRef())
                                        && currentSourceInstance.equals(widget
                                        .getInstance())) {
                                    IsIntance = false;
                                    break;
                                }
                            } else {
                                // An entry whose widget cannot be found sets the flag to the
                                // node's current state, which is enabled in this branch.
                                IsIntance = entNode.isDisable();
                            }
                        }
                        entNode.setDisable(IsIntance);
                    }
                }
            }
            TextView sourceText = (TextView) entNode.getNodeView().findViewById(
                    R.id.tv_source_string);
            sourceText.setVisibility(View.VISIBLE);
            // Node events now come back to this fragment through the OutputFragmentHelper methods.
            entNode.setMessageSender(this);

            entNode.getNodeView().setColorSettings(getColorSettings());
            entNode.getNodeView().updateView(entNode);
            entNode.getNodeView().updateStatus(
                    entNode,
                    getColorSettings().getBgColor(),
                    getColorSettings().getMenuActiveColor(),
                    getColorSettings().getMenuDisabledColor());

            entNode.getNodeView().updateWidgetVisibilty(
                    entNode,
                    getColorSettings().getBgColor(),
                    getColorSettings().getMenuActiveColor(),
                    getColorSettings().getMenuDisabledColor());

            // Keyed by widget id; updateNodePosition and showNodesOnLopa look nodes up by the area
            // view's widget ref, so the two values must agree.
            mEntertainmentNodeMap.put(entNode.getWidgetInfo().getId(), entNode);
        }

        // Selection mode hides the footer, back arrow and top buttons and shows the Cancel and
        // Done labels in their place.
        if (getCurrentMode() == OutputFragment.LaunchMode.SELECTION) {
            View footerContainer = mRootView
                    .findViewById(R.id.footer_container);
            footerContainer.setVisibility(View.GONE);
            View backBtn = mRootView.findViewById(R.id.iv_actionbar_back);
            backBtn.setVisibility(View.GONE);
            View topButtonBar = mRootView
                    .findViewById(R.id.actionbar_top_right);
            topButtonBar.setVisibility(View.GONE);
            showActionBarLeftText(mRootView);
            showActionBarRightText(mRootView);

        }

    }

    private void updateNodesMessageSender() {
        if (mEntertainmentNodeMap != null) {
            for (String key : mEntertainmentNodeMap.keySet()) {
                (mEntertainmentNodeMap.get(key)).setMessageSender(this);
            }
        }
    }

    /**
     * Returns the first node in any zone whose output view refers to the given widget id, or null.
     * Each node checked along the way, the match included, is set inactive.
     */
    private EntertainmentNode getEntNode(String scdWidId) {

        for (String key : mWidgetByZone.keys()) {
            Entertainments entList = mWidgetByZone.get(key);
            for (int i = 0; i < entList.size(); i++) {
                EntertainmentNode entNode = entList.get(i);
                entNode.setActive(false);
                if (entNode.getOutputView() != null
                        && scdWidId.equals(entNode.getOutputView()
                        .getWidgetRef())) {
                    return entNode;
                }
            }
        }
        return null;
    }

    /**
     * True when no selectable map exists, as outside selection mode; otherwise true only if some
     * selectable node's output view refers to the id.
     */
    private boolean isNodeSelectable(String scdWidId) {
        if (mSelectableWidgetByZone == null) {
            return true;
        }

        for (String key : mSelectableWidgetByZone.keys()) {
            Entertainments entList = mSelectableWidgetByZone.get(key);
            for (int i = 0; i < entList.size(); i++) {
                EntertainmentNode entNode = entList.get(i);
                if (entNode.getOutputView() != null
                        && scdWidId.equals(entNode.getOutputView()
                        .getWidgetRef())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Subscribe
    public void onVisibilityChange(WidgetVisibililtyStatusEvent visibilityEvent) {
        processVisibilty(visibilityEvent.visibility);
    }

    /**
     * Applies a new visibility snapshot to each node. If the current source's own output becomes
     * disabled or hidden, the screen closes and nothing is rebuilt; otherwise the whole map is
     * rebuilt.
     */
    public void processVisibilty(WidgetVisibilityStatus visibility) {
        if (mWidgetByZone != null) {
            for (String key : mWidgetByZone.keys()) {
                Entertainments entList = mWidgetByZone.get(key);
                for (int i = 0; i < entList.size(); i++) {
                    WidgetVisibility vis = visibility
                            .getVisibility(entList.get(i).getWidgetInfo());
                    handleVisibilty(entList.get(i), vis);
                    // Dereferences mSourceNode, so a source node must be set by the time
                    // visibility events arrive.
                    if (mSourceNode.getOutputView() != null) {
                        if ((entList
                                .get(i)
                                .getOutputView()
                                .getWidgetRef()
                                .equalsIgnoreCase(mSourceNode.getOutputView()
                                        .getWidgetRef()))
                                && (vis == WidgetVisibility.DISABLED || vis == WidgetVisibility.HIDDEN)) {
                            if (isDialog()
                                    && getOnDoneButtonClickListener() != null) {
                                getOnDoneButtonClickListener()
                                        .onDoneButtonClick();
                            } else {
                                getBaseActivity().popBackStackImmediate();
                            }

                            return;
                        }
                    }

                }

            }
            // The order matters: rebuilding the area list clears mEntertainmentNodeMap,
            // updateNodes fills it again, and showNodesOnLopa needs it filled to place views.
            mLopaButtonContainer.removeAllViews();
            updateAreaViewInfoList(mLopaAreaViews.getAreaView());
            fitXY();
            updateNodes();
            showNodesOnLopa();
        }
        // This check runs even before any nodes exist. While PA or the briefer is active, an open
        // popover is dismissed and PAHandler is handed this fragment.
        if (CabinRemote.getApp().getCabinProxy().getCabinStatus().isPaActive() || CabinRemote.getApp().getCabinProxy().getCabinStatus().isBrieferActive()) {
            if (mPopOverView != null) {
                mPopOverView.dismiss();
            }
            PAHandler.getInst().handlePA(this);
        }

    }

    /**
     * Needs mLopaAreaViews already set, since the lopa is looked up by its lopa ref.
     */
    private Remoteconfiguration2.LopaMap.LopaList.Lopa getOutputLopaRef() {
        return mConfigManager.getLopaManager().getLopa(mLopaAreaViews.getLopaRef());
    }

    public void setCurrentSourceNode(SourceNode srcNode) {
        mSourceNode = srcNode;
    }

    @Override
    public SourceNode getCurrentSourceNode() {
        return mSourceNode;
    }

    @Override
    public OutputFragment.LaunchMode getCurrentMode() {
        return mCurrentMode;
    }

    public void setCurrentMode(OutputFragment.LaunchMode mode) {
        mCurrentMode = mode;
    }

    @Override
    protected void updateNodePosition(boolean updateMargins) {
        View itemView = null;
        for (AreaInfo item : mAreaInfoList) {
            if (mEntertainmentNodeMap.containsKey(item.mAreaView.getWidgetRef())) {
                itemView = ((mEntertainmentNodeMap
                        .get(item.mAreaView.getWidgetRef())).getNodeView());
                itemView.setRotation(-mLopaButtonContainer.getRotation());

                if (updateMargins) {
                    // On tablets a margin pass also stretches mMaxBottom and mMinTop to the lowest
                    // bottom and highest top among the nodes.
                    if (CabinRemote.getApp().getAppSettings()
                            .getTargetDeviceKind() == TargetDeviceKind.TABLET) {
                        if (mMaxBottom < itemView.getBottom()) {
                            mMaxBottom = itemView.getBottom();
                        }
                        if (mMinTop > itemView.getTop()) {
                            mMinTop = itemView.getTop();
                        }
                    }
                    correctNodesMargin(itemView, item);
                }
            }
        }
    }

    @Override
    protected void showNodesOnLopa() {
        View itemView = null;
        for (AreaInfo item : mAreaInfoList) {
            if (mEntertainmentNodeMap.containsKey(item.mAreaView.getWidgetRef())) {

                itemView = ((mEntertainmentNodeMap
                        .get(item.mAreaView.getWidgetRef())).getNodeView());
                // Phones always scale nodes to 70 percent; tablets do so only in selection mode.
                if (CabinRemote.getApp().getAppSettings()
                        .getTargetDeviceKind() != TargetDeviceKind.TABLET) {
                    itemView.setScaleX(0.7f);
                    itemView.setScaleY(0.7f);
                }
                if (CabinRemote.getApp().getAppSettings()
                        .getTargetDeviceKind() == TargetDeviceKind.TABLET) {
                    if (getCurrentMode() == OutputFragment.LaunchMode.SELECTION) {
                        itemView.setScaleX(0.7f);
                        itemView.setScaleY(0.7f);
                    }
                }
                // A fresh output button layout is inflated only to measure the width used in the
                // layout params.
                View currentFrame = mInflater.inflate(
                        R.layout.button_output_layout, null);
                RectF rectF = item.mRectF;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        getViewWidth(currentFrame),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The area rectangle's top-left corner, truncated to whole pixels, becomes the
                // node's margins in the container.
                lp.topMargin = (int) rectF.top;
                lp.leftMargin = (int) rectF.left;
                // Views that already have a parent are skipped, so repeated calls never add a node
                // twice.
                if (itemView.getParent() == null) {
                    mLopaButtonContainer.addView(itemView, lp);
                }

            }
        }
    }

    @Override
    protected void updateAreaViewInfoList(List<LopaAreaViewType.AreaView> areaViewList) {
        mEntertainmentNodeMap.clear();
        mAreaInfoList.clear();
        AreaInfo item = null;
        for (LopaAreaViewType.AreaView area : areaViewList) {
            item = new AreaInfo();
            item.mWidgetInfo = mWidgetManager.getWidgetInfo(area
                    .getWidgetRef());
            item.mAreaView = area;
            item.mArea = findAreaInfobyAreaRef(area.getAreaRef());
            // Fills the item's rectangle from the area's geometry; showNodesOnLopa later uses it
            // for the margins.
            updateAreaInfo(item.mArea, item.mRectF);
            mAreaInfoList.add(item);
        }

    }

    public OutputFragment.OnDoneButtonClickListener getOnDoneButtonClickListener() {
        return mOnDoneButtonClickListener;
    }

    @Override
    public void setOnDoneButtonClickListener(
            OutputFragment.OnDoneButtonClickListener mOnDoneButtonClickListener) {
        this.mOnDoneButtonClickListener = mOnDoneButtonClickListener;
    }

    public boolean isDialog() {
        return IsDialog;
    }

    @Override
    public void setDialog(boolean isLaunchAsDialog) {
        IsDialog = isLaunchAsDialog;
    }

    /**
     * Copies every colour from the output node into a new ColorSetting, which updateNodes and the
     * action bar labels use.
     */
    private void initColorSettings() {
        mColorSetting = ColorSetting.newIntance();
        mColorSetting.setBgColor(mOutputNode.getBgColor());
        mColorSetting.setFgColor(mOutputNode.getFgColor());
        mColorSetting.setMenuActiveColor(mOutputNode.getMenuActiveColor());
        mColorSetting.setMenuBgColor(mOutputNode.getMenuBgColor());
        mColorSetting.setTfColor(mOutputNode.getTfColor());
        mColorSetting.setTbColor(mOutputNode.getTbColor());
        mColorSetting.setMenuWarningColor(mOutputNode.getMenuWarningColor());
        mColorSetting.setMenuDisabledColor(mOutputNode.getMenuDisabledColor());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the widget is registered only while the
        // fragment is resumed.
        mCabinProxy.register(mAvMappingWidget);
    }

    @Override
    public void onPause() {
        super.onPause();
        mCabinProxy.unregister(mAvMappingWidget);
    }

    @Subscribe
    public void onStatusMessageArrived(ReceivedStatusEvent statusEvent) {
        mEntertainmentProcessor.processStatusEvent(statusEvent, mWidgetByZone,
                mCurrentMode, this);
        // Cleared on every event, so the audio filtering stays on only while the latest event
        // reports it.
        IsAVODAudio = false;
        if (getCurrentSourceNode() instanceof Button_AVOD) {
            // Only control 257 from the current AVOD source's own widget instance, with the value
            // Audio in any case, turns on audio filtering and rebuilds the nodes.
            if (statusEvent.response.getControlIdInt() == 257
                    && getCurrentSourceNode().getWidgetInfo()
                    .getWidgetInstanceKey()
                    .equalsIgnoreCase(statusEvent.response.getWidgetInstanceKey())
                    && "Audio".equalsIgnoreCase(statusEvent.response.getValue())) {
                IsAVODAudio = true;
                updateNodes();
                showNodesOnLopa();
            }
        }
        if (isMapNode()
                || (CabinDesk.isMediaNode && !CabinDesk.isStdRole)) {
            // In map or media mode, a reply with control 230, 10 or 322 while the dialog is
            // showing ends the wait: the timer is cancelled, the dialog closed and the screen
            // left.
            if (statusEvent.response.getControlIdInt() == 230
                    || statusEvent.response.getControlIdInt() == 10
                    || statusEvent.response.getControlIdInt() == 322) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                    handleDoneCancelButtonForMedia();
                }
            }

        }
    }

    // Closes the progress dialog when no matching status reply has arrived in time
    class CloseDialogTimerTask extends TimerTask {
        @Override
        public void run() {
            // The timer runs on its own thread; posting moves the close onto the UI thread, where
            // status replies are handled. It closes only if a status reply has not already
            // dismissed the dialog.
            handler.post(new Runnable() {
                public void run() {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mTimer.cancel();
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                        handleDoneCancelButtonForMedia();
                    }
                }
            });
        }
    }

    /**
     * Leaves the screen through the dialog listener when launched as a dialog with a listener,
     * otherwise by popping the back stack.
     */
    private void handleDoneCancelButtonForMedia() {
        if (isDialog() && getOnDoneButtonClickListener() != null) {
            getOnDoneButtonClickListener().onDoneButtonClick();
        } else {
            getBaseActivity().popBackStackImmediate();
        }
    }

    /**
     * Done is disabled only when show is false and the current source is not now playing. Example:
     * show false with the source id in mMediaNowPlayingMap still leaves Done enabled.
     */
    public void showOrHideDoneButton(boolean show) {
        if (!show && (MediaFragment.mMediaNowPlayingMap == null || !MediaFragment.mMediaNowPlayingMap.containsValue(mSourceNode.getId()))) {
            mDoneButton.setAlpha(0.4F);
            mDoneButton.setEnabled(false);
        } else {
            mDoneButton.setAlpha(1.0F);
            mDoneButton.setEnabled(true);
        }
    }

    @Override
    @Subscribe
    public void onCabinStatusEvent(CabinStatusEvent cabinStateEvent) {
        super.onCabinStatusEvent(cabinStateEvent);
    }

    @Override
    public void onScaleChanged(LopaBaseView lopaBaseView,
                               float scaleFactor) {

    }

    /**
     * Map mode switches Done to sending map modes and shows the Cancel label.
     */
    public void setMapNode(boolean isMapNode) {
        this.mIsMapNode = isMapNode;
    }

    @Override
    public boolean isMapNode() {
        return mIsMapNode;
    }

    public void setOutputNode(OutputBaseNode outputNode) {
        this.mOutputNode = outputNode;
    }

}
