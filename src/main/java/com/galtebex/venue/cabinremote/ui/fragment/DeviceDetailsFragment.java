/*
 * Shows a device's settings detail as one styled list. onCreate picks the color scheme: it uses
 * the settings node if present, else the generic node, else the colorSetting parcelable in the
 * arguments. It also loads the rows from DeviceInfo. onCreateView inflates the layout and passes
 * it to updateFragmentView, and prepareView builds the list whose adapter also handles row clicks.
 * mColorSetting is read by every later styling step (divider, footer, selector, container
 * background), so it must be set in onCreate before any view is built.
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
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.DeviceInfo;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.GenericNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsScreenType;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.adapter.SettingsDetailsAdapter;
import com.galtebex.venue.cabinremote.ui.datatypes.SettingDetailNode;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.List;

public class DeviceDetailsFragment extends BaseFragmentImpl {

    private static final String KEY_CHILD_FRAGMENT = "childFragment";

    public static final String TAG = "DeviceDetailsFragment";

    private static String KEY_SETTING_NODE_TYPE = "SettingNodeType";
    private static String KEY_SETTING_VIEW = "SettingView";
    private static String KEY_GENERIC_NODE_TYPE = "GenericNodeType";

    private View mRootView = null;

    private GenericNodeType mGenericNode;

    private SettingsNodeType mSettingsNode = null;

    /**
     * Saved with the instance state so the fragment's child status can be written out on
     * recreation.
     */
    private boolean childFragment = false;

    /**
     * Both lists come from a fresh DeviceInfo in onCreate. Only the settings view list is saved,
     * and only the detail nodes reach the adapter.
     */
    private List<SettingsScreenType.Panel.SettingView> mSettingsViewList;
    private List<SettingDetailNode> mSettingDetailNodeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the nodes come back from the bundle written by onSaveInstanceState, so the
        // color branch below sees the same node as before. Nodes set through the setters only take
        // part if set before onCreate runs.
        if (savedInstanceState != null) {

            mSettingsNode = (SettingsNodeType) savedInstanceState.get(KEY_SETTING_NODE_TYPE);
            mGenericNode = (GenericNodeType) savedInstanceState.get(KEY_GENERIC_NODE_TYPE);
        }

        DeviceInfo deviceInfo = new DeviceInfo();

        mSettingsViewList = deviceInfo.getSettingsViewList();
        mSettingDetailNodeList = deviceInfo.getSettingDetailNodeList();

        // A settings node wins over a generic node when both are set; each branch copies the same
        // eight colors into a new ColorSetting.
        if (mSettingsNode != null) {

            mColorSetting = ColorSetting.newIntance();
            mColorSetting.setBgColor(mSettingsNode.getBgColor());
            mColorSetting.setFgColor(mSettingsNode.getFgColor());
            mColorSetting.setMenuActiveColor(mSettingsNode.getMenuActiveColor());
            mColorSetting.setMenuBgColor(mSettingsNode.getMenuBgColor());
            mColorSetting.setTfColor(mSettingsNode.getTfColor());
            mColorSetting.setTbColor(mSettingsNode.getTbColor());
            mColorSetting.setMenuWarningColor(mSettingsNode.getMenuWarningColor());
            mColorSetting.setMenuDisabledColor(mSettingsNode.getMenuDisabledColor());

        } else if (mGenericNode != null) {
            mColorSetting = ColorSetting.newIntance();
            mColorSetting.setBgColor(mGenericNode.getBgColor());
            mColorSetting.setFgColor(mGenericNode.getFgColor());
            mColorSetting.setMenuActiveColor(mGenericNode.getMenuActiveColor());
            mColorSetting.setMenuBgColor(mGenericNode.getMenuBgColor());
            mColorSetting.setTfColor(mGenericNode.getTfColor());
            mColorSetting.setTbColor(mGenericNode.getTbColor());
            mColorSetting.setMenuWarningColor(mGenericNode.getMenuWarningColor());
            mColorSetting.setMenuDisabledColor(mGenericNode.getMenuDisabledColor());

        } else {
            // With neither node present, the colors must already be in the arguments under
            // colorSetting.
            mColorSetting = getArguments().getParcelable("colorSetting");
        }

    }

    /**
     * Only puts the title and context strings in the arguments; the color scheme is still resolved
     * in onCreate.
     */
    public static DeviceDetailsFragment newInst(String title, String context) {

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("context", context);

        DeviceDetailsFragment fragment = new DeviceDetailsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;

        mRootView = mInflater.inflate(R.layout.fragment_settings_detail, container, false);
        updateFragmentView(mRootView);

        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);


        savedInstanceState.putSerializable(KEY_SETTING_NODE_TYPE, mSettingsNode);
        savedInstanceState.putSerializable(KEY_GENERIC_NODE_TYPE, mGenericNode);
        // The cast means the list DeviceInfo returns has to be a Serializable implementation, such
        // as ArrayList, or saving throws ClassCastException.
        savedInstanceState.putSerializable(KEY_SETTING_VIEW, (Serializable) mSettingsViewList);
        savedInstanceState.putBoolean(KEY_CHILD_FRAGMENT, childFragment);
    }

    @Override
    public void prepareView(View fragmentView) {

        renderSettinsScreen(fragmentView, mSettingDetailNodeList);
    }


    public SettingsNodeType getSettingsNode() {
        return mSettingsNode;
    }

    public void setSettingsNode(SettingsNodeType mSettingsNode) {
        this.mSettingsNode = mSettingsNode;
    }

    public GenericNodeType getGenericNode() {
        return mGenericNode;
    }

    public void setGenericNode(GenericNodeType mGenericNode) {
        this.mGenericNode = mGenericNode;
    }

    /**
     * Builds the ListView, attaches an adapter over the detail nodes with the current colors, and
     * appends it to the container. Each call adds another list, so it should run once per inflated
     * view.
     */
    private void renderSettinsScreen(View fragmentView, List<SettingDetailNode> settingDetailNodeList) {
        LinearLayout settingsContainer = (LinearLayout) fragmentView.findViewById(R.id.settings_detail_container);
        ListView listview = createListView();
        // This replaces the selector that createListView tinted, so the list itself draws no
        // pressed-row highlight.
        listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listview.setCacheColorHint(mColorSetting.getMenuActiveColor());

        SettingsDetailsAdapter adapter = new SettingsDetailsAdapter(this, settingDetailNodeList);
        adapter.setColorSetting(mColorSetting);
        listview.setAdapter(adapter);
        // The adapter is both the data source and the click handler, so row clicks are handled by
        // the adapter rather than by this fragment.
        listview.setOnItemClickListener(adapter);
        settingsContainer.addView(listview);
    }

    @Override
    protected ListView createListView() {
        // Inflated without a parent because renderSettinsScreen adds it to the container itself.
        ListView listview = (ListView) mInflater.inflate(R.layout.list_view, null);

        // Add divider under every items
        ShapeDrawable sd = new ShapeDrawable(new RectShape());

        sd.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        LayerDrawable d = new LayerDrawable(new Drawable[]{
                sd
        });
        // Indents the divider 20 px from the left, so the separator starts short of the row's left
        // edge.
        d.setLayerInset(0, 20, 0, 0, 0);

        listview.setDivider(d);
        listview.setDividerHeight(1);

        // Add a one-pixel line as a footer below the list
        View footer = new View(this.getActivity());
        // A 1 px high, full-width view drawn in the foreground color at 20% opacity closes the
        // list with a faint line.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
        footer.setLayoutParams(lp);
        footer.setAlpha(0.2f);
        footer.setBackgroundColor(mColorSetting.getFgColor());
        listview.getSelector().setColorFilter(mColorSetting.getMenuActiveColor(),
                PorterDuff.Mode.SRC_ATOP);

        listview.addFooterView(footer);

        return listview;

    }

    @Override
    public void updateStyle(View rootView) {
        super.updateStyle(rootView);

        LinearLayout settingsContainer = (LinearLayout) rootView.findViewById(R.id.settings_detail_container);

        // The root uses the platform light background while the list container uses the configured
        // menu background color.
        rootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        settingsContainer.setBackgroundColor(mColorSetting.getMenuBgColor());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    @Subscribe
    public void onCabinStatusEvent(CabinStatusEvent cabinStatusEvent) {
        super.onCabinStatusEvent(cabinStatusEvent);
    }


}
