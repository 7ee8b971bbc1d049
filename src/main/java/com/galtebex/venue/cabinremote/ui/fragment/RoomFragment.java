/*
 * Shows one room's grid of controls from a presets-edit node and keeps it in step with
 * public-address state. The caller picks the node with setPresetsEditNodeType, and optionally a
 * LaunchMode, before the fragment is created. onCreate copies the node's colors into
 * mColorSetting, and onCreateView makes the node's RoomNodeList the active list in CabinDesk.
 * prepareView then renders that active list into a grid and caches the scroller that updateStyle
 * colors. The node and mode survive recreation through the saved-state bundle, and both the first
 * render and visibility events go through processVisibilty.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.WidgetVisibilityStatus;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.core.cabin.status.WidgetVisibililtyStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.PresetsEditNodeType;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.PAHandler;
import com.galtebex.venue.cabinremote.ui.adapter.RoomAdapter;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.RoomNodeList;
import com.galtebex.venue.cabinremote.ui.widget.ExGridView;
import com.squareup.otto.Subscribe;

public class RoomFragment extends BaseFragmentImpl {
    public static final String TAG = "RoomFragment";
    /**
     * Holds the instance most recently built by newInst, which is what getInst returns; instances
     * the system recreates from saved state are not stored here.
     */
    private static RoomFragment fragment = null;
    private static String KEY_PRESETSEDIT_NODE = "PresetsEditNode";
    private static String KEY_LAUNCH_MODE = "LaunchMode";

    /**
     * SELECTION hides the footer, back button and top-right action-bar area in renderRoomNodeList;
     * CLICK, or no mode set at all, leaves them shown.
     */
    public enum LaunchMode {
        SELECTION, CLICK
    }

    private View mRootView = null;
    private PresetsEditNodeType mPresetsEditNodeType = null;
    private String mRoomNodeKey = "mainnode label";
    private LaunchMode mCurrentMode;

    private ScrollView mScroller;

    public static RoomFragment newInst(String title, String context) {
        // Replaces the shared instance on every call, so an earlier RoomFragment is no longer
        // reachable through getInst.
        fragment = new RoomFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("context", context);
        fragment.setArguments(args);
        return fragment;
    }

    public static RoomFragment getInst() {
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the node and mode come back from onSaveInstanceState. On a fresh instance
        // they must already have been set through the setters, because the color copy below reads
        // mPresetsEditNodeType without a null check.
        if(savedInstanceState!=null) {
            if(savedInstanceState.containsKey(KEY_PRESETSEDIT_NODE))
                mPresetsEditNodeType = (PresetsEditNodeType)savedInstanceState.get(KEY_PRESETSEDIT_NODE);
            if(savedInstanceState.containsKey(KEY_LAUNCH_MODE))
                mCurrentMode = (LaunchMode)savedInstanceState.get(KEY_LAUNCH_MODE);
        }

        mColorSetting = ColorSetting.newIntance();
        mColorSetting.setBgColor(mPresetsEditNodeType.getBgColor());
        mColorSetting.setFgColor(mPresetsEditNodeType.getFgColor());
        mColorSetting.setMenuActiveColor(mPresetsEditNodeType.getMenuActiveColor());
        mColorSetting.setMenuBgColor(mPresetsEditNodeType.getMenuBgColor());
        mColorSetting.setTfColor(mPresetsEditNodeType.getTfColor());
        mColorSetting.setTbColor(mPresetsEditNodeType.getTbColor());
        mColorSetting.setMenuWarningColor(mPresetsEditNodeType.getMenuWarningColor());
        mColorSetting.setMenuDisabledColor(mPresetsEditNodeType.getMenuDisabledColor());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view still attached to an old parent is detached by clearing that parent and
        // then dropped, so a fresh view is inflated; a cached view with no parent is returned as
        // it is.
        if (mRootView != null && mRootView.getParent() != null)
        {
            ((ViewGroup)mRootView.getParent()).removeAllViews(); mRootView = null;
        }

        if (mRootView == null) {
            mInflater = inflater;

            mRootView = mInflater.inflate(R.layout.fragment_entmentscreen, container, false);

            // The node's label is the key into CabinDesk's presets-edit list. prepareView renders
            // whatever list is active, so this list has to be made active before the view is
            // prepared.
            RoomNodeList entertainmentNode= (RoomNodeList) CabinDesk.getInst().getPresetsEditKeyList().get(mPresetsEditNodeType.getLabel());
            CabinDesk.getInst().getPresetsEditKeyList().setActiveNodeList(entertainmentNode);

            mRootView.addOnLayoutChangeListener(this);

            // Turns off cabin presets for this screen before the view is built.
            showCabinPresets = false;

            updateFragmentView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both values are written as Serializable, and onCreate reads them back under the same
        // keys.
        outState.putSerializable(KEY_PRESETSEDIT_NODE,mPresetsEditNodeType);
        outState.putSerializable(KEY_LAUNCH_MODE,mCurrentMode);
    }

    @Override
    public void prepareView(View rootView) {
        renderRoomNodeList(rootView,(RoomNodeList)CabinDesk.getInst().getPresetsEditKeyList().getActiveNodeList());
        populateView() ;
    }

    private void populateView() {
        mScroller = (ScrollView) mRootView.findViewById(R.id.scroller);
    }

    private void renderRoomNodeList(View rootView, RoomNodeList roomNodeList) {

        LinearLayout rcont_cabinPanel = (LinearLayout)rootView.findViewById(R.id.ent_container);

        final View bView = mInflater.inflate(R.layout.button_output_layout, null); //Used only to measure the column width
        //Create the Relative layout
        RelativeLayout relativeLayout = createExGridView();
        ExGridView mExGridView = getExGridView();
        mExGridView.setExpanded(true);
        mExGridView.setAdapter(new RoomAdapter(this, roomNodeList));

        // The width measured from the unattached button layout becomes the grid's column width, so
        // each cell is as wide as one button.
        final int colWidth = getViewWidth(bView);
        mExGridView.setColumnWidth(colWidth);

        rcont_cabinPanel.addView(relativeLayout);

        if(getCurrentMode() == LaunchMode.SELECTION) {
            rootView.findViewById(R.id.footer_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.iv_actionbar_back).setVisibility(View.GONE);
            rootView.findViewById(R.id.actionbar_top_right).setVisibility(View.GONE);
        }
        // Applies the current PA state at once, so a screen opened while PA is active is handed
        // over without waiting for an event.
        processVisibilty(mCabinProxy.getWidgetVisibilityStatus());
    }

    public PresetsEditNodeType getPresetsEditNodeType() {
        return mPresetsEditNodeType;
    }

    public void setPresetsEditNodeType(PresetsEditNodeType mPresetsEditNodeType) {
        this.mPresetsEditNodeType = mPresetsEditNodeType;
    }

    @Override
    public void updateStyle(View rootView) {
        super.updateStyle(rootView);

        rootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        // mScroller is set only in populateView, so this needs prepareView to have run on this
        // view first.
        mScroller.setBackgroundColor(mColorSetting.getMenuBgColor());

    }

    public LaunchMode getCurrentMode() {
        return mCurrentMode;
    }

    public void setCurrentMode(LaunchMode mCurrentMode) {
        this.mCurrentMode = mCurrentMode;
    }

    @Subscribe
    public void onVisibilityChange(WidgetVisibililtyStatusEvent mEvent) {
        processVisibilty(mEvent.visibility);
    }

    @Override
    @Subscribe
    public void onCabinStatusEvent(CabinStatusEvent event) {
        super.onCabinStatusEvent(event);
    }

    public void processVisibilty(WidgetVisibilityStatus status) {
        // Decides from the app's live cabin status: when either PA or the briefer is active, any
        // open popover is closed first and the fragment is passed to PAHandler. When both are off,
        // nothing changes here.
        boolean isEurekaOn = (CabinRemote.getApp().getCabinProxy().getCabinStatus().isPaActive() || CabinRemote.getApp().getCabinProxy().getCabinStatus().isBrieferActive());
        if(isEurekaOn) {
            if(mPopOverView!=null)
                mPopOverView.dismiss();

            PAHandler.getInst().handlePA(RoomFragment.this);
        }
    }
}
