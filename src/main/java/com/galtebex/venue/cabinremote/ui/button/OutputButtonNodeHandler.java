/*
 * Handles taps on output buttons, choosing behaviour from the launch mode of the fragment that
 * sent the node. In CLICK mode it opens a source list or the current media source's panel. In
 * SELECTION mode it toggles the node in a multi-output list, sends map mode commands, or routes
 * the current source to this output. Any other mode shows a popover. The static mMultipleOutputs
 * list is shared by every handler instance and is cleared by SourceButtonNodeHandler when output
 * selection opens from the media panel; helper methods check widget visibility and search the
 * per-output media source tree.
 */
package com.galtebex.venue.cabinremote.ui.button;

import android.view.View;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.WidgetVisibilityStatus;
import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.definition.WidgetVisibility;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.button.mapmode.Button_MAPMODE;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.Sources;
import com.galtebex.venue.cabinremote.ui.data.SourcesByCat;
import com.galtebex.venue.cabinremote.ui.data.SourcesByOutput;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.fragment.MapNodePanelFragment;
import com.galtebex.venue.cabinremote.ui.fragment.MediaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.OutputFragment;
import com.galtebex.venue.cabinremote.ui.fragment.OutputLopaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.SourcesFragment;
import com.galtebex.venue.cabinremote.ui.helper.OutputFragmentHelper;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.PopoverViewOnClickOfOutputNode;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;

import java.util.ArrayList;
import java.util.List;

public abstract class OutputButtonNodeHandler extends AbstractButtonNodeHandler {

    protected OutputButtonNodeHandler(AbstractNode node) {
        super(node);
    }

    /**
     * Shared selection of outputs across all output handlers, created lazily on first use; a
     * node's presence here is kept in step with its active flag by handleClick and selectNode.
     */
    public static ArrayList<EntertainmentNode> mMultipleOutputs;
    /**
     * Both lookups run once, when the handler is constructed, so the app proxy and CabinDesk must
     * already be available by then.
     */
    private WidgetVisibilityStatus widgetVisibility = CabinRemote.getApp().getCabinProxy().getWidgetVisibilityStatus();
    private SourcesByOutput mSourcesByOutput = CabinDesk.getInst().getSourcesByOutput();

    /**
     * send the current source node of the node's sender to the node's output
     *
     * @return always true
     */
    protected boolean selectOutput(EntertainmentNode entNode) {
        // A null node sends nothing, but the method still returns true.
        if (entNode != null) {
            // Unchecked cast: callers must only pass nodes whose sender implements
            // OutputFragmentHelper.
            OutputFragmentHelper outFragHelper = (OutputFragmentHelper) entNode.getMessageSender();
            SourceNode currentNode = outFragHelper.getCurrentSourceNode();
            if (currentNode != null) {
                EntertainmentNodeType.EntertainmentScreen.OutputView outputView = entNode.getOutputView();
                // The output view's widget reference is resolved to the widget that receives the
                // control messages.
                WidgetInfo widgetInfo = mWidgetManager.getWidgetInfo(outputView.getWidgetRef());

                // The select subcommand is derived from the output widget's type id, so different
                // output widget types can receive different subcommands.
                int subcommand = IdValue.getControlId_MAIN_SOURCE_SELECT(widgetInfo.getTypeInfo().getIdInt());
                // Only for subcommand 45 with a map mode button as the current source is an extra
                // control 327 carrying the map mode id sent, and it always goes out before the
                // source select below.
                if (subcommand == 45) {
                    /**
                     * handle the situation of selecting the map mode destination button
                     */
                    if (currentNode instanceof Button_MAPMODE) {
                        mCabinProxy.control(widgetInfo, 327, ((Button_MAPMODE) currentNode).getMapModeId(), null);
                    }
                }

                // Sent whenever a current source exists, including after the map mode command,
                // with the source id as the payload.
                mCabinProxy.control(widgetInfo, subcommand, currentNode.getId(), null);
            }
        }
        return true;
    }

    protected void handleClick(View v) {
        // Clicks from any sender that is not an OutputFragmentHelper are ignored.
        if (getNode().getMessageSender() instanceof OutputFragmentHelper) {

            OutputFragmentHelper outFragHelper = (OutputFragmentHelper) getNode().getMessageSender();

            boolean isMapNode = WidgetHelper.isMonitorMap(getNode().getMainSourceInstId());
            if (outFragHelper.getCurrentMode() == OutputFragment.LaunchMode.CLICK) {
                // In CLICK mode, a map output tapped inside the media panel does nothing unless
                // the media panel currently reports a map source.
                if (isMapNode && getNode().getMessageSender() instanceof MediaFragment && !MediaFragment.IsMapSource()) {
                    return;
                }
                // The media panel branch applies only when the desk is in media node mode and the
                // role is not the standard one.
                if (CabinDesk.isMediaNode && !CabinDesk.isStdRole) {
                    /** go to media source panel after selected the button which belongs to the media panel */
                    /** find current media source node */
                    SourceNode currentNode = outFragHelper.getCurrentSourceNode();
                    /** if can't find source node, then do nothing */
                    if (currentNode == null) {
                        // With no current source there is nothing to show or route, so the tap is
                        // dropped.
                        return;
                    }

                    ((SourceNode) currentNode).setMessageSender(getNode().getMessageSender());
                    // The source's view is reused if already built; otherwise it is built from the
                    // clicked view's context so that its back type can be read.
                    NodeBaseView view = ((SourceNode) currentNode).getNodeView();
                    if (view == null) {
                        /** if can't find source view, dynamic create the view */
                        view = ((SourceNode) currentNode).buildNodeView(v.getContext());
                    }

                    /** record the selected output node view in media panel */
                    ((MediaFragment) getNode().getMessageSender()).setClickedOutputView(getNode());
                    // A back type other than SIMPLE means the source has a child panel to show;
                    // SIMPLE means it has none, so the source's handler opens output selection
                    // directly. The line before this one assumes the sender is a MediaFragment.
                    if (view.getBackType() != BackType.SIMPLE) {
                        /** show the node view */
                        ((SourceShowView) getNode().getMessageSender()).showView(v, ((SourceNode) currentNode));
                    } else {
                        /** do source selection action, cuz no child panel under this source stack */
                        ((SourceButtonNodeHandler) currentNode.getButtonHandler()).selectOutputs();
                    }
                } else {
                    //current mode is not in media panel
                    String category = mCabinProxy.getContextManager().getActiveContext();
                    // Outside the media panel, a source list titled with the output's text opens
                    // in the active context. It is given this output view and entertainment node
                    // so that the chosen source can be routed back to this output.
                    SourcesFragment fragment = SourcesFragment.newInst(getNode().getText(), category);
                    fragment.setOutputView(getNode().getOutputView());
                    fragment.setEntNode(((OutputFragmentHelper) getNode().getMessageSender()).getEntNode());
                    getNode().getMessageSender().getBaseActivity().replaceFragment(R.id.home_fragment_container, fragment, BaseFragmentImpl.AnimationType.LEFT_RIGHT);
                }
            } else if (outFragHelper.getCurrentMode() == OutputFragment.LaunchMode.SELECTION) {
                // Map mode inside a LOPA output fragment toggles membership. For example, a first
                // tap adds the node, marks it active and shows Done; a second tap removes it,
                // leaving an empty list, so Done is hidden again.
                if (outFragHelper instanceof OutputLopaFragment && ((OutputLopaFragment) outFragHelper).isMapNode()) {
                    if (mMultipleOutputs == null) {
                        mMultipleOutputs = new ArrayList<>();
                    }

                    if (mMultipleOutputs.contains(getNode())) {
                        mMultipleOutputs.remove(getNode());
                        getNode().setActive(false);
                    } else {
                        mMultipleOutputs.add(getNode());
                        getNode().setActive(true);
                    }
                    if (getNode().getMessageSender() instanceof OutputLopaFragment) {
                        OutputLopaFragment frag = (OutputLopaFragment) getNode().getMessageSender();
                        // The Done button stays visible only while at least one output is
                        // selected.
                        if (mMultipleOutputs.size() == 0) {
                            frag.showOrHideDoneButton(false);
                        } else {
                            frag.showOrHideDoneButton(true);
                        }
                    }
                    /** update the node background color */
                    WidgetHelper.updateBackground(getNode(),getNode().getMessageSender().getColorSettings().getBgColor(),
                            getNode().getMessageSender().getColorSettings().getMenuActiveColor(),
                            getNode().getMessageSender().getColorSettings().getMenuDisabledColor());

                } else if (outFragHelper.isMapNode()) {
                    // A map node outside a LOPA fragment first sends control 327 with the map mode
                    // id held by MapNodePanelFragment and status NONE. It then finds the matching
                    // monitor map.
                    EntertainmentNode node = getNode();
                    if (node.getWidgetInfo() != null) {
                        CabinRemote.getApp().getCabinProxy().control(
                                node.getWidgetInfo(),
                                327,
                                MapNodePanelFragment.getMapMode().getId(),
                                ButtonStatus.NONE.name());

                        StringBuilder builder = new StringBuilder();
                        // The MONITORMAP widget whose instance equals this node's widget instance
                        // gives an id of the form type id, dot, instance; for example, type id T
                        // with instance 4 gives "T.4". Only the first match is used.
                        List<Remoteconfiguration2.WidgetList.Widget> monitorMapInfoList = CabinRemote.getApp().getConfigManager().getWidgetManager().getWidgetListByType("MONITORMAP");
                        for (Remoteconfiguration2.WidgetList.Widget info : monitorMapInfoList) {
                            if (info.getInstance() == node.getWidgetInfo().getInstanceIdInt()) {
                                builder.append(CabinRemote.getApp().getConfigManager().getWidgetManager().getWidgetInfo(info.getId()).getTypeInfo().getId()).append(".").append(info.getInstance());
                                break;
                            }
                        }

                        String monitorNodeId = builder.toString();

                        // An empty id means no monitor map matched, so only the map mode command
                        // has been sent.
                        if (!monitorNodeId.isEmpty()) {
                            /** send command to display the monitor map on expanded monitors */
                            int subcommand = IdValue.getControlId_MAIN_SOURCE_SELECT(node.getWidgetInfo().getTypeInfo().getIdInt());
                            mCabinProxy.control(node.getWidgetInfo(), subcommand, monitorNodeId, null);
                        }
                        // A null widget info skips both commands, and the method then ends without
                        // doing anything else.
                        return;
                    }
                } else if (CabinDesk.isMediaNode && !CabinDesk.isStdRole) {
                    // handle the situation of go to playing media source panel
                    if (outFragHelper.getCurrentSourceNode().getId().equals(getNode().getMainSourceInstId())) {
                        selectOutput(getNode());
                    } else {
                        /** multiple output selection */
                        if (mMultipleOutputs == null) {
                            mMultipleOutputs = new ArrayList<>();
                        }

                        if (mMultipleOutputs.contains(getNode())) {
                            mMultipleOutputs.remove(getNode());
                            getNode().setActive(false);
                        } else {
                            mMultipleOutputs.add(getNode());
                            getNode().setActive(true);
                        }
                        if (getNode().getMessageSender() instanceof OutputLopaFragment) {
                            OutputLopaFragment frag = (OutputLopaFragment) getNode().getMessageSender();
                            if (mMultipleOutputs.size() == 0) {
                                frag.showOrHideDoneButton(false);
                            } else {
                                frag.showOrHideDoneButton(true);
                            }
                        }
                        /** update the node background color */
                        WidgetHelper.updateBackground(getNode(),getNode().getMessageSender().getColorSettings().getBgColor(),
                                getNode().getMessageSender().getColorSettings().getMenuActiveColor(),
                                getNode().getMessageSender().getColorSettings().getMenuDisabledColor());
                    }
                } else {
                    // The default SELECTION case routes the current source straight to this
                    // output.
                    selectOutput(getNode());
                }
            } else {
                ((PopoverViewOnClickOfOutputNode) getNode().getMessageSender()).showView(v, getNode());
            }
        }
    }

    /**
     * add the node to or remove it from the multiple output selection
     *
     * @param isSelect true to select the node
     */
    protected void selectNode(boolean isSelect) {
        // Unlike the toggle in handleClick, this is idempotent: selecting twice leaves one entry,
        // and deselecting a node that is absent only clears its active flag.
        if (mMultipleOutputs == null) {
            mMultipleOutputs = new ArrayList<>();
        }

        if (isSelect) {
            if (!mMultipleOutputs.contains(getNode()))
                mMultipleOutputs.add(getNode());
            getNode().setActive(true);
        } else {
            if (mMultipleOutputs.contains(getNode()))
                mMultipleOutputs.remove(getNode());
            getNode().setActive(false);
        }
    }

    /**
     * The cast assumes that handlers of this type are built only for entertainment nodes.
     */
    protected EntertainmentNode getNode() {
        return (EntertainmentNode) mNode;
    }

    /**
     * Returns true only when the widget's visibility is DISABLED; a null visibility or any other
     * state gives false.
     */
    protected boolean processDisable(SourceNode node) {

        WidgetVisibility visibility = widgetVisibility.getVisibility(node.getWidgetInfo());

        if (visibility != null && node != null) {
            switch (visibility) {
                case DISABLED:
                    return true;
            }
        }

        return false;
    }

    /**
     * Returns true only when the widget's visibility is HIDDEN; a null visibility or any other
     * state gives false.
     */
    protected boolean processHidden(SourceNode node) {

        WidgetVisibility visibility = widgetVisibility.getVisibility(node.getWidgetInfo());

        if (visibility != null && node != null) {
            switch (visibility) {
                case HIDDEN:
                    return true;
            }
        }

        return false;
    }

    /**
     * check the source node if in media sources list
     *
     * @param node
     * @return true if node in sources
     */
    protected boolean inMediaSources(SourceNode node) {
        // The search walks outputs, then categories, then the source entries in each, comparing
        // widget ids without regard to case, and returns on the first match. Reaching the end
        // means no match, so the result is false.
        boolean isInMediaSources = false;
        if (node == null) return false;
        for (String id : mSourcesByOutput.keys()) {
            SourcesByCat cat = mSourcesByOutput.get(id);
            for (String subId : cat.keys()) {
                Sources sources = cat.get(subId);
                for (int i = 0; i < sources.size(); i++) {
                    // A stacked entry matches through any of its children's widget ids; the
                    // stack's own widget id is not compared.
                    if (sources.get(i).getStackedList() != null) {
                        for (int ii = 0, size = sources.get(i).getStackedList().size(); ii < size; ii++) {
                            if (sources.get(i).getStackedList().get(ii).getWidgetInfo().getId().equalsIgnoreCase(node.getWidgetInfo().getId())) {
                                return true;
                            }
                        }
                    } else if (sources.get(i).getWidgetInfo().getId().equalsIgnoreCase(node.getWidgetInfo().getId())) {
                        // A match on an entry shown only while now playing does not count, and the
                        // search continues, so a later entry with the same id can still match.
                        if (!sources.get(i).isShowOnNowPlayingOnly())
                            return true;
                    }
                }
            }
        }

        return isInMediaSources;
    }

}
