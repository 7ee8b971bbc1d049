/*
 * Builds one header and one expanding grid of entertainment-node buttons for each panel of the
 * generic screen given to setGenericScreenBase, and opens each node's control as a popover or as a
 * slid-in fragment. After the grids are built, widget visibility status from the cabin proxy is
 * applied through processVisibilty. That step rebuilds each panel's adapter and shows a
 * hidden-panel message when no node is visible. A popover's widget is registered with the cabin
 * proxy when the popover becomes visible and unregistered when it is dismissed. Control commands
 * from widgets go to the proxy through onReceive, and status events reach the open action widget
 * and matching Blu-ray source nodes. setGenericScreenBase must be called before the view is built,
 * because renderScreen reads the screen's panels.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.WidgetVisibilityStatus;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.core.cabin.status.WidgetVisibililtyStatusEvent;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericPanelType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericScreenType;
import com.galtebex.venue.cabinremote.data.beans.config.WidgetViewType;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.definition.WidgetVisibility;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.manager.WidgetManager;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.adapter.GenericNodeEntmentOutputViewAdapter;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.button.bluray.Button_BLURAY_SOURCESNODE_TYPE;
import com.galtebex.venue.cabinremote.ui.data.Entertainments;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericScreenBase;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.helper.NodeFactory;
import com.galtebex.venue.cabinremote.ui.helper.OutputFragmentHelper;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ActionViewFactory;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ExGridView;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;
import com.galtebex.venue.cabinremote.ui.widget.PopoverViewOnClickOfOutputNode;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.WidgetExtraFragment;
import com.galtebex.venue.cabinremote.ui.widget.WidgetFragment;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenericNodeTypeEntmentOutputViewFragment extends BaseFragmentImpl
  implements ActionMessageSender, OutputFragmentHelper, PopoverViewOnClickOfOutputNode
{
  /**
   * Fixed identifier string for this fragment class.
   */
  public static final String TAG = "GenericNodeTypeEntmentOutputViewFragment";
  /**
   * Created once in onCreateView and kept, so a later onCreateView returns the same tree and the
   * grids are not rebuilt.
   */
  protected View mRootView = null;

  protected boolean IsChildFragment = false;
  protected GenericScreenFragmentTablet mParentFragment;
  private WidgetInfo mAvMappingWidget;
  private PopOverView   mPopOverView;
  private ActionAwareWidget mActionAwareWidget;

  private ScrollView mScroller;
  private int   mBtnWidth;
  /**
   * Supplies the panels and widget views that renderScreen and getWidgetView read; it must be set
   * before the view is created.
   */
  private GenericScreenBase mGenericScreenBase;
  /**
   * Panel label to that panel's current adapter; notifyAdapters replaces the entry on every
   * visibility update.
   */
  private Map<String, GenericNodeEntmentOutputViewAdapter> mAdapterMap = null;
  private List<Entertainments> mEntList;
  /**
   * Used as a loop cursor by processVisibilty, onStatusMessageArrived, onResume and onPause, so it
   * holds the last panel's node group that any of them visited.
   */
  private Entertainments mEntNodes;
  private Map<String, View> mHeaderMap;
  private Map<String, View> mGridViewMap;
  private PopUpVisibleHandler mPopUpVisibleHandler;
  private PopUpDismissHandler mPopUpDismissHandler;
  /**
   * Static, so it is shared by every instance: the hidden-panel message uses whatever title the
   * most recent newInst call passed.
   */
  private static String mPanelTitleName = "";
  private TextView mHiddenTxtMsg;


  public Entertainments getEntNodes()
  {
    return mEntNodes;
  }

  public void setEntNodes(Entertainments mEntNodes)
  {
    this.mEntNodes = mEntNodes;
  }

  /**
   * The title and node type reference travel in the arguments bundle under "title" and "context";
   * prepareView later reads "title" back for the child-mode header.
   */
  public static GenericNodeTypeEntmentOutputViewFragment newInst(
    String title, String nodeTypeRef)
  {
    GenericNodeTypeEntmentOutputViewFragment compositeFragment = new GenericNodeTypeEntmentOutputViewFragment();

    Bundle args = new Bundle();
    args.putString("title", title);
    args.putString("context", nodeTypeRef);
    compositeFragment.setArguments(args);
    mPanelTitleName = title;

    return compositeFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Looks up the first widget with id "101"; onResume registers it with the cabin proxy and
    // onPause unregisters it.
    mAvMappingWidget = this.mConfigManager.getWidgetManager()
      .getFirstWidget("101");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container,
    Bundle savedInstanceState)
  {
    mPopUpVisibleHandler = new PopUpVisibleHandler();
    mPopUpDismissHandler = new PopUpDismissHandler();

    // Only the first call inflates and builds the screen; later calls reuse the built view.
    if (mRootView == null)
    {
      mInflater = inflater;
      mRootView = mInflater
        .inflate(R.layout.fragment_entmentscreen, container, false);
      mRootView.addOnLayoutChangeListener(this);
      mHiddenTxtMsg = (TextView) mRootView.findViewById(
        R.id.tv_hidden_text_msg);
      updateFragmentView(mRootView);
    }
    else
    {
      // A reused root view may still be attached to the container from the previous view
      // lifecycle, and it has to be detached before it is returned again.
      if (mRootView.getParent() != null)
      {
        ((ViewGroup) mRootView.getParent()).removeView(mRootView);
      }
    }
    return mRootView;
  }

  /**
   * Shares one instance across popovers; handlePopOver sets its widget before each popover is
   * shown, so dismissing a popover unregisters the widget it displayed.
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

    public void setWidgetInfo(WidgetInfo widgetInfo)
    {
      this.widgetInfo = widgetInfo;
    }

    @Override
    public void onDismiss()
    {
      // Without a widget set, a dismiss does nothing.
      if (widgetInfo != null)
      {
        mCabinProxy.unregister(widgetInfo);
      }
    }
  }

  /**
   * Runs when a popover becomes visible. It registers the popover's widget with the cabin proxy,
   * which balances the unregister done in PopUpDismissHandler.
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

    public void setWidgetInfo(WidgetInfo widgetInfo)
    {
      this.widgetInfo = widgetInfo;
    }

    @Override
    public void onVisible()
    {
      // Both must be set: the action widget is created in handlePopOver, and handlePopOver also
      // sets the widget before calling showView.
      if (mActionAwareWidget != null && widgetInfo != null)
      {
        mActionAwareWidget.getWidgetView()
          .setBackgroundColor(mColorSetting.getMenuBgColor());
        mCabinProxy.register(widgetInfo);
        mActionAwareWidget.setControlMessageSender(
          GenericNodeTypeEntmentOutputViewFragment.this);
      }
    }
  }

  @Override
  public void prepareView(View rootView)
  {
    renderScreen(rootView);
    populateView();
    // In child mode the parent owns the bars, so this fragment hides its own. The parent's title
    // then reads "Parent title : this title", and the scroller's top margin is set to zero.
    if (isChildFragment())
    {
      hideActionBar(rootView);
      hideFooterBar(rootView);
      if (mParentFragment.getArguments() != null)
      {
        updateActionBarTitle(mParentFragment.getView(),
          mParentFragment.getArguments().getString("title") + " : "+getArguments()
                  .getString("title"));
      }
      RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams)
        mScroller.getLayoutParams();
      scrollParams.topMargin = 0;
    }
  }

  protected void populateView()
  {
    mScroller = (ScrollView) this.mRootView.findViewById(R.id.scroller);
  }

  protected void renderScreen(View rootView)
  {

    // Measure an output button to get the grid column width
    View mButtonSourcesLayout = this.mInflater
      .inflate(R.layout.button_output_layout, null);
    // The measured width of one output button becomes the column width of every panel grid.
    mBtnWidth = getViewWidth(mButtonSourcesLayout);
    // elements for the grid view
    mAdapterMap = new HashMap<String, GenericNodeEntmentOutputViewAdapter>();

    mHeaderMap = new HashMap<String, View>();
    mGridViewMap = new HashMap<String, View>();
    WidgetManager widgetManager = CabinRemote.getApp().getConfigManager().getWidgetManager();
    // Any earlier list is emptied and replaced with a new one, so repeated renders do not stack
    // node groups.
    if(mEntList != null){
      mEntList.clear();
    }
    mEntList = new ArrayList<>();
    List<GenericPanelType> genPanels=getGenericScreenBase().getGenericScreen().getPanel();
    // Walks the panels in configuration order. For each panel it builds a node group, an adapter,
    // a header and a grid, and appends the header and grid to the container in that order.
    for (byte panelIndex = 0; panelIndex < genPanels.size(); panelIndex++)
    {
      Entertainments mEntNodes = new Entertainments();
      final List<WidgetViewType> widgetViewTypeList;
      // Every widget view in the panel becomes a node with a POPOVER back type, looked up by its
      // widget reference and carrying its layout reference.
      if (mGenericScreenBase != null)
      {
        widgetViewTypeList =  genPanels.get(panelIndex).getView();
        for (WidgetViewType widgetViewType : widgetViewTypeList)
          mEntNodes.addEntNode(NodeFactory.buildEntNode(
            widgetManager.getWidgetInfo(widgetViewType.getWidgetRef()),widgetViewType.getLayoutRef()
            ,  BackType.POPOVER));
      }
      mEntList.add(mEntNodes);
      // Creating the adapter
      GenericNodeEntmentOutputViewAdapter mAdapter = new GenericNodeEntmentOutputViewAdapter(
        GenericNodeTypeEntmentOutputViewFragment.this, mEntNodes);

      // The three maps are keyed by panel label. If two panels share a label, the later panel's
      // adapter, header and grid replace the earlier entries, and processVisibilty then reaches
      // only the later ones.
      mAdapterMap.put(genPanels.get(panelIndex).getLabel(), mAdapter);

      LinearLayout mLinearLayout = (LinearLayout) rootView
        .findViewById(R.id.ent_container);
      //Add the Panel Name label to the screen
      LinearLayout gridHeader = this
        .createGridHeader(genPanels.get(panelIndex).getLabel(),
          R.layout.grid_header_entertainment);
      mHeaderMap.put(genPanels.get(panelIndex).getLabel(), gridHeader);
      TextView mTitle = (TextView) gridHeader.findViewById(R.id.grid_title);
      gridHeader.setBackgroundColor(mColorSetting.getMenuBgColor());
      mTitle.setTextColor(mColorSetting.getFgColor());
      rootView.setBackgroundColor(mColorSetting.getBgColor());

      RelativeLayout mGridView = this.createExGridView();
      mGridViewMap.put(genPanels.get(panelIndex).getLabel(), mGridView);
      ExGridView grid = getExGridView();
      grid.setExpanded(true);

      grid.setAdapter(mAdapter);
      grid.setColumnWidth(mBtnWidth);

      mLinearLayout.addView(gridHeader);
      mLinearLayout.addView(mGridView);

    }
    // Applies the proxy's current visibility once, right after the grids exist, so the first frame
    // already reflects which widgets are hidden.
    processVisibilty(mCabinProxy.getWidgetVisibilityStatus());
  }

  public void processVisibilty(WidgetVisibilityStatus status)
  {
    // Starts as true and becomes false at the first node that is NORMAL or DISABLED. For example,
    // a screen whose three nodes all report another visibility value shows the hidden message,
    // while one DISABLED node among them hides the message. With no panels at all, the message is
    // also shown.
    boolean mIsScreenHidden = true;
    List<GenericPanelType> genPanels=getGenericScreenBase().getGenericScreen().getPanel();
    for (byte panelIndex = 0; panelIndex < mEntList.size(); panelIndex++)
    {
      mEntNodes = mEntList.get(panelIndex);

      for (int i = 0; i < mEntNodes.size(); i++)
      {
        WidgetVisibility nodeVisibility = status
          .getVisibility(mEntNodes.get(i).getWidgetInfo());

        // Each node's visibility is applied individually; whether a node then appears in its grid
        // depends on handleVisibilty.
        handleVisibilty(mEntNodes.get(i), nodeVisibility);
        if (nodeVisibility == WidgetVisibility.NORMAL || nodeVisibility == WidgetVisibility.DISABLED)
        {
          mIsScreenHidden = false;
        }
      }
      // Indexes panels by the same position as mEntList, which holds because renderScreen adds one
      // node group per panel in panel order.
      notifyAdapters(genPanels.get(panelIndex).getLabel(), mEntNodes);
    }

    if (mIsScreenHidden)
    {
      String hideText =
        Localization.localize(CabinRemote.getStringRes(R.string.panel_hidden_string1)) +" "+mPanelTitleName+" "+ Localization.
          localize(CabinRemote.getStringRes(R.string.panel_hidden_string2));
      mHiddenTxtMsg.setVisibility(View.VISIBLE);
      // The message text is drawn in the screen's background colour from the current colour
      // setting.
      mHiddenTxtMsg.setTextColor(mColorSetting.getBgColor());
      mHiddenTxtMsg.setText(hideText);
    }
    else
    {
      mHiddenTxtMsg.setVisibility(View.GONE);
    }
  }

  /**
   * Rather than refreshing the existing adapter, it builds a new one over the node group and
   * attaches it to the panel's grid. The panel's header and grid are then made visible on every
   * call.
   */
  private void notifyAdapters(String panelLabel, Entertainments mGroupingOfEntminetNodes)
  {
    GenericNodeEntmentOutputViewAdapter adapter = mAdapterMap.get(panelLabel);
    mAdapterMap.remove(panelLabel);
    GenericNodeEntmentOutputViewAdapter newAdapter = new GenericNodeEntmentOutputViewAdapter(
      GenericNodeTypeEntmentOutputViewFragment.this, mGroupingOfEntminetNodes);

    mAdapterMap.put(panelLabel, newAdapter);
    ((ExGridView) mGridViewMap.get(panelLabel).findViewById(R.id.ex_grid))
      .setAdapter(newAdapter);
    mGridViewMap.get(panelLabel).setVisibility(View.VISIBLE);
    mHeaderMap.get(panelLabel).setVisibility(View.VISIBLE);

  }

  @Override
  public void showView(View view, EntertainmentNode node)
  {
    NodeBaseView base = (NodeBaseView) view;
    BackType backType = base.getBackType();
    // The back type comes from the tapped button view, not from the node passed in. Any type other
    // than POPOVER or SLIDE is ignored.
    switch (backType)
    {
      case POPOVER:
        handlePopOver(base, node);
        break;

      case SLIDE:
        handleSlide(base, node);
        break;

      default:
        break;
    }
  }

  private void handleSlide(View mView, EntertainmentNode node)
  {
    Fragment fragment;
    Bundle b = new Bundle();

    // The node's widget id is matched against the widget references of the screen's views. A node
    // with no matching view opens nothing.
    WidgetViewType widgetViewType = getWidgetView(node.getWidgetInfo().getId());
    if (widgetViewType == null)
    {
      return;
    }
    WidgetInfo widgetInfo = mConfigManager.getWidgetManager()
      .getWidgetInfo(widgetViewType.getWidgetRef());
    String widgetTypeRef = widgetInfo.getTypeId();
    b.putString("widgetId", widgetInfo.getId());
    b.putString("instanceId", widgetViewType.getLayoutRef());
    b.putParcelable("colorSetting", mColorSetting);
    // Widget type ids "14" and "3" open a WidgetExtraFragment, and every other type opens a
    // WidgetFragment. Both fragments receive the widget id, the layout reference as instance id,
    // and the colour setting.
    if (widgetTypeRef.equals("14") || widgetTypeRef.equals("3"))
    {
      fragment = new WidgetExtraFragment();
    }
    else
    {
      fragment = new WidgetFragment();
    }
    fragment.setArguments(b);
    getBaseActivity().replaceFragment(R.id.home_fragment_container, fragment,
      BaseFragmentImpl.AnimationType.LEFT_RIGHT);

  }

  private void handlePopOver(View mView, EntertainmentNode node)
  {

    // The popover's layout is chosen by a key built from the layout reference, the POPUP location
    // and the widget's type reference.
    WidgetViewType widgetViewInstanceType = getWidgetView(node.getWidgetInfo().getId());
    if (widgetViewInstanceType == null)
    {
      return;
    }
    WidgetInfo widgetInfo = mConfigManager.getWidgetManager()
      .getWidgetInfo(widgetViewInstanceType.getWidgetRef());
    String widgetTypeRef = widgetInfo.getWidgetTypeRef();

    String layoutKey = IdValue.toLayoutMappingKey(
      widgetViewInstanceType.getLayoutRef(), ViewLocation.POPUP, widgetTypeRef);
    // A new popover is built on every tap, but it is only shown when the factory returns a widget
    // for the layout key.
    mPopOverView = new PopOverView(getBaseActivity(), mColorSetting,
      mPopUpDismissHandler);
    mActionAwareWidget = ActionViewFactory
      .newInstance(getBaseActivity(), layoutKey);
    if (mActionAwareWidget != null)
    {
      mActionAwareWidget.setColorSetting(mColorSetting, ViewLocation.POPUP);
      mActionAwareWidget.setControlMessageSender(this);
      // The shared dismiss and visible handlers are given this widget before showView, so register
      // and unregister act on the same widget. If the factory returns null, both handlers keep the
      // widget from the previous popover.
      mPopUpDismissHandler.setWidgetInfo(widgetInfo);
      mPopOverView.setHeader(widgetInfo.getImg(), widgetInfo.getLabel());
      mPopOverView.setView(mActionAwareWidget.getWidgetView());
      mActionAwareWidget.attachWidgetInfo(widgetInfo);
      mPopUpVisibleHandler.setWidgetInfo(widgetInfo);
      mPopOverView.showView(mView, mPopUpVisibleHandler);
    }

  }

  private WidgetViewType getWidgetView(String key)
  {

    // Returns the first view across all panels, in panel order, whose widget reference equals the
    // key, or null when none matches.
    WidgetViewType widgetView = null;
    List<GenericPanelType> genPanels =getGenericScreenBase().getGenericScreen().getPanel();
    for (GenericPanelType panel : genPanels)
    {
      for (WidgetViewType vf : panel.getView())
      {
        if (vf.getWidgetRef().equals(key))
        {
          widgetView = vf;
          break;
        }
      }
      if (widgetView != null)
        break;
    }
    return widgetView;
  }

  @Override
  public void updateStyle(View rootView)
  {
    super.updateStyle(rootView);
    rootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
    mScroller.setBackgroundColor(mColorSetting.getMenuBgColor());

  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
  }

  @Subscribe
  public void onStatusMessageArrived(
    final ReceivedStatusEvent receivedStatusEvent)
  {
    // Every status event is first handed to the open popover widget, if there is one, whatever the
    // widget type.
    if (mActionAwareWidget != null)
    {
      mActionAwareWidget.onControlMessageReceived(receivedStatusEvent);
    }
    final StatusResponse response = receivedStatusEvent.response;
    // Only responses with widget type id 11 are routed to nodes, and only to Blu-ray source nodes
    // whose instance key matches, ignoring case.
    if (response.getWidgetTypeIdInt() == 11)
    {
      for (Entertainments entList : mEntList)
      {
        mEntNodes = entList;

        for (int i = 0; i < mEntNodes.size(); i++)
        {
          if (mEntNodes.get(i) instanceof Button_BLURAY_SOURCESNODE_TYPE)
          {
            if (mEntNodes.get(i).getWidgetInfo().getWidgetInstanceKey()
              .equalsIgnoreCase(response.getWidgetInstanceKey()))
            {
              String error = response.getValue();
              // A value of "available" closes the open popover before the node receives the
              // update. Any other value updates the node and leaves the popover open.
              if (error.equalsIgnoreCase("available") && mPopOverView != null)
              {
                mPopOverView.dismiss();
              }
              mEntNodes.get(i).onStatusUpdate(response);

            }
          }
        }
      }
    }

  }

  @Override
  public void onResume()
  {
    super.onResume();
    mCabinProxy.register(mAvMappingWidget);
    // onPause removes the layout listener; add it again, without adding it twice.
    this.mRootView.removeOnLayoutChangeListener(this);
    // Removing first makes the add safe when onPause did not run, so the listener is attached
    // exactly once.
    this.mRootView.addOnLayoutChangeListener(this);

    // Registers every Blu-ray source node so their status responses arrive while the fragment is
    // resumed. onPause unregisters the same set.
    for (Entertainments entList : mEntList)
    {
      mEntNodes = entList;
      for (int i = 0; i < mEntNodes.size(); i++)
      {
        if (mEntNodes.get(i) instanceof Button_BLURAY_SOURCESNODE_TYPE)
        {
          mCabinProxy.register(mEntNodes.get(i).getWidgetInfo());
        }
      }
    }
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Mirrors onResume: the "101" widget and every Blu-ray source node stop receiving status while
    // the fragment is paused.
    this.mCabinProxy.unregister(mAvMappingWidget);
    this.mRootView.removeOnLayoutChangeListener(this);

    for (Entertainments entList : mEntList)
    {
      mEntNodes = entList;

      for (int i = 0; i < mEntNodes.size(); i++)
      {
        if (mEntNodes.get(i) instanceof Button_BLURAY_SOURCESNODE_TYPE)
        {
          mCabinProxy.unregister(mEntNodes.get(i).getWidgetInfo());
        }
      }
    }

  }

  @Subscribe
  @Override
  public void onCabinStatusEvent(CabinStatusEvent sdpConnectionEvent)
  {
    super.onCabinStatusEvent(sdpConnectionEvent);
  }

  public void setColorSettings(ColorSetting colorSetting)
  {
    this.mColorSetting = colorSetting;
  }

  @Override
  public void onReceive(WidgetInfo widgetInfo, Integer fourCharsInstanceId, String controlType,
                        ButtonStatus value)
  {
    // Forwards a widget's control command to the cabin proxy, sending the button status's value in
    // place of the status object itself.
    this.mCabinProxy.control(widgetInfo, fourCharsInstanceId, controlType,
      value.getValue());
  }

  public void setGenericScreenBase(GenericScreenBase source)
  {
    // Must be called before the view is created, because renderScreen and getWidgetView
    // dereference the screen's panels.
    mGenericScreenBase = source;
  }

  public GenericScreenBase getGenericScreenBase()
  {
    return mGenericScreenBase;
  }

  public boolean isChildFragment()
  {
    return IsChildFragment;
  }

  public void setChildFragment(boolean isChildFragment)
  {
    this.IsChildFragment = isChildFragment;
  }

  public void setParentFragment(GenericScreenFragmentTablet parentFragment)
  {
    mParentFragment = parentFragment;
  }

  public void setViewPosition(int open)
  {

  }

  @Subscribe
  public void onVisibilityChange(WidgetVisibililtyStatusEvent event)
  {
    // A visibility change event from the bus re-runs the same visibility pass that renderScreen
    // performs, which rebuilds every panel's adapter.
    processVisibilty(event.visibility);
  }

  @Override
  public void setDialog(boolean isDialog)
  {

  }

  @Override
  public OutputFragment.LaunchMode getCurrentMode()
  {
    // This fragment has no launch mode of its own, so helper callers receive null here, as they do
    // from getCurrentSourceNode and getEntNode.
    return null;
  }

  @Override
  public SourceNode getCurrentSourceNode()
  {
    return null;
  }

  @Override
  public EntertainmentNodeType getEntNode()
  {
    return null;
  }

  @Override
  public void setGenericScreenWidgetView(WidgetViewType widgetViewType)
  {

  }

  public void setGenericScreen(GenericScreenType genericScreen)
  {

  }

  @Override
  public void setOnDoneButtonClickListener(
    OutputFragment.OnDoneButtonClickListener outputCompletedListener)
  {

  }

  @Override
  public boolean isMapNode()
  {
    // Always false: this fragment reports itself as a non-map view to the helper interface.
    return false;
  }

}
