/*
 * Shows the detail rows of one settings panel as a single styled list. setGenericNode and
 * setSettingsViewList must be called before the fragment is created. onCreate copies the node's
 * colours into mColorSetting. onCreateView inflates the layout and passes it to
 * updateFragmentView. prepareView turns each SettingView into a row whose detail text comes from
 * AppInfo, then adds the list to the container. In child mode, with a parent tablet fragment set,
 * it hides its own action and footer bars and writes a combined title into the parent's bar.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.AppInfo;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.GenericNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericScreenType;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.adapter.GenericNodeSettingsDetailAdapter;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericSettingsDetailNode;
import com.galtebex.venue.cabinremote.ui.helper.NodeFactory;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class GenericNodeTypeSettingsDetailFragment extends BaseFragmentImpl {

    public static final String TAG = "GenericNodeTypeSettingsDetailFragment";
    private View mRootView = null;
    private ListView mListView;
    private LinearLayout settingsDetailContainer;
    private GenericNodeType mGenericNode = null;

    private List<GenericScreenType.SettingPanel.SettingView> mSettingsViewList;
    private boolean childFragment = false;
    private GenericNodeTypeSettingsFragmentTablet mParentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // setGenericNode should be called before onCreate; without a node the colour copy below is
        // skipped. Later steps (createListView, renderSettinsScreen, updateStyle) read mColorSetting,
        // so this copy has to happen first.
        super.onCreate(savedInstanceState);
        // A fresh ColorSetting is created on every onCreate. When no node is set, the early return
        // leaves the list styled with whatever values this new instance starts with.
        mColorSetting = ColorSetting.newIntance();
        if (null == mGenericNode) {
            return;
        }
        mColorSetting.setBgColor(mGenericNode.getBgColor());
        mColorSetting.setFgColor(mGenericNode.getFgColor());
        mColorSetting.setMenuActiveColor(mGenericNode.getMenuActiveColor());
        mColorSetting.setMenuBgColor(mGenericNode.getMenuBgColor());
        mColorSetting.setTfColor(mGenericNode.getTfColor());
        mColorSetting.setTbColor(mGenericNode.getTbColor());
        mColorSetting.setMenuWarningColor(mGenericNode.getMenuWarningColor());
        mColorSetting.setMenuDisabledColor(mGenericNode.getMenuDisabledColor());

    }



    /**
     * Stores the display name under "title" and the id under "context". In child mode, prepareView
     * joins this "title" with the parent's own "title".
     */
    public static GenericNodeTypeSettingsDetailFragment newInst(String nodeName, String nodeId) {
        GenericNodeTypeSettingsDetailFragment mFragment = new GenericNodeTypeSettingsDetailFragment();
        Bundle b = new Bundle();
        b.putString("title", nodeName);
        b.putString("context", nodeId);
        mFragment.setArguments(b);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mInflater = inflater;

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        mRootView = mInflater.inflate(R.layout.fragment_settings_detail, container, false);

        // The container is kept in a field so that prepareView can change its layout params in
        // child mode.
        settingsDetailContainer = (LinearLayout) mRootView.findViewById(R.id.settings_detail_container);

        updateFragmentView(mRootView);
        return mRootView;
    }

    @Override
    public void prepareView(View rootView) {

        ArrayList<GenericSettingsDetailNode> settingViewNodeList = prepareSettingsData();

        renderSettinsScreen(rootView, settingViewNodeList);

        // Child mode needs setParentFragment to have been called first, because mParentFragment is
        // dereferenced without a null check.
        if (isChildFragment()) {
            hideActionBar(rootView);
            hideFooterBar(rootView);

            if (null != mParentFragment.getArguments()) {
                // Joins the two titles with " : ". For example, a parent titled "Cabin" and this
                // fragment titled "Audio" give "Cabin : Audio" in the parent's bar.
                updateActionBarTitle(mParentFragment.getView(), mParentFragment.getArguments().getString("title") + " : " + getArguments().getString("title"));
            }

            // The cast needs the container's parent in fragment_settings_detail to be a
            // RelativeLayout. The top margin is cleared in place on the existing params object.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) settingsDetailContainer.getLayoutParams();
            layoutParams.topMargin = 0;
        }
    }



    public GenericNodeType getGenericNode() {
        return mGenericNode;
    }

    public void setGenericNode(GenericNodeType mGenericNodeType) {
        this.mGenericNode = mGenericNodeType;
    }



    /**
     * Uses one AppInfo for all rows and looks up each row's detail text by its setting key. With
     * no node the list is empty. With a node, the settings view list must also be set, because it
     * is iterated directly.
     */
    private ArrayList<GenericSettingsDetailNode> prepareSettingsData() {

        ArrayList<GenericSettingsDetailNode> settingsViewNodeList = new ArrayList<>();
        AppInfo appInfo = new AppInfo();

        if (null != getGenericNode()) {

            for (GenericScreenType.SettingPanel.SettingView settingsViewNode : getSettingsViewList()) {

                GenericSettingsDetailNode settingItem = NodeFactory.buildGenericSettingsDetailView(settingsViewNode);

                String versionInfo = appInfo.getAppInfo(settingsViewNode.getSetting());
                settingItem.setItemDetail(versionInfo);

                settingsViewNodeList.add(settingItem);
            }
        }

        return settingsViewNodeList;
    }

    /**
     * The local container variable shadows the field and is looked up again from rootView. The
     * adapter serves both as the data source and as the row click handler.
     */
    private void renderSettinsScreen(View rootView, ArrayList<GenericSettingsDetailNode> settingViewNodeList) {

        LinearLayout settingsDetailContainer = (LinearLayout) rootView.findViewById(R.id.settings_detail_container);


        mListView = createListView();
        // This transparent selector replaces the selector that createListView tinted, so touched
        // rows show no highlight.
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Uses the menu active colour as the scroll cache hint.
        mListView.setCacheColorHint(mColorSetting.getMenuActiveColor());

        GenericNodeSettingsDetailAdapter mSettingsDetailAdapter = new GenericNodeSettingsDetailAdapter(this, settingViewNodeList);
        mSettingsDetailAdapter.setColorSetting(mColorSetting);

        mListView.setAdapter(mSettingsDetailAdapter);
        mListView.setOnItemClickListener(mSettingsDetailAdapter);

        settingsDetailContainer.addView(mListView);

    }

    /**
     * Builds the list's divider and footer from the foreground colour. The list is inflated
     * without a parent, so it gets its final layout params only when renderSettinsScreen adds it
     * to the container.
     */
    @Override
    protected ListView createListView() {
        ListView lv = (ListView) mInflater.inflate(R.layout.list_view, null);

        ShapeDrawable res = new ShapeDrawable(new RectShape());
        // SRC_ATOP recolours only the rectangle's own pixels, so the divider takes the foreground
        // colour.
        res.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);


        Drawable[] drawables = new Drawable[1];
        drawables[0] = res;
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // Insets layer 0 by 20 pixels on the left and 0 on the other sides, so each divider starts
        // 20 pixels in from the left edge.
        layerDrawable.setLayerInset(0, 20, 0, 0, 0);


        lv.setDivider(layerDrawable);
        lv.setDividerHeight(1);

        //Create footer
        View view = new View(getActivity());
        // The footer is a full-width view 1 pixel high at 20% opacity. It draws a faint line under
        // the last row, which has no divider below it.
        view.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, 1));
        view.setAlpha((float) 0.2);
        view.setBackgroundColor(mColorSetting.getFgColor());

        lv.getSelector().setColorFilter(mColorSetting.getMenuActiveColor(), PorterDuff.Mode.SRC_ATOP);

        lv.addFooterView(view);
        // end footer

        return lv;
    }

    @Override
    public void updateStyle(View rootView) {

        // This runs after the base styling, so the two background colours set below override
        // whatever super applied.
        super.updateStyle(rootView);

        LinearLayout settingsDetailContainer = (LinearLayout) rootView.findViewById(R.id.settings_detail_container);
        rootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));

        settingsDetailContainer.setBackgroundColor(mColorSetting.getMenuBgColor());
    }

    @Override
    public void onDestroyView() {
      super.onDestroyView();
    }

    @Override
    @Subscribe
    public void onCabinStatusEvent(CabinStatusEvent event) {
        super.onCabinStatusEvent(event);
    }


    public void setSettingsViewList(List<GenericScreenType.SettingPanel.SettingView> mSettingsViewList) {
        this.mSettingsViewList = mSettingsViewList;
    }

    public List<GenericScreenType.SettingPanel.SettingView> getSettingsViewList() {
        return mSettingsViewList;
    }

    public boolean isChildFragment() {
        return childFragment;
    }

    public void setChildFragment(boolean childFragment) {
        this.childFragment = childFragment;
    }

    public void setParentFragment(GenericNodeTypeSettingsFragmentTablet mParentFragmnet) {
        this.mParentFragment = mParentFragmnet;
    }

    public GenericNodeTypeSettingsFragmentTablet getParenFragmnet() {
        return mParentFragment;
    }

    /**
     * Returns null until prepareView has rendered the list.
     */
    public ListView getListView() {
        return mListView;
    }
}
