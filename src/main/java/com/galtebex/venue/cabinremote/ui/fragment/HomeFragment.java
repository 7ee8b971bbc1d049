package com.galtebex.venue.cabinremote.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericScreenType;
import com.galtebex.venue.cabinremote.data.beans.config.MapNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.PresetsEditNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsNodeType;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetTypeInfo;
import com.galtebex.venue.cabinremote.data.config.manager.WidgetManager;
import com.galtebex.venue.cabinremote.ui.BaseActivityImpl;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.PAHandler;
import com.galtebex.venue.cabinremote.ui.action.MainNodeAction;
import com.galtebex.venue.cabinremote.ui.adapter.PresetsAdapter;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.core.ActionManager;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.core.PresetsViewManager;
import com.galtebex.venue.cabinremote.ui.data.ExtraNodes;
import com.galtebex.venue.cabinremote.ui.data.MainNodes;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.ExtraNodeBase;
import com.galtebex.venue.cabinremote.ui.datatypes.MainNodeBase;
import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ActionViewFactory;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ExGridView;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.WidgetExtraFragment;
import com.galtebex.venue.cabinremote.ui.widget.WidgetFragment;
import com.galtebex.venue.cabinremote.ui.widget.mapmode.MapLayoutBase;
import com.galtebex.venue.cabinremote.util.Localization;
import com.galtebex.venue.cabinremote.util.UIFileTool;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * a fragment for home screen
 */
public class HomeFragment extends BaseFragmentImpl implements ActionMessageSender {
    protected PopOverView popOverView;
    public static final String TAG = "HomeFragment";
    private View mRootView = null;
    private MainNodes mMainNodes = null;
    private ExtraNodes mExtraNodeViews;
    private LinearLayout mRootNode;
    private ActionAwareWidget actionAwareView;
    private String mContextName;
    private View mScroller;
    private PopUpDismissHandler popUpDismissHandler;
    private PopUpVisibleHandler popUpVisibleHandler;

    /**
     * Holds the instance most recently built by newInst, which getInst returns.
     */
    private static HomeFragment fragment;
    /**
     * Theme source for popovers and slides, filled from CabinDesk in each onCreate. Being static,
     * it reflects the GUI plan read by the latest created instance.
     */
    private static Remoteconfiguration2.GuiPlanList.GuiPlan.MainNode mainNode;

    /**
     * True when the fragment was created fresh and not forced home. onResume uses it to auto-open
     * a lone main node once.
     */
    private boolean firstLaunch;

    /**
     * Passed to every MainNodeAction call from a main button. It is true only while onResume
     * performs the automatic click, and false otherwise.
     */
    private boolean fromNav;

    public static HomeFragment getInst() {
        return fragment;
    }

    /**
     * Replaces the static instance on every call, so getInst always returns the newest one,
     * attached or not. The title travels in the arguments and is read back in onCreateView.
     */
    public static HomeFragment newInst(String title){
        fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A boolean "force_home" extra on the activity intent suppresses the automatic opening of
        // a single main node.
        Boolean forceHome = false;
        if(getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().containsKey("force_home")){
            forceHome = getActivity().getIntent().getExtras().getBoolean("force_home");
        }
        // Only a fresh creation (no saved state) that is not forced home counts as a first launch.
        // A restored fragment never auto-navigates.
        if(savedInstanceState == null && !forceHome){
            firstLaunch = true;
        }

        // The GUI plan's main node supplies every color here. The same ColorSetting object is
        // handed to PresetsViewManager, so both draw with one palette.
        mainNode = CabinDesk.getInst().getGUIPlanMainNode();
        mColorSetting = ColorSetting.newIntance();
        mColorSetting.setBgColor(mainNode.getBgColor());
        mColorSetting.setFgColor(mainNode.getFgColor());
        mColorSetting.setMenuActiveColor(mainNode.getMenuActiveColor());
        mColorSetting.setTfColor(mainNode.getTfColor());
        mColorSetting.setTbColor(mainNode.getTbColor());
        mColorSetting.setMenuWarningColor(mainNode.getMenuWarningColor());
        mColorSetting.setMenuDisabledColor(mainNode.getMenuDisabledColor());
        PresetsViewManager.getInstance().setColorSettings(mColorSetting);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mColorSetting must already exist from onCreate, since the background and all node
        // rendering below read it.
        mInflater = inflater;
        mRootView = mInflater.inflate(R.layout.fragment_home, container, false);
        // Registered here and re-registered in onResume after onPause removes it.
        mRootView.addOnLayoutChangeListener(this);
        mScroller = mRootView.findViewById(R.id.scroller);
        View mFragHome = mRootView.findViewById(R.id.fragment_home);
        mFragHome.setBackgroundColor(mColorSetting.getBgColor());
        updateActionBarTitle(mRootView, (String) getArguments().get("title"));
        // prepareView must run before updateStyle: it adds the main node layout, which holds the
        // welcome text that updateStyle colors.
        prepareView(mRootView);
        updateStyle(mRootView);
        // The inherited footer view references are cleared before the footer is rebuilt against
        // this new root view.
        mContextNameText = null;
        mHomeIconContext = null;
        logoutImageView = null;
        mContextImageView = null;
        updateFooterContextName(mRootView, true);
        // The quick access node is taken only when an active GUI plan with an extra node exists.
        // Otherwise the inherited field keeps its previous value.
        if(CabinRemote.getApp().getActiveGuiPlan() != null && CabinRemote.getApp().getActiveGuiPlan().getExtraNode() != null){
            quickAccessNode = CabinRemote.getApp().getActiveGuiPlan().getExtraNode().getQuickAccessNode();
        }
        updateFooterCenter(mRootView, "",null,null);
        updateFooterLeft(mRootView);
        updateFooterLogout(mRootView);
        if (mScroller != null) {
            ((ScrollView) mScroller).smoothScrollTo(0, 0);
        }

        popUpDismissHandler = new PopUpDismissHandler();
        popUpVisibleHandler = new PopUpVisibleHandler();

        return mRootView;
    }

    /**
     * Returns the list position of the only main node a user could open, or -1 when there are none
     * or more than one. Home and Settings types are not counted, nor generic nodes labelled
     * "Application Settings" (any case), but every node still advances the position. Example:
     * [Home, GenericA, "Application Settings", Settings] gives a count of 1 and returns 1. Adding
     * a second ordinary node gives a count of 2 and returns -1.
     */
    private int getValidIndexIfOneMainNode(){
        int tindex = 0;
        int index = -1;
        //Check to see if there is only one valid node
        if(mMainNodes != null){
            int count = 0;
            for(NodeKey n : mMainNodes.getMainNodesAsList()){
                MainNodeBase x = (MainNodeBase) n;
                x.getType();
                if(!x.getType().equals(HomeFragment.class.getName())
                        && !x.getType().equals(SettingsNodeType.class.getName())){
                    // application settings nodes are skipped but still advance the index
                    if(x.getGenericNode() != null && x.getGenericNode().getLabel().equalsIgnoreCase("Application Settings")){
                        tindex++;
                        continue;
                    }
                    count++;
                    // The first countable node records its position. A second one ends the search
                    // with -1, because auto-opening is only wanted when there is no choice.
                    if(count > 1){
                        index = -1;
                        break;
                    } else{
                        index = tindex;
                    }
                }
                tindex++;
            }
        }
        return index;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void prepareView(View rootView) {
        // renderMainNode must come first: it assigns mRootNode, which renderExtraNode adds its
        // layout to.
        mMainNodes = CabinDesk.getInst().getMainNodes();
        renderMainNode(rootView, mMainNodes);
        mExtraNodeViews = CabinDesk.getInst().getExtraNodes();
        renderExtraNode(rootView, mExtraNodeViews);
    }

    public MainNodes getMainNodes() {
        return mMainNodes;
    }

    /**
     * The extra node layout is always added, even with no extra nodes. The title, preset grid and
     * scroller color are set up only when at least one extra node exists.
     */
    private void renderExtraNode(View view, ExtraNodes mExtraNodes) {
        View node = mInflater.inflate(R.layout.home_extra_node_layout, null);
        mRootNode.addView(node);
        if (mExtraNodes != null && mExtraNodes.size() > 0) {
            updateExtraNodeTitle(view, CabinDesk.getInst()
                    .getExtraNodes().getTitle());
            TextView title = (TextView) view.findViewById(R.id.extra_node_title);
            title.setTextColor(mColorSetting.getTfColor());

            ExGridView gridView = (ExGridView) node.findViewById(R.id.home_extra_node_preset_grid);
            // The grid is expanded so it sizes to all its cells inside the outer ScrollView rather
            // than scrolling on its own.
            gridView.setExpanded(true);
            boolean shouldHideName = false;
            mPresetsAdapter = new PresetsAdapter(getActivity(), mExtraNodes, shouldHideName);
            mPresetsAdapter.setColorSettings(mColorSetting);
            mPresetsAdapter.fillBgColor(true);
            // Preset taps come back through this fragment's onReceive, which forwards them to the
            // cabin proxy.
            mPresetsAdapter.setmMessageSender(this);
            gridView.setAdapter(mPresetsAdapter);

            // A throwaway preset cell is inflated only to measure its width for the grid's column
            // width.
            View cellV = mInflater.inflate(R.layout.button_preset_layout, null);
            gridView.setColumnWidth(getViewWidth(cellV));
            mScroller.setBackgroundColor(mColorSetting.getMenuBgColor());
        }
    }

    /**
     * Builds one button per main node except nodes of the home type and generic nodes with a
     * settings panel. Each button is stored on its node so onResume can click it programmatically.
     * The local mainNode inside the loop shadows the static field of the same name.
     */
    private void renderMainNode(View rootView, final MainNodes mainNodes) {
        View node = mInflater.inflate(R.layout.home_main_node_layout, null);
        LinearLayout container = (LinearLayout) node.findViewById(R.id.main_node_container);
        updateMainNodeTitle(node, mainNodes.getTitle());
        boolean settings = false;
        for (final NodeKey n : mainNodes.getMainNodesAsList()) {
            final MainNodeBase mainNode = (MainNodeBase) n;
            mainNode.getType();
            if (mainNode.getType().equals(HomeFragment.class.getName())) {

                continue;
            }
            // Reset for each node, so only this node's screens decide whether it is hidden.
            settings = false;
            // nodes with a settings panel are not shown as home buttons
            if (mainNode.getGenericNode() != null) {
                for (GenericScreenType sc : mainNode.getGenericNode().getScreen()) {
                    if (sc.getSettingPanel() != null) {

                        settings = true;
                        // A hidden settings-panel node still gets an action, so the footer
                        // settings button can call it through getAction.
                        mainNode.setAction(new MainNodeAction());
                        break;
                    }
                }
            }
            if(settings){
                continue;
            }
            // The view is kept on the node itself; onResume later calls performClick on it for the
            // single-node auto-open.
            View btnNode = ActionManager.getInst().createHomeMainNode(mainNode, mColorSetting);
            mainNode.setMainNodeView(btnNode);
            container.addView(btnNode);

            btnNode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dispatch is by the node's type string, which holds a config class name. Each
                    // branch needs its typed payload and a MainNodeAction. When either is missing,
                    // the branch does nothing.
                    if (mainNode.getType().equals(EntertainmentNodeType.class.getName())) {
                        EntertainmentNodeType eentType = mainNode.getEntNode();
                        if (eentType != null
                                && eentType.getEntertainmentScreen() != null) {

                            MainNodeAction mainNodeAction = (MainNodeAction) mainNode.getAction();
                            if (mainNodeAction != null) {
                                mainNodeAction.performEntAction((BaseActivityImpl) getActivity(),
                                        eentType, mContextName, fromNav);
                            }
                        }
                    } else if (mainNode.getType().equals(GenericNodeType.class.getName())) {
                        GenericNodeType genType = mainNode.getGenericNode();
                        if (genType != null && genType.getScreen() != null) {
                            MainNodeAction mainNodeAction = (MainNodeAction) mainNode
                                    .getAction();
                            if (mainNodeAction != null) {
                                mainNodeAction.performGeneAction(
                                        (BaseActivityImpl) getActivity(),
                                        genType, mContextName, fromNav);
                            }

                        }

                    } else if (mainNode.getType().equals(SettingsNodeType.class.getName())) {
                        MainNodeAction mainNodeAction = (MainNodeAction) mainNode.getAction();
                        if (mainNodeAction != null) {
                            mainNodeAction.performSettingsAction(
                                    (BaseActivityImpl) getActivity(),
                                    mainNode.getSettingsNode(), mContextName, fromNav);
                        }
                    } else if (mainNode.getType().equals(MapNodeType.class.getName())) {
                        MainNodeAction mainNodeAction = (MainNodeAction) mainNode.getAction();
                        if (mainNodeAction != null) {
                            mainNodeAction.performMapAction(
                                    (BaseActivityImpl) getActivity(),
                                    mainNode.getMapNode(), mContextName, fromNav);
                        }
                    } else if (mainNode.getType().equals(PresetsEditNodeType.class.getName())) {
                        PresetsEditNodeType presets = mainNode
                                .getPresetsEditNodeType();
                        if (presets != null) {
                            MainNodeAction mainNodeAction = (MainNodeAction) mainNode
                                    .getAction();
                            if (mainNodeAction != null) {
                                mainNodeAction.performPresetsEditAction(
                                        (BaseActivityImpl) getActivity(),
                                        presets, mContextName, fromNav);
                            }
                        }
                    }
                    // The tapped node becomes the active one whatever its type, even if no action
                    // ran.
                    mainNodes.setActiveMainNode(mainNode);

                }
            });
        }

        // mRootNode is assigned only here. renderExtraNode and later code depend on this having
        // run.
        mRootNode = (LinearLayout) mRootView.findViewById(R.id.home_screen_container);
        mRootNode.addView(node);
        showAppSettings(rootView);
    }

    /**
     * Each main node with a settings node installs a footer-right click that opens its settings
     * with fromNav false. With several such nodes, updateFooterRight is called once per node in
     * list order. The two-argument overload then runs with the same list.
     */
    protected void showAppSettings(View rootView) {
        MainNodes mainNodes = CabinDesk.getInst().getMainNodes();
        for (final NodeKey n : mainNodes.getMainNodesAsList()) {
            final MainNodeBase mainNode = (MainNodeBase) n;
            if (mainNode.getSettingsNode() != null) {
                updateFooterRight(mRootView, null, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured node is final and never null here. The action check still
                        // matters, since a node may have no action set.
                        if(mainNode != null){
                            MainNodeAction mainNodeAction = (MainNodeAction) mainNode.getAction();
                            if(mainNodeAction != null){
                                mainNodeAction.performSettingsAction(
                                        (BaseActivityImpl) getActivity(),
                                        mainNode.getSettingsNode(), mContextName, false);
                            }
                        }
                    }
                });
            }
        }
        showAppSettings(rootView, mainNodes);
    }

    /**
     * Widget controls in the preset grid and in popovers send their messages here. The button
     * status is reduced to its value before it reaches the cabin proxy.
     */
    @Override
    public void onReceive(WidgetInfo widgetInfo, Integer title, String denotedMessage,
                          ButtonStatus buttonStatus) {
        mCabinProxy.control(widgetInfo, title, denotedMessage, buttonStatus.getValue());
    }

    /**
     * A title that is empty, or is the two characters backslash and n, hides the welcome text. The
     * layout gets 30dp of top padding instead, so the buttons do not sit against the top. Any
     * other title is localized and shown.
     */
    private void updateMainNodeTitle(View view, String title) {
        TextView textView = (TextView) view.findViewById(R.id.main_node_welcome);

        if (!(title.equalsIgnoreCase("\\n") || title.equalsIgnoreCase(""))) {
            textView.setText(Localization.localize(title));
        } else {
            view.setPadding(0, UIFileTool.dpToPx(getBaseActivity().getApplicationContext(), 30),0,0);
            textView.setVisibility(View.GONE);
        }
    }

    private void updateExtraNodeTitle(View view, String title) {
        TextView textView = (TextView) view.findViewById(R.id.extra_node_title);
        textView.setText(Localization.localize(title));
    }

    /**
     * The scroller gets the plain background only when the extra node list exists but is empty. A
     * non-empty list was already given the menu background in renderExtraNode, and a null list
     * changes nothing here.
     */
    @Override
    public void updateStyle(View rootView) {
        super.updateStyle(rootView);

        ((TextView) rootView.findViewById(R.id.main_node_welcome))
                .setTextColor(mColorSetting.getTfColor());

        LinearLayout titleLayout = (LinearLayout) rootView.findViewById(R.id.home_main_node_layout);
        titleLayout.setBackgroundColor(mColorSetting.getBgColor());
        ExtraNodes extraNodes = CabinDesk.getInst().getExtraNodes();
        if(extraNodes != null && extraNodes.size() == 0){
            mScroller.setBackgroundColor(mColorSetting.getBgColor());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause removes the layout listener; add it again, without adding it twice.
        mRootView.removeOnLayoutChangeListener(this);
        mRootView.addOnLayoutChangeListener(this);
        // The home screen shows no back button and no top-right view, whatever an earlier screen
        // left visible.
        hideTopRightView(mRootView);
        hideBackButton(mRootView);
        // The automatic open needs a first launch, exactly one openable main node and no extra
        // nodes. fromNav is true only for the duration of that click. With extra nodes present,
        // firstLaunch stays set and nothing is clicked.
        int index = getValidIndexIfOneMainNode();
        if(firstLaunch && index != -1){
            if(mExtraNodeViews == null || mExtraNodeViews.size() == 0){
                if(mMainNodes.get(index).getMainNodeView() != null){
                    fromNav = true;
                    mMainNodes.get(index).getMainNodeView().performClick();
                }

                // Cleared here so later resumes, for example after returning from the opened node,
                // stay on the home screen.
                firstLaunch = false;
            } else {
                fromNav = false;
            }
        } else {
            fromNav = false;
        }

        // If a PA or briefer session is already running when the screen returns, any popover is
        // closed and the PA handling and UI update run at once, without waiting for a status
        // event.
        boolean active = CabinRemote.getApp().getCabinProxy().getCabinStatus().isPaActive()
                || CabinRemote.getApp().getCabinProxy().getCabinStatus().isBrieferActive();
        if (active) {
            if (mPopOverView != null) {
                mPopOverView.dismiss();
            }
            PAHandler.getInst().handlePA(this);
            updateUIOnEvent();
        }
    }

    @Override
    public void onPause() {
        mRootView.removeOnLayoutChangeListener(this);
        super.onPause();
    }

    @Subscribe
    @Override
    public void onCabinStatusEvent(CabinStatusEvent statusEvent) {
        super.onCabinStatusEvent(statusEvent);
        // Only the PA and briefer items are handled. Activity is read back from the cabin status
        // rather than from the event, because either one active is enough.
        boolean active = false;
        switch (statusEvent.item) {
            case PA_ACTIVE:
            case BRIEFER_ACTIVE:
                active = CabinRemote.getApp().getCabinProxy().getCabinStatus().isPaActive()
                        || CabinRemote.getApp().getCabinProxy().getCabinStatus().isBrieferActive();

                // A popover is only dismissed when a session starts. When it ends, nothing is
                // reopened.
                if (active) {
                    if (mPopOverView != null) {
                        mPopOverView.dismiss();
                    }
                }
                break;
            default:
                break;
        }

    }

    @Subscribe
    public void onCommandEvent(CommandEvent commandEvent) {
        // When the Wi-Fi lost screen is requested, any open popover is closed first.
        switch (commandEvent.cmd) {
            case SHOW_WIFI_LOST_SCREEN:
                if (mPopOverView != null) {
                    mPopOverView.dismiss();
                }
                break;
            default:
                break;
        }
    }

    public void showView(View view, ExtraNodeBase extraNodeBase) {
        NodeBaseView nodeBaseView = (NodeBaseView) view;
        BackType backType = nodeBaseView.getBackType();
        String[] parts = extraNodeBase.getExtra().split
                ("cabinremote2://");

        // Everything after the first occurrence of the prefix is used; text before it is ignored.
        String extras = parts[1];
        parts = extras.split(",");
        Map<String, Integer> extrasMap = new HashMap<String, Integer>();
        for (String e : parts) {
            String[] temp = null;
            if (e.contains("playLink") || e.contains("pauseLink")) {
                continue;
            } else {
                temp = e.split("=");
            }
            extrasMap.put(temp[0], Integer.valueOf(temp[1]));
        }
        // Back types other than POPOVER and SLIDE open nothing.
        switch (backType) {
            case POPOVER:
                handlePopOver(nodeBaseView, extraNodeBase, extrasMap);
                break;
            case SLIDE:
                handleSlide(extraNodeBase, extrasMap);
                break;
        }
    }

    /**
     * Finds the widget whose type has id devid and whose instance id is instance. The map values
     * are turned back into decimal text, so devid=07 matches a type id of "7", not "07". The
     * type's map key (its name) is matched against each widget's type reference. When several
     * widgets match, the last one visited wins. With no match the lookup stays null and is passed
     * on as such.
     */
    public void handlePopOver(View view, ExtraNodeBase base, Map<String, Integer> extrasMap) {
        String layoutRef = extrasMap.get("layoutref").toString();
        String typeId = extrasMap.get("devid").toString();
        String instanceId = extrasMap.get("instance").toString();

        WidgetManager widgetManager = mConfigManager.getWidgetManager();
        Map<String, WidgetTypeInfo> nameToWTMap = widgetManager
                .obtainWidgetTypeInfoMapByName();
        Map<String, WidgetInfo> mWidgets = widgetManager.getWidgets();
        String widgetLookUp = null;
        for (Map.Entry<String, WidgetTypeInfo> typeInfo : nameToWTMap.entrySet()) {
            if (typeId.equals(typeInfo.getValue().getId())) {
                String key = typeInfo.getKey();
                for (Map.Entry<String, WidgetInfo> widget : mWidgets.entrySet()) {
                    if (key.equals(widget.getValue().getWidgetTypeRef())
                            && instanceId.equals(widget.getValue().getInstanceId())) {
                        widgetLookUp = widget.getValue().getId();
                    }
                }
            }
        }
        handlePopOver(view, layoutRef, widgetLookUp, widgetManager.getWidgetInfo(widgetLookUp), base);
    }

    /**
     * The colors come from the static main node, with the menu background set to the plain
     * background color. mPopOverView is replaced on every call, so PA and Wi-Fi dismissals act on
     * the most recent popover.
     */
    private void handlePopOver(View view, String layoutRef, String widgetLookUp, WidgetInfo widget, ExtraNodeBase base) {
        ColorSetting colorSetting = ColorSetting.newIntance();
        colorSetting.setBgColor(mainNode.getBgColor());
        colorSetting.setFgColor(mainNode.getFgColor());
        colorSetting.setMenuActiveColor(mainNode.getMenuActiveColor());
        colorSetting.setMenuBgColor(mainNode.getBgColor());
        colorSetting.setTfColor(mainNode.getTfColor());
        colorSetting.setTbColor(mainNode.getTbColor());
        colorSetting.setMenuWarningColor(mainNode.getMenuWarningColor());
        colorSetting.setMenuDisabledColor(mainNode.getMenuDisabledColor());

        String name = widget.getTypeInfo().getName();

        // The view is chosen by a layout mapping key built from layoutRef, the POPUP location and
        // the widget type's name.
        String mappingName = IdValue.toLayoutMappingKey(layoutRef, ViewLocation.POPUP, name);
        mPopOverView = new PopOverView(getBaseActivity(), colorSetting, popUpDismissHandler);
        actionAwareView = ActionViewFactory.newInstance(getBaseActivity(), mappingName);
        // Map layouts also send messages through this fragment, and the popover's send-to control
        // is hidden for them. The instanceof test is false for a null view.
        if(actionAwareView instanceof MapLayoutBase){
            ((MapLayoutBase)actionAwareView).setMessageSender(this);
            mPopOverView.setIsSendToVisible(false);
        }
        // When no view is mapped to the key, the popover is built but never shown and the handlers
        // keep their previous widget.
        if (actionAwareView != null) {

            actionAwareView.setColorSetting(colorSetting, ViewLocation.POPUP);
            actionAwareView.setControlMessageSender(this);
            // The dismiss handler must know the widget before the popover can close, so it can
            // unregister the same widget that becomes registered when it appears.
            popUpDismissHandler.setWidgetInfo(widget);
            if (base != null) {
                base.setPopoverView(mPopOverView);
            }
            mPopOverView.setCurrentExtraNode(base);
            mPopOverView.setHeader(widget.getImg(), widget.getLabel());
            mPopOverView.setView(actionAwareView.getWidgetView());
            actionAwareView.attachWidgetInfo(widget);
            popUpVisibleHandler.setWidgetInfo(widget);
            // The visible handler is set up just before showing, so registration with the cabin
            // proxy happens only once the popover is actually on screen.
            mPopOverView.showView(view, popUpVisibleHandler);
        }
    }

    /**
     * A single instance is created in onCreateView and reused by every popover; each handlePopOver
     * call overwrites its widget.
     */
    class PopUpVisibleHandler implements  PopOverView.OnVisibleListener {

        private WidgetInfo widgetInfo;


        public void setWidgetInfo(WidgetInfo widgetInfo) {
            this.widgetInfo = widgetInfo;
        }

        PopUpVisibleHandler() {
        }

        PopUpVisibleHandler(WidgetInfo widgetInfo) {
            this.widgetInfo = widgetInfo;
        }

        @Override
        public void onVisible() {
            if (actionAwareView != null) {
                if (widgetInfo != null) {
                    actionAwareView.getWidgetView().setBackgroundColor(mColorSetting.getMenuBgColor());
                    mCabinProxy.register(widgetInfo);
                    actionAwareView.setControlMessageSender(HomeFragment.this);
                    return;
                }
            }
        }
    }

    /**
     * Pairs with PopUpVisibleHandler: the widget registered when a popover appears is unregistered
     * when that popover closes. If no widget was set, dismissal does nothing.
     */
    class PopUpDismissHandler implements PopupWindow.OnDismissListener {

        private WidgetInfo widgetInfo;

        public void setWidgetInfo(WidgetInfo widgetInfo) {
            this.widgetInfo = widgetInfo;
        }

        public PopUpDismissHandler() {
        }

        PopUpDismissHandler(WidgetInfo widgetInfo) {
            this.widgetInfo = widgetInfo;
        }

        @Override
        public void onDismiss() {
            if (widgetInfo != null) {
                mCabinProxy.unregister(widgetInfo);
            }
        }
    }


    /**
     * Opens the widget in a full fragment that replaces the home container, instead of a popover.
     * The colors come from the static main node, and the widget is found by the same devid and
     * instance matching as in handlePopOver.
     */
    public void handleSlide(ExtraNodeBase base, Map<String, Integer> extrasMap) {
        ColorSetting colorSetting = ColorSetting.newIntance();
        colorSetting.setBgColor(mainNode.getBgColor());
        colorSetting.setFgColor(mainNode.getFgColor());
        colorSetting.setMenuActiveColor(mainNode.getMenuActiveColor());
        colorSetting.setMenuBgColor(mainNode.getBgColor());
        colorSetting.setTfColor(mainNode.getTfColor());
        colorSetting.setTbColor(mainNode.getTbColor());
        colorSetting.setMenuWarningColor(mainNode.getMenuWarningColor());
        colorSetting.setMenuDisabledColor(mainNode.getMenuDisabledColor());

        Bundle bundle = new Bundle();

        String typeId = extrasMap.get("devid").toString();
        String instanceId = extrasMap.get("instance").toString();

        WidgetManager widgetManager = mConfigManager.getWidgetManager();
        Map<String, WidgetTypeInfo> nameToWTMap = widgetManager
                .obtainWidgetTypeInfoMapByName();
        Map<String, WidgetInfo> mWidgets = widgetManager.getWidgets();
        WidgetInfo widgetLookUp = null;
        for (Map.Entry<String, WidgetTypeInfo> typeInfo : nameToWTMap.entrySet()) {
            if (typeId.equals(typeInfo.getValue().getId())) {
                String key = typeInfo.getKey();
                for (Map.Entry<String, WidgetInfo> widget : mWidgets.entrySet()) {
                    if (key.equals(widget.getValue().getWidgetTypeRef())
                            && instanceId.equals(widget.getValue().getInstanceId())) {
                        widgetLookUp = widget.getValue();
                    }
                }
            }
        }
        // A matching widget is required here, since its id is read directly.
        String widgetId = widgetLookUp.getId();
        bundle.putString("widgetId",
                widgetId);
        // The instanceId argument carries the layoutref number, not the instance value.
        bundle.putString("instanceId",
                extrasMap.get("layoutref").toString());
        bundle.putParcelable("colorSetting",
                colorSetting);
        BaseFragmentImpl frag;
        // Device type ids "14" and "3" open a WidgetExtraFragment. Every other type opens a
        // WidgetFragment that is also given the extra node.
        if(typeId.equals("14") || typeId.equals("3")){
            frag = new WidgetExtraFragment();
        } else {
            frag = new WidgetFragment();
            ((WidgetFragment) frag).setExtraNode(base);
        }
        frag.setArguments(bundle);


        // The new fragment replaces whatever is in the home fragment container, using the
        // left-to-right animation.
        getBaseActivity().replaceFragment(R.id.home_fragment_container, frag, AnimationType.LEFT_RIGHT);

    }
}
