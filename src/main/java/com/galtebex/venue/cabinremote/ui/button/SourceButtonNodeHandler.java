/*
 * Base for source button handlers that route a source to outputs by sending a main-source-select
 * control to each output widget. selectOutputs builds an output selection dialog from the
 * entertainment node of whichever fragment sent the source. launchPanelsForMediaNode decides,
 * inside the media panel, between sending auto-routes, showing the source's sub-panel and opening
 * output selection. A static long-press flag is shared by every source handler, and the shared
 * multi-output list of OutputButtonNodeHandler is cleared before media panel output selection.
 */
package com.galtebex.venue.cabinremote.ui.button;

import android.view.View;

import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.MapWidgetViewType;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.BaseActivityImpl;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.OutputBaseNode;
import com.galtebex.venue.cabinremote.ui.OutputBaseNodeFactory;
import com.galtebex.venue.cabinremote.ui.button.avod.Button_AVOD;
import com.galtebex.venue.cabinremote.ui.button.flightdata.Button_MapModeDest_Handler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.fragment.EntertainmentBaseLopaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.MapNodePanelFragment;
import com.galtebex.venue.cabinremote.ui.fragment.MediaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.OutputDialogFragment;
import com.galtebex.venue.cabinremote.ui.fragment.OutputFragment;
import com.galtebex.venue.cabinremote.ui.fragment.OutputLopaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.SourcesFragment;
import com.galtebex.venue.cabinremote.ui.fragment.StackedFragment;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;
import com.galtebex.venue.cabinremote.ui.widget.mapmode.MapLayoutBase;

import java.util.List;

public abstract class SourceButtonNodeHandler extends AbstractButtonNodeHandler {
    /**
     * Static, so one flag serves every source handler; it is written and read only through
     * setLongPress and isLongPress.
     */
    private static boolean mIsLongPress = false;
    /**
     * Optional override of the source that a plain output fragment will route; while it is null
     * the handler's own node is used.
     */
    private SourceNode mCurrentSourceNode = null;

    protected SourceButtonNodeHandler(AbstractNode node) {
        super(node);
    }

    /**
     * handle a long click on the source button
     */
    public abstract boolean onLongClick();

    /**
     * selectMainSource the actions of source
     *
     * @param currentNode the current source node to selectMainSource
     * @return always true
     */
    protected boolean selectMainSource(SourceNode currentNode) {
        // The proxy output view takes priority, and the node's own output view is the fallback.
        if (currentNode != null) {
            EntertainmentNodeType.EntertainmentScreen.OutputView outputView = currentNode.getProxyOutputView();
            if (outputView == null) {
                outputView = currentNode.getOutputView();
            }
            //handle source's outputView in media panel
            if (currentNode.getmOriginalOutputView() != null && outputView != null && currentNode.getmOriginalOutputView() != outputView) {
                if (CabinDesk.isMediaNode) {
                    // need go back media panel, can't press source button in media panel, so if in media panel, do nothing
                } else {
                    currentNode.setOutputView(currentNode.getmOriginalOutputView());
                    outputView = currentNode.getmOriginalOutputView();
                }
            }
            // An output view must exist by this point; if its widget cannot be resolved, nothing
            // is sent and true is still returned.
            WidgetInfo widgetInfo = mWidgetManager.getWidgetInfo(outputView.getWidgetRef());
            if (widgetInfo != null)
                sendSelectedOutputMessage(currentNode, widgetInfo);
        }
        return true;
    }

    protected void sendSelectedOutputMessage(SourceNode currentNode, WidgetInfo widgetInfo) {
        // The subcommand comes from the output widget's type id, and the payload is the source id.
        int subcommand = IdValue.getControlId_MAIN_SOURCE_SELECT(widgetInfo.getTypeInfo().getIdInt());
        mCabinProxy.control(widgetInfo, subcommand, currentNode.getId(), null);
    }

    private void showAVODMainMenuOnMonitor(SourceNode currentNode) {
        if (currentNode != null) {
            // Control 339 goes to the source's own widget with the text "true"; a null node sends
            // nothing.
            mCabinProxy.control(currentNode.getWidgetInfo(), 339, String.valueOf(true), null);
        }
    }

    /**
     * judge the source node if playing or not
     *
     * @param node the source node
     * @return true mean playing
     */
    public boolean isSourcePlaying(SourceNode node) {
        // A source counts as playing when any value in the static now-playing map equals its id; a
        // null or empty map means nothing is playing.
        if (MediaFragment.mMediaNowPlayingMap == null || MediaFragment.mMediaNowPlayingMap.size() == 0) {
            return false;
        } else {
            for (String str : MediaFragment.mMediaNowPlayingMap.keySet()) {
                if (MediaFragment.mMediaNowPlayingMap.get(str).equals(node.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * show the output selection dialog for this source
     *
     * @return always true
     */
    public boolean selectOutputs() {
        return selectOutputs(null);
    }

    public boolean selectOutputs(List<MapWidgetViewType.Source> source) {

        // Handlers that are map mode destination handlers open the output fragment in map mode.
        boolean isMapNode = (this instanceof Button_MapModeDest_Handler);

        String category = mCabinProxy.getContextManager().getActiveContext();

        String title = mResourceManager.getString("label_ent_select_outputs");
        OutputBaseNode outputNode = null;
        BaseActivityImpl activity = null;
        EntertainmentNodeType entNode = null;
        // Each supported sender supplies the entertainment node and activity. A map panel supplies
        // its map node and leaves entNode null. The sender must be one of these five types,
        // because outputNode and activity are used unconditionally below.
        if (getNode().getMessageSender() instanceof SourcesFragment) {
            entNode = ((SourcesFragment) getNode().getMessageSender()).getEntNode();
            outputNode = OutputBaseNodeFactory.createOutputBaseNode(entNode);
            activity = ((SourcesFragment) getNode().getMessageSender()).getBaseActivity();
        } else if (getNode().getMessageSender() instanceof StackedFragment) {
            entNode = ((StackedFragment) getNode().getMessageSender()).getEntNode();
            outputNode = OutputBaseNodeFactory.createOutputBaseNode(entNode);
            activity = ((StackedFragment) getNode().getMessageSender()).getBaseActivity();
        } else if (getNode().getMessageSender() instanceof EntertainmentBaseLopaFragment) {
            entNode = ((EntertainmentBaseLopaFragment) getNode().getMessageSender()).getEntNode();
            outputNode = OutputBaseNodeFactory.createOutputBaseNode(entNode);
            activity = ((EntertainmentBaseLopaFragment) getNode().getMessageSender()).getBaseActivity();
        } else if (getNode().getMessageSender() instanceof MapNodePanelFragment) {
            outputNode = OutputBaseNodeFactory.createOutputBaseNode(((MapNodePanelFragment) getNode().getMessageSender()).getMapNode());
            activity = ((MapNodePanelFragment) getNode().getMessageSender()).getBaseActivity();
        } else if (getNode().getMessageSender() instanceof MediaFragment) {
            // Clearing here stops outputs selected earlier from carrying over into the new dialog
            // opened from the media panel.
            if (OutputButtonNodeHandler.mMultipleOutputs != null)
                OutputButtonNodeHandler.mMultipleOutputs.clear();
            entNode = ((MediaFragment) getNode().getMessageSender()).getEntNode();
            outputNode = OutputBaseNodeFactory.createOutputBaseNode(entNode);
            activity = ((MediaFragment) getNode().getMessageSender()).getBaseActivity();
        }

        BaseFragmentImpl fragment = null;
        // A non-empty LOPA panel selects the LOPA fragment, which always routes this handler's
        // node. Otherwise a plain output fragment is used, which also takes the entertainment node
        // and honours mCurrentSourceNode.
        if (outputNode.getLopaPanel() != null && outputNode.getLopaPanel().size() > 0) {
            fragment = OutputLopaFragment.newInst(title, category);
            ((OutputLopaFragment) fragment).setOutputNode(outputNode);
            ((OutputLopaFragment) fragment).setMapNode(isMapNode);
            ((OutputLopaFragment) fragment).setCurrentMode(OutputFragment.LaunchMode.SELECTION);
            ((OutputLopaFragment) fragment).setCurrentSourceNode(getNode());

        } else {
            fragment = OutputFragment.newInst(title, category);
            ((OutputFragment) fragment).setOutputNode(outputNode);
            ((OutputFragment) fragment).setEntNode(entNode);
            ((OutputFragment) fragment).setMapNode(isMapNode);
            ((OutputFragment) fragment).setCurrentMode(OutputFragment.LaunchMode.SELECTION);
            if (mCurrentSourceNode == null)
                ((OutputFragment) fragment).setCurrentSourceNode(getNode());
            else
                ((OutputFragment) fragment).setCurrentSourceNode(mCurrentSourceNode);
        }

        // The chosen fragment is shown inside a dialog tagged "Output" on the sender's activity.
        OutputDialogFragment dialog = new OutputDialogFragment(fragment);
        dialog.show(activity.getSupportFragmentManager(), "Output");

        return true;
    }

    /**
     * The value stays set until replaced and affects only the plain output fragment path of
     * selectOutputs.
     */
    public void setCurrentSourceNode(SourceNode node) {
        this.mCurrentSourceNode = node;
    }

    /**
     * evoke child panels' launching logic in media panel
     *
     * @param view view for viewing the specified media source panel
     */
    protected void launchPanelsForMediaNode(View view) {
        launchPanelsForMediaNode(view, null);
    }

    protected void launchPanelsForMediaNode(View view, List<MapWidgetViewType.Source> source) {
        /** set current source node for stacked panel */
        if (getNode().getMessageSender() instanceof StackedFragment)
            ((StackedFragment) getNode().getMessageSender()).setClickedSourceNode(getNode());

        /** if selection route list is not empty, send all route sources to be selected outputs */
        if (((SourceNode) mNode).getAutoRoute() == null || ((SourceNode) mNode).getAutoRoute().isEmpty()) {
            // a map-node view goes to destination selection unless it is an AVOD source with a layout
            if (!(view instanceof MapLayoutBase) && isSourcePlaying(getNode()) && (((NodeBaseView) view).getBackType() != BackType.SIMPLE)
                    || ((SourceNode) mNode) instanceof Button_AVOD && !((SourceNode) mNode).getLayoutRef().equals("0")) {
                // Inside the show-panel branch, a source whose widget type id is 21 is also routed
                // as the main source before its panel is shown.
                if (((SourceNode) mNode).getWidgetInfo().getTypeIdInt() == 21)
                    selectMainSource(getNode());

                ((SourceShowView) getNode().getMessageSender()).showView(view, ((SourceNode) mNode));
            } else {
                // Because && binds before ||, output selection opens only when neither holds: a
                // non-map-layout view of a playing source with a non-SIMPLE back type, or an AVOD
                // button whose layout ref is not "0".
                selectOutputs(source);
            }
        } else {
            // Auto-route entries are widget ids separated by ";". For example, "A;B" sends this
            // source to both A and B, and ids that do not resolve are skipped.
            String[] routeList = ((SourceNode) mNode).getAutoRoute().split(";");
            for (int i = 0; i < routeList.length; i++) {
                WidgetInfo widgetInfo = mWidgetManager.getWidgetInfo(routeList[i]);
                /** send out messages to source and assigned to output for every route source */
                if (widgetInfo != null)
                    sendSelectedOutputMessage((SourceNode) mNode, widgetInfo);
            }
            // After the auto-routes are sent, a source with a sub-panel still shows it; one
            // without a sub-panel goes on to output selection.
            if (((NodeBaseView) view).getBackType() != BackType.SIMPLE) {
                /** if route list exist and this source also has sub-panel, also show up the sub-panel of source */
                ((SourceShowView) getNode().getMessageSender()).showView(view, ((SourceNode) mNode));
            } else {
                /** if route list exist and this source has no sub-panel, also jump to outputs selection */
                selectOutputs(source);
            }
        }
    }

    /**
     * The cast assumes that handlers of this type are built only for source nodes.
     */
    protected SourceNode getNode() {
        return (SourceNode) mNode;
    }

    public static void setLongPress(boolean isLongPress) {
        mIsLongPress = isLongPress;
    }

    public static boolean isLongPress() {
        return mIsLongPress;
    }

}
