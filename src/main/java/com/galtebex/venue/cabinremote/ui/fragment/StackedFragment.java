/*
 * Shows one output's sources as a grid of buttons and sends a button press to a popover, a
 * slide-in widget fragment or a LOPA fragment, depending on the node. The source list, output view
 * and colours come from the setters or, after recreation, from the saved state, and renderScreen
 * hands the list to SourcesScreenAdapter with this fragment as its SourceShowView. While the
 * fragment is resumed, each listed widget is registered with the cabin proxy. Bus events then
 * update node status, hide nodes by visibility and close popovers when PA or briefer starts, and a
 * control id 15 status can lead to leaving the screen. Popover state is shared between
 * handlePopOver and the two listener classes: mPopOverView holds the current popover and the
 * static actionAwareView holds its widget view.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.WidgetVisibilityStatus;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.core.cabin.status.WidgetVisibililtyStatusEvent;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.OutputViewType;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.definition.WidgetVisibility;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.manager.WidgetManager;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.PAHandler;
import com.galtebex.venue.cabinremote.ui.adapter.SourcesScreenAdapter;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.core.UpdateEvent;
import com.galtebex.venue.cabinremote.ui.data.Sources;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.processors.EntertainmentProcessor;
import com.galtebex.venue.cabinremote.ui.processors.SourcesProcessor;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ActionViewFactory;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ExGridView;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.WidgetExtraFragment;
import com.galtebex.venue.cabinremote.ui.widget.WidgetFragment;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

/**
 * Passes itself to the adapter as the SourceShowView, and to popover widgets as the
 * ActionMessageSender, so their actions go out through onReceive to the cabin proxy.
 */
public class StackedFragment extends BaseFragmentImpl implements ActionMessageSender, SourceShowView
{
    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreate; the colour setting
     * uses the literal key colorSetting instead.
     */
    private static String KEY_WIDGET_REF = "widgetRef";
    private static String KEY_SOURCE_ID = "sourceId";
    /**
     * Static, so this single value is shared by every instance of this fragment; it is set to the
     * widget view of the latest handlePopOver call and read by onReceivedStatus and
     * PopUpVisibleHandler.
     */
    private static ActionAwareWidget actionAwareView;
    private static String KEY_OUTPUT_VIEW = "OutputView";
    private static String KEY_ENT_NODE = "EntNode";
    private SourcesScreenAdapter adapter;
    private CabinRemote cabinRemote;
    private ScrollView mScroller;
    private EntertainmentNodeType mEntNode;
    /**
     * Maps an id to whether the popover's send-to control is shown. It is filled under the
     * response's widget instance key in mediaSourcesProcessor and looked up by SourceNode id. It
     * is created lazily, so it stays null until the first such response.
     */
    private HashMap<String, Boolean> mAVODSendToButtonMap;
    /**
     * Posted on the root view by postDelayedCallback; when it runs it rechecks this output's
     * visibility and may press back to leave the screen.
     */
    private Runnable backPressRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            entOutputNodeVisibility(mCabinProxy.getWidgetVisibilityStatus());
        }
    };
    private View mRootView;
    private EntertainmentProcessor mEntertainmentProcessor;
    private com.galtebex.venue.cabinremote.ui.data.Sources mSources;
    private SourcesProcessor mSourcesProcessor;
    /**
     * Replaced on each handlePopOver call and set to null by PopUpDismissHandler when the popover
     * closes; the PA, briefer and status handlers dismiss it only when it is non-null.
     */
    private PopOverView mPopOverView;
    private WidgetManager widgetManager;
    /**
     * Reference to the {@link WidgetInfo} object which represents the 'AvMapping' widget.
     */
    private WidgetInfo mAvMappingWidget;
    /**
     * The SourceNode last clicked; its view is clicked again when a dialog closes.
     *
     * @see StackedFragment#handleEventsForDialog(boolean)
     */
    private SourceNode mClickedSourceNode;
    /**
     * The PopUpVisibleHandler handle OnVisibleListener for PopUpOverView widget.
     */
    private PopUpVisibleHandler popUpVisibleHandler;
    /**
     * The PopUpDismissHandler handle onDismissListener for PopUpOverView widget.
     */
    private PopUpDismissHandler popUpDismissHandler;

    /**
     * The output view whose sources are listed; it supplies the options label, the LOPA title and
     * the widget whose visibility can close this screen.
     */
    private EntertainmentNodeType.EntertainmentScreen.OutputView mOutputView;

    public StackedFragment()
    {
        super();
    }

    /**
     * Only title and context go into the arguments. Output view, sources and colours must still be
     * given through the setters, because renderScreen and processVisibilty call mSources.size()
     * without a null check.
     */
    public static StackedFragment newInst(String title, String context)
    {
        final StackedFragment fragment = new StackedFragment();
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("context", context);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Here we create the required object.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        // mConfigManager comes from the base class; the widget looked up here by 101 is registered
        // and unregistered together with the source widgets.
        super.onCreate(savedInstanceState);
        mSourcesProcessor = new SourcesProcessor();
        mEntertainmentProcessor = new EntertainmentProcessor();
        mAvMappingWidget = mConfigManager.getWidgetManager().getFirstWidget("101");
        // Fields are restored only when there is a saved state; on a first start they come from
        // the setters instead.
        final Bundle args = savedInstanceState;
        if (null != args)
        {
            mOutputView = (EntertainmentNodeType.EntertainmentScreen.OutputView) args.get(KEY_OUTPUT_VIEW);
            mEntNode = (EntertainmentNodeType) args.get(KEY_ENT_NODE);
            mColorSetting = (ColorSetting) args.get("colorSetting");
            String widgetRef = args.getString(KEY_WIDGET_REF);
            String sourceId = args.getString(KEY_SOURCE_ID);
            // Rebuilds the source list from CabinDesk. The saved output widget ref and first
            // source id lead to that node, and its stack parent's stacked list becomes mSources.
            // onSaveInstanceState writes both keys only when mSources is non-empty; without them
            // the list comes back empty.
            mSources = (null == sourceId) ? new Sources() : CabinDesk.getInst().getSourcesByOutput().get(widgetRef).getSourceNodeById(sourceId)
                    .getStackParent().getStackedList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflatter, ViewGroup container, Bundle ss)
    {
        // Stored in the base field because renderScreen inflates a grid item from it later.
        mInflater = inflatter;
        mRootView = mInflater.inflate(R.layout.fragment_sources, container, false);
        updateFragmentView(mRootView);
        cabinRemote = CabinRemote.getApp();
        widgetManager = cabinRemote.getConfigManager().getWidgetManager();
        // One listener of each kind per view, reused by every popover; setWidgetInfo retargets
        // them before each popover is shown.
        popUpVisibleHandler = new PopUpVisibleHandler();
        popUpDismissHandler = new PopUpDismissHandler();
        // The options link goes in the right footer only when an output view is set and media-node
        // mode is off; clicking it opens that output's own popover.
        if (null != mOutputView)
        {
            OptionClickListener optionClickListener = new OptionClickListener(mOutputView);
            if (!CabinDesk.isMediaNode)
            {
                updateFooterRight(mRootView, mOutputView.getOptionsLabel(), false, optionClickListener);
            }

        }
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_OUTPUT_VIEW, mOutputView);
        outState.putSerializable(KEY_ENT_NODE, mEntNode);
        outState.putParcelable("colorSetting", mColorSetting);
        // Only the first node is saved, because its output widget ref and id are enough for
        // onCreate to find its stack parent and rebuild the list from that parent's stacked list.
        if (mSources.size() > 0)
        {
            SourceNode obj = mSources.get(0);
            outState.putString(KEY_WIDGET_REF, obj.getOutputView().getWidgetRef());
            outState.putString(KEY_SOURCE_ID, obj.getId());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registration follows the visible lifetime: registered on resume and undone on pause by
        // walking the same list.
        registerWidget();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        unregisterWidget();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void prepareView(View view)
    {
        // Order matters: renderScreen creates the adapter and applies visibility, then
        // populateViews looks up the scroller that updateStyle colours.
        renderScreen(view);
        populateViews();
        showAppSettings(view, CabinDesk.getInst().getMainNodes());
    }

    private void populateViews()
    {
        mScroller = (ScrollView) mRootView.findViewById(R.id.scroller);
    }

    private void renderScreen(View view)
    {
        // Get the View
        View itemView = mInflater.inflate(R.layout.grid_item, null);

        // The adapter is given this fragment and the current list; processVisibilty later hands it
        // the list again through notifyDataUpdate.
        adapter = new SourcesScreenAdapter(this, mSources);

        LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.sources_list);
        // The wrapper layout is what gets added to the list below, while the grid inside it is
        // reached through getExGridView to be configured.
        RelativeLayout rl = createExGridView();
        ExGridView gridView = getExGridView();
        gridView.setExpanded(true);
        gridView.setAdapter(adapter);
        // The grid item inflated above is used only to measure a column width and is never
        // attached to the layout.
        gridView.setColumnWidth(getViewWidth(itemView));

        rootLayout.addView(rl);

        // Applies the proxy's current visibility at once, so the first draw does not wait for a
        // WidgetVisibililtyStatusEvent.
        WidgetVisibilityStatus visibilityStatus = this.mCabinProxy.getWidgetVisibilityStatus();
        processVisibilty(visibilityStatus);

    }

    public void setColorSettings(ColorSetting aColorSetting)
    {
        mColorSetting = aColorSetting;
    }

    public void setOutputView(EntertainmentNodeType.EntertainmentScreen.OutputView aOutputView)
    {
        mOutputView = aOutputView;
    }

    public void setSources(com.galtebex.venue.cabinremote.ui.data.Sources aSources)
    {
        mSources = aSources;
    }

    @Override
    public void updateStyle(View view)
    {
        super.updateStyle(view);
        view.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        // mScroller is set in populateViews, so this relies on prepareView having run first.
        mScroller.setBackgroundColor(mColorSetting.getMenuBgColor());
    }

    /**
     * Each listed source widget is registered, plus the mapping widget looked up in onCreate.
     */
    public void registerWidget()
    {
        for (int index = 0; index < mSources.size(); index++)
        {
            SourceNode btn = mSources.get(index);
            mCabinProxy.register(btn.getWidgetInfo());
        }
        mCabinProxy.register(mAvMappingWidget);
    }

    public void unregisterWidget()
    {
        for (int index = 0; index < mSources.size(); index++)
        {
            SourceNode btn = mSources.get(index);
            mCabinProxy.unregister(btn.getWidgetInfo());
        }
        mCabinProxy.unregister(mAvMappingWidget);
    }

    @Subscribe
    public void onStatusMessageArrived(ReceivedStatusEvent statusEvent)
    {
        // A control id of 15 schedules a visibility recheck of the output 500 ms later; the
        // dismiss check and the processing below run for every status.
        if (statusEvent.response.getControlIdInt() == 15)
        {
            postDelayedCallback();
        }
        dismissedBlurayPopover(statusEvent);

        // Media-node mode with a non-standard role uses the entertainment processor plus the
        // per-source updates in mediaSourcesProcessor; every other mode passes the event to
        // SourcesProcessor alone.
        if (CabinDesk.isMediaNode && !CabinDesk.isStdRole)
        {
            mEntertainmentProcessor.processStatusEvent(statusEvent, CabinDesk.getInst().getEntNodesByZone(), OutputFragment.LaunchMode.CLICK, this);
            mediaSourcesProcessor(statusEvent);
        } else
        {
            mSourcesProcessor.processStatusEvent(statusEvent);
        }
    }

    @Subscribe
    public void onVisibilityChange(WidgetVisibililtyStatusEvent visibilityChangeEvent)
    {
        WidgetVisibilityStatus statusList = visibilityChangeEvent.visibility;
        processVisibilty(statusList);
    }

    /**
     * Called at render time and on each visibility event. In media-node mode, nodes flagged as
     * now-playing-only are removed from mSources itself, not just hidden, so later passes no
     * longer see them. Each remaining node is then given its own visibility.
     */
    public void processVisibilty(WidgetVisibilityStatus statusList)
    {
        if (CabinDesk.isMediaNode)
        {
            removeNowPlayingOnlyNode(mSources);
        }
        for (int index = 0; index < mSources.size(); index++)
        {
            SourceNode btn = mSources.get(index);
            WidgetVisibility btnStatus = statusList.getVisibility(btn.getWidgetInfo());
            handleVisibilty(btn, btnStatus);
        }
        // While PA or briefer is active, any open popover is dismissed and this fragment is handed
        // to PAHandler.
        boolean isPaOrBrieferActive = (CabinRemote.getApp().getCabinProxy().getCabinStatus().isPaActive() || CabinRemote.getApp().getCabinProxy().getCabinStatus().isBrieferActive()) ? true : false;
        if (isPaOrBrieferActive)
        {
            if (mPopOverView != null)
            {
                mPopOverView.dismiss();
            }
            PAHandler.getInst().handlePA(this);
        }

        // The adapter is refreshed last, after removals and PA handling are done.
        notifyDataUpdate(mSources);
    }

    /**
     * The parameter shadows the field of the same name; callers pass the field, so the field's
     * list is the one changed.
     */
    private void removeNowPlayingOnlyNode(Sources mSources)
    {
        // Walk backwards so removals don't skip the following node
        for (int index = mSources.size() - 1; index >= 0; index--)
        {
            SourceNode sourceNode = mSources.get(index);
            if (sourceNode.isShowOnNowPlayingOnly())
            {
                mSources.removeSourceNode(index);
            }
        }

    }

    /**
     * Does nothing when isBackType is true. Otherwise the last clicked node is clicked again only
     * if its handler says it is still playing. A POPOVER node is clicked at once and only when no
     * popover is open; a SLIDE node is clicked after 100 ms. mClickedSourceNode must be set
     * through setClickedSourceNode first.
     */
    public void handleEventsForDialog(boolean isBackType)
    {
        if (!isBackType)
        {
            if ((mClickedSourceNode.getNodeView().getBackType() == BackType.POPOVER)
                    && ((SourceButtonNodeHandler) mClickedSourceNode.getButtonHandler()).isSourcePlaying(mClickedSourceNode)
                    && mPopOverView == null)
            {
                mClickedSourceNode.getNodeView().performClick();
            } else if (mClickedSourceNode.getNodeView().getBackType() == BackType.SLIDE)
            {
                if (((SourceButtonNodeHandler) mClickedSourceNode.getButtonHandler()).isSourcePlaying(mClickedSourceNode))
                {
                    // The runnable reads mClickedSourceNode when it fires, so a node set within
                    // those 100 ms is the one clicked.
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mClickedSourceNode.getNodeView().performClick();
                        }
                    }, 100);
                }
            }
        }
    }

    public SourceNode getClickedSourceNode()
    {
        return mClickedSourceNode;
    }

    public void setClickedSourceNode(SourceNode aClickedSourceNode)
    {
        mClickedSourceNode = aClickedSourceNode;
    }

    private void notifyDataUpdate(com.galtebex.venue.cabinremote.ui.data.Sources aSources)
    {
        // Hands the current list to the adapter and then redraws the grid.
        adapter.setUpdatedDataSource(mSources);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onDataUpdate(UpdateEvent updateEvent)
    {
        // The adapter is created in renderScreen, so an update that arrives before the view is
        // built is ignored.
        if (null != adapter)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showView(final View target, SourceNode selectedNode)
    {
        // target must be a NodeBaseView. Its back type chooses a popover or a slide-in fragment;
        // any other back type shows nothing.
        final NodeBaseView aView = (NodeBaseView) target;
        BackType backType = aView.getBackType();
        switch (backType)
        {
            case POPOVER:
                handlePopOver(aView, selectedNode);
                break;
            case SLIDE:
                handleSlide(selectedNode);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLopa(View target, SourceNode aSelectedNode)
    {
        // The LOPA fragment gets the node's widget and layout ids, the first LOPA panel label from
        // the output's source list, and this screen's colours, output view and entertainment node.
        // It then replaces the home container with a left-to-right animation.
        Bundle args = new Bundle();
        args.putString("widgetId", aSelectedNode.getWidgetId());
        args.putString("instanceId", aSelectedNode.getLayoutRef());
        args.putString("title", getEntLopaTitle());
        args.putParcelable("colorSetting", mColorSetting);
        SourcesLopaFragment lopaFragment = SourcesLopaFragment.newInst(aSelectedNode.getText(), null);
        lopaFragment.setSourceNode(aSelectedNode);
        lopaFragment.initializeColorSetting(mColorSetting);
        lopaFragment.setOutputView(mOutputView);
        lopaFragment.setEntNode(getEntNode());
        lopaFragment.setArguments(args);
        if (null != lopaFragment)
        {
            getBaseActivity().replaceFragment(R.id.home_fragment_container, lopaFragment, AnimationType.LEFT_RIGHT);
        }
    }

    public void handleSlide(SourceNode selectedNode)
    {
        Bundle args = new Bundle();
        args.putString("widgetId", selectedNode.getWidgetId());
        args.putString("instanceId", selectedNode.getLayoutRef());
        args.putParcelable("colorSetting", mColorSetting);
        BaseFragmentImpl aWidgetFragment = null;
        // Widget type ids 14 and 3 open WidgetExtraFragment and every other id opens
        // WidgetFragment; both get the node and the same arguments. A null type id throws
        // NullPointerException in this string switch.
        String widgetTypeId = selectedNode.getWidgetTypeId();
        switch (widgetTypeId)
        {
            case "14":
            case "3":
                aWidgetFragment = new WidgetExtraFragment();
                ((WidgetExtraFragment) aWidgetFragment).setSource(selectedNode);
                break;
            default:
                aWidgetFragment = new WidgetFragment();
                ((WidgetFragment) aWidgetFragment).setSource(selectedNode);
        }
        if (null != aWidgetFragment)
        {
            aWidgetFragment.setArguments(args);
            getBaseActivity().replaceFragment(R.id.home_fragment_container, aWidgetFragment, AnimationType.LEFT_RIGHT);
        }
    }

    /**
     * Options-link path: the output's widget is resolved by reference and opened with no source
     * node, so no current source or send-to state is set on the popover.
     */
    public void handlePopOver(View target, EntertainmentNodeType.EntertainmentScreen.OutputView aOutputView)
    {
        handlePopOver(target, aOutputView.getLayoutRef(), aOutputView.getOptionsLabel(), aOutputView.getWidgetRef());
    }

    public void handlePopOver(View target, String aRef, String aOptionsLabel, String aWidgetRef)
    {
        String widgetTypeId;
        WidgetInfo widgetInfo = widgetManager.getWidgetInfo(aWidgetRef);
        widgetTypeId = widgetInfo.getTypeInfo().getName();
        handlePopOver(target, aRef, widgetTypeId, widgetInfo, null);
    }

    /**
     * Source-node path: the node supplies layout ref, type name and widget, and it is passed on so
     * the popover tracks it as its current source.
     */
    public void handlePopOver(View target, SourceNode selectedNode)
    {
        String widgetTypeId;
        widgetTypeId = selectedNode.getWidgetTypeName();
        handlePopOver(target, selectedNode.getLayoutRef(), widgetTypeId, selectedNode.getWidgetInfo(), selectedNode);
    }

    private void handlePopOver(final View target, final String ref, final String widgetTypeId, WidgetInfo widgetInfo, SourceNode selectedNode)
    {
        String label = widgetInfo.getTypeInfo().getName();
        // The layout key combines the layout ref, the POPUP location and the widget's type name;
        // ActionViewFactory builds the popover content from that key.
        String key = IdValue.toLayoutMappingKey(ref, ViewLocation.POPUP, label);
        // A new popover is built on every call and replaces the field even if no view is shown
        // below.
        mPopOverView = new PopOverView(getBaseActivity(), mColorSetting, popUpDismissHandler);
        actionAwareView = ActionViewFactory.newInstance(getBaseActivity(), key);
        // If ActionViewFactory returns null, nothing is shown and no listener is retargeted.
        if (actionAwareView != null)
        {
            actionAwareView.setColorSetting(mColorSetting, ViewLocation.POPUP);
            actionAwareView.setControlMessageSender(this);
            actionAwareView.attachWidgetInfo(widgetInfo);
            if (null != selectedNode)
            {
                selectedNode.setPopoverView(mPopOverView);
                mPopOverView.setCurrnetSource(selectedNode);
            }
            popUpDismissHandler.setWidgetInfo(widgetInfo);
            // Send-to visibility is applied only for a source node whose id already has an entry;
            // otherwise the popover keeps its own default.
            if (null != mAVODSendToButtonMap && null != selectedNode)
            {
                if (mAVODSendToButtonMap.containsKey(selectedNode.getId()))
                {
                    mPopOverView.setIsSendToVisible(mAVODSendToButtonMap.get(selectedNode.getId()));
                }
            }
            mPopOverView.setHeader(widgetInfo.getImg(), widgetInfo.getLabel());
            mPopOverView.setView(actionAwareView.getWidgetView());
            popUpVisibleHandler.setWidgetInfo(widgetInfo);
            // The widget is registered in PopUpVisibleHandler once the popover is visible, and
            // PopUpDismissHandler unregisters it on close.
            mPopOverView.showView(target, popUpVisibleHandler);
        }
    }

    public EntertainmentNodeType getEntNode()
    {
        return mEntNode;
    }

    public void setEntNode(EntertainmentNodeType aEntNode)
    {
        mEntNode = aEntNode;
    }

    @Subscribe
    public void onReceivedStatus(ReceivedStatusEvent receivedStatusEvent)
    {
        // Both this method and onStatusMessageArrived subscribe to ReceivedStatusEvent, so each
        // status reaches the list processors and the open popover's widget view.
        if (actionAwareView != null)
        {
            actionAwareView.onControlMessageReceived(receivedStatusEvent);
        }

    }

    @Override
    public void onReceive(WidgetInfo widgetinfo, Integer actionId, String value, ButtonStatus status)
    {
        // Forwards an action from a popover widget to the cabin proxy; status must be non-null
        // because its value is read.
        mCabinProxy.control(widgetinfo, actionId, value, status.getValue());
    }

    @Subscribe
    @Override
    public void onCabinStatusEvent(CabinStatusEvent event)
    {
        super.onCabinStatusEvent(event);
        boolean isPaOrBrieferActive = false;
        // Only PA and briefer changes are handled here: if either is now active, the open popover
        // is dismissed. Unlike processVisibilty, this path does not call PAHandler.
        switch (event.item)
        {
            case PA_ACTIVE:
            case BRIEFER_ACTIVE:
                isPaOrBrieferActive = (CabinRemote.getApp().getCabinProxy().getCabinStatus().isPaActive() || CabinRemote.getApp().getCabinProxy().getCabinStatus().isBrieferActive()) ? true : false;
                if (isPaOrBrieferActive)
                {
                    if (mPopOverView != null)
                    {
                        mPopOverView.dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Handle the dismis call back for PopOverView.
     */
    class PopUpDismissHandler implements PopupWindow.OnDismissListener
    {

        private WidgetInfo widgetInfo;

        public PopUpDismissHandler()
        {

        }

        PopUpDismissHandler(WidgetInfo widgetInfo)
        {
            this.widgetInfo = widgetInfo;
        }

        public void setWidgetInfo(final WidgetInfo widgetInfo)
        {
            this.widgetInfo = widgetInfo;
        }

        @Override
        public void onDismiss()
        {
            // Undoes the registration done when the popover became visible, then clears
            // mPopOverView so later checks find no popover.
            if (widgetInfo != null)
            {
                mCabinProxy.unregister(widgetInfo);
            }
            mPopOverView = null;
        }
    }

    /**
     * Listener passed to each popover's showView; setWidgetInfo must be called before showing so
     * it registers the right widget.
     */
    class PopUpVisibleHandler implements PopOverView.OnVisibleListener
    {
        private WidgetInfo widgetInfo;

        PopUpVisibleHandler()
        {

        }

        PopUpVisibleHandler(WidgetInfo widgetInfo)
        {
            this.widgetInfo = widgetInfo;
        }

        public void setWidgetInfo(final WidgetInfo widgetInfo)
        {
            this.widgetInfo = widgetInfo;
        }

        @Override
        public void onVisible()
        {
            // Skipped when there is no action view or no widget. Otherwise it sets the menu
            // background, re-attaches the widget and sender, and registers the widget with the
            // proxy.
            if ((actionAwareView != null) && (widgetInfo != null))
            {
                actionAwareView.getWidgetView().setBackgroundColor(mColorSetting.getMenuBgColor());
                actionAwareView.attachWidgetInfo(widgetInfo);
                actionAwareView.setControlMessageSender(StackedFragment.this);
                mCabinProxy.register(widgetInfo);
            }
        }
    }

    private String getEntLopaTitle()
    {
        // Stays empty when there is no output view or no source has a LOPA panel.
        String lopaTitle = "";
        if (mOutputView != null)
        {
            OutputViewType.SourceList entSourceLst = mOutputView.getSourceList();
            for (OutputViewType.SourceList.Source source : entSourceLst.getSource())
            {
                if (source.getLopaPanel() != null)
                {
                    // Use the label of first LOPA
                    lopaTitle = source.getLopaPanel().getLabel();
                    break;
                }
            }
        }
        return lopaTitle;
    }

    /**
     * Applies a status to matching source nodes in media-node mode. The branch is chosen by widget
     * type id first and then by control id, and a node matches when its widget instance id equals
     * the response's. Nodes without a button handler are skipped.
     */
    private void mediaSourcesProcessor(final ReceivedStatusEvent statusEvent)
    {
        final StatusResponse response = statusEvent.response;
        String widgetTypeId = response.getWidgetTypeId();
        // For type 117 the handler is updated without storing the value as the node's status,
        // unlike types 11, 14 and 23 below.
        if ("117".equals(widgetTypeId))
        {
            for (int index = 0; index < mSources.size(); index++)
            {
                SourceNode obj = mSources.get(index);
                if ((obj.getWidgetInfo().getInstanceIdInt() == response.getInstanceIdInt()))
                {
                    if ((null != obj.getButtonHandler()))
                    {
                        obj.getButtonHandler().onStatusUpdate(response);
                    }
                }
            }
        } else if (statusEvent.response.getControlIdInt() == 257)
        {

            if (statusEvent.response.getWidgetTypeIdInt() == 21)
            {
                if (mAVODSendToButtonMap == null)
                {
                    mAVODSendToButtonMap = new HashMap<String, Boolean>();
                }
                // Send-to is hidden when the value is Picture or UNKNOWN, ignoring case, and shown
                // for anything else. Example: a value of picture stores false, and a value of
                // Movie stores true.
                boolean isVisible = ("Picture".equalsIgnoreCase(statusEvent.response.getValue()) || "UNKNOWN".equalsIgnoreCase(statusEvent.response.getValue())) ? false : true;
                mAVODSendToButtonMap.put(statusEvent.response.getWidgetInstanceKey(), isVisible);
                // A popover that is open is updated at once; its header is reset from its current
                // source even when that source has no entry.
                if (mPopOverView != null)
                {
                    if (mAVODSendToButtonMap.containsKey(mPopOverView.getCurrentSource().getId()))
                    {
                        mPopOverView.setIsSendToVisible(mAVODSendToButtonMap.get(mPopOverView.getCurrentSource().getId()));
                    }
                    mPopOverView.setHeader(mPopOverView.getCurrentSource().getWidgetInfo().getImg(), mPopOverView.getCurrentSource().getWidgetInfo().getLabel());
                }
            }
        } else if ("11".equals(widgetTypeId))
        {
            for (int index = 0; index < mSources.size(); index++)
            {
                SourceNode obj = mSources.get(index);
                if ((obj.getWidgetInfo().getInstanceIdInt() == response.getInstanceIdInt()))
                {
                    if ((null != obj.getButtonHandler()))
                    {
                        obj.setStatus(statusEvent.response.getValue());
                        obj.getButtonHandler().onStatusUpdate(response);
                    }
                }
            }
        } else if ("14".equals(widgetTypeId))
        {
            for (int index = 0; index < mSources.size(); index++)
            {
                SourceNode obj = mSources.get(index);
                if ((obj.getWidgetInfo().getInstanceIdInt() == response.getInstanceIdInt()))
                {
                    if ((null != obj.getButtonHandler()))
                    {
                        obj.setStatus(statusEvent.response.getValue());
                        obj.getButtonHandler().onStatusUpdate(response);
                    }
                }
            }
        } else if ("23".equals(widgetTypeId))
        {
            for (int index = 0; index < mSources.size(); index++)
            {
                SourceNode obj = mSources.get(index);
                if ((obj.getWidgetInfo().getInstanceIdInt() == response.getInstanceIdInt()))
                {
                    if ((null != obj.getButtonHandler()))
                    {
                        obj.setStatus(statusEvent.response.getValue());
                        obj.getButtonHandler().onStatusUpdate(response);
                    }
                }
            }
        }
    }

    /**
     * For a widget type 11 response with control id 231, a matching node whose stored status is
     * unavailable (ignoring case) closes its screen. A POPOVER node dismisses the open popover,
     * and a SLIDE node pops the back stack at once. This runs before mediaSourcesProcessor, so the
     * status compared is the one stored by an earlier response.
     */
    private void dismissedBlurayPopover(final ReceivedStatusEvent statusEvent)
    {
        StatusResponse response = statusEvent.response;
        String widgetTypeId = response.getWidgetTypeId();
        if ("11".equals(widgetTypeId))
        {
            for (int index = 0; index < mSources.size(); index++)
            {
                SourceNode obj = mSources.get(index);
                if ((obj.getWidgetInfo().getInstanceIdInt() == response.getInstanceIdInt()))
                {
                    if ((response.getControlIdInt() == 231) && obj.getStatus().equalsIgnoreCase("unavailable"))
                    {
                        if (obj.getBackType() == BackType.POPOVER)
                        {
                            if (mPopOverView != null)
                            {
                                mPopOverView.dismiss();
                            }
                        } else if (obj.getBackType() == BackType.SLIDE)
                        {
                            getBaseActivity().popBackStackImmediate();
                        }
                    }
                }
            }
        }
    }

    /**
     * Presses back to leave the screen when the output's widget is anything but NORMAL. This only
     * happens when an output view is set and neither PA nor briefer is active.
     */
    private void entOutputNodeVisibility(WidgetVisibilityStatus statusList)
    {
        boolean isPaOrBrieferActive = (CabinRemote.getApp().getCabinProxy().getCabinStatus().isPaActive() || CabinRemote.getApp().getCabinProxy().getCabinStatus().isBrieferActive()) ? true : false;
        if (!isPaOrBrieferActive)
        {
            if (null != mOutputView)
            {
                WidgetInfo widgetInfo = mConfigManager.getWidgetManager().getWidgetInfo(mOutputView.getWidgetRef());
                WidgetVisibility btnStatus = statusList.getVisibility(widgetInfo);
                if (!(btnStatus == WidgetVisibility.NORMAL))
                {
                    mActivity.onBackPressed();
                }
            }
        }
    }

    private void postDelayedCallback()
    {
        if (null != mOutputView)
        {
            // Removing a pending run first means a burst of control id 15 statuses leads to one
            // check, 500 ms after the last of them.
            mRootView.removeCallbacks(backPressRunnable);
            mRootView.postDelayed(backPressRunnable, 500);
        }
    }

    /**
     * Handles the click on options link.
     */
    class OptionClickListener implements View.OnClickListener
    {

        /**
         * Reference to the output view object for whom we show this link.
         */
        private final EntertainmentNodeType.EntertainmentScreen.OutputView mOutputView;

        public OptionClickListener(EntertainmentNodeType.EntertainmentScreen.OutputView aOutputView)
        {
            mOutputView = aOutputView;
        }

        @Override
        public void onClick(View target)
        {
            // Uses the output view captured when the footer link was created, not whatever the
            // fragment's field holds later.
            handlePopOver(target, mOutputView);
        }
    }
}
