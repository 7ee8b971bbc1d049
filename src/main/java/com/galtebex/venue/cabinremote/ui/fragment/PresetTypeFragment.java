/*
 * Shows the preset types of one room as a grid and forwards button messages from it to the cabin
 * proxy. onCreate takes its colors from the presets-edit node held by the current RoomFragment
 * instance. onCreateView marks the room's PresetTypeNodeList as the active list in CabinDesk,
 * registers the room widget and sends it the room name. If the list has exactly one entry,
 * onCreateView clicks that entry at once. prepareView renders whatever list is active, so the
 * active list must be set before it runs. The static fragment and room name are shared by every
 * instance, and event-bus handlers react to PA or briefer status and to modified-presets messages.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.WidgetVisibilityStatus;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.core.cabin.status.WidgetVisibililtyStatusEvent;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.PresetsEditNodeType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.PAHandler;
import com.galtebex.venue.cabinremote.ui.adapter.PresetTypeAdapter;
import com.galtebex.venue.cabinremote.ui.button.presetsedit.Button_PRESETTYPE;
import com.galtebex.venue.cabinremote.ui.button.presetsedit.Button_PRESETTYPE_View;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.PresetTypeNodeList;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ExGridView;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class PresetTypeFragment extends BaseFragmentImpl implements ActionMessageSender {

    public static final String TAG = "RoomFragment";
    /**
     * In renderPresetTypeNodeList, SELECTION hides the footer, the back button and the top-right
     * action-bar button. CLICK, or a mode that was never set, leaves them visible.
     */
    public enum LaunchMode {
        SELECTION,
        CLICK
    }
    
    private View mRootView = null;
    private PresetsEditNodeType mPresetsEditNode = null;
    /**
     * These literal defaults stay in place until the setters run. Until then, mRoomNodeKey is the
     * key used to look up the room's node list in CabinDesk.
     */
    private String mRoomNodeKey = "room key";
    private String mPresetTypeNodeLabel = "presettype label";
    private String mRoomWidgetRef;
    private WidgetInfo roomWidgetInfo = null;
    private boolean mOnlyHasOneChild = false;
    /**
     * newInst overwrites both static fields, so getInst and mRoomName always refer to the most
     * recently created instance, whatever instance reads them.
     */
    private static PresetTypeFragment fragment = null;
    private static String mRoomName;
    private static String KEY_PRESETSEDIT_NODE = "PresetsEditNode";
    private static String KEY_LAUNCH_MODE = "LaunchMode";
    private static String KEY_ROOM_NODE_KEY = "RoomNodeKey";
    private static String KEY_ROOM_WIDGET_REF = "RoomWidgetRef";
    private ScrollView mScroller;    
    // The launch mode for the fragment
    private LaunchMode mCurrentMode;


    /**
     * The room name is kept in the static field, which onCreateView sends to the room widget, and
     * also in the "title" argument. The context string is kept only as the "context" argument.
     */
    public static PresetTypeFragment newInst(final String room, final String context) {
        fragment = new PresetTypeFragment();
        mRoomName = room;
        Bundle data = new Bundle();
        data.putString("title", room);
        data.putString("context", context);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Returns null until newInst has been called at least once.
     */
    public static PresetTypeFragment getInst() {
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey(KEY_PRESETSEDIT_NODE)) {
                mPresetsEditNode = (PresetsEditNodeType) savedInstanceState.get(KEY_PRESETSEDIT_NODE);
            }
            if (savedInstanceState.containsKey(KEY_LAUNCH_MODE)) {
                mCurrentMode = (LaunchMode) savedInstanceState.get(KEY_LAUNCH_MODE);
            }
            // onSaveInstanceState always writes the node key and the widget ref together, so the
            // widget ref is read back only when the node key is present.
            if (savedInstanceState.containsKey(KEY_ROOM_NODE_KEY)) {
                mRoomNodeKey = savedInstanceState.getString(KEY_ROOM_NODE_KEY);
                mRoomWidgetRef = savedInstanceState.getString(KEY_ROOM_WIDGET_REF);
            }
        }
        // Whatever node was restored above is replaced here by RoomFragment's current node. This
        // requires RoomFragment.getInst() to be non-null when this fragment is created.
        mPresetsEditNode = RoomFragment.getInst().getPresetsEditNodeType();
        // Every color slot is copied from the node into the inherited mColorSetting. updateStyle
        // later reads the menu background color from it.
        mColorSetting = ColorSetting.newIntance();
        mColorSetting.setBgColor(mPresetsEditNode.getBgColor());
        mColorSetting.setFgColor(mPresetsEditNode.getFgColor());
        mColorSetting.setMenuActiveColor(mPresetsEditNode.getMenuActiveColor());
        mColorSetting.setMenuBgColor(mPresetsEditNode.getMenuBgColor());
        mColorSetting.setTfColor(mPresetsEditNode.getTfColor());
        mColorSetting.setTbColor(mPresetsEditNode.getTbColor());
        mColorSetting.setMenuWarningColor(mPresetsEditNode.getMenuWarningColor());
        mColorSetting.setMenuDisabledColor(mPresetsEditNode.getMenuDisabledColor());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detach a previously created root view so it gets inflated again
        if (null != mRootView && null != mRootView.getParent()) {
            ((ViewGroup) mRootView.getParent()).removeAllViews();
            mRootView = null;
        }
        // This branch also runs after the detach above, because that step nulls mRootView. The
        // else branch is reached only for a kept root view that has no parent.
        if (mRootView == null) {
            mInflater = inflater;
            mRootView = mInflater.inflate(R.layout.fragment_entmentscreen, container, false);
            // Use the current room as active list.
            String keyLabel = this.getRoomNodeKey();
            // Looks up the list by mRoomNodeKey and makes it the active list, because prepareView
            // renders the active list rather than this lookup.
            PresetTypeNodeList activeList = (PresetTypeNodeList) CabinDesk.getInst().getPresetsEditKeyList().get(keyLabel);
            CabinDesk.getInst().getPresetsEditKeyList().setActiveNodeList(activeList);
            this.mRootView.addOnLayoutChangeListener(this);
            this.showCabinPresets = false;
            this.updateFragmentView(this.mRootView);
            // The room widget is resolved by the ref set through setRoomWidgetRef, or restored
            // from saved state, and is registered before the room name is sent to it.
            roomWidgetInfo = mConfigManager.getWidgetManager().getWidgetInfo(this.getRoomWidgetRef());
            mCabinProxy.register(roomWidgetInfo, "Register");
            // Send the room name to the room widget
            this.onReceive(roomWidgetInfo, 359, mRoomName, ButtonStatus.NONE);
            // Check if the room only has one child and then programatically launch it.
            if (activeList.size() == 1) {
                // The cast assumes every entry of a preset-type list is a Button_PRESETTYPE.
                Button_PRESETTYPE vButton = (Button_PRESETTYPE) activeList.get(0);
                // Let's inspect the inner layout id value:
                int layoutid = vButton.getLayoutIdInt();
                Button_PRESETTYPE_View pButton;
                // Only the back type varies with the layout id: 2 gives BackType.SLIDE, while 1
                // and any other value give BackType.SIMPLE. For example, an entry with layout id 7
                // gets SIMPLE. Every case uses button_output_layout.
                switch (layoutid) {
                    case 1: {
                        pButton = new Button_PRESETTYPE_View(this.getBaseActivity(),
                                R.layout.button_output_layout, BackType.SIMPLE, vButton);
                        break;
                    }
                    case 2: {
                        pButton = new Button_PRESETTYPE_View(this.getBaseActivity(),
                                R.layout.button_output_layout, BackType.SLIDE, vButton);
                        break;
                    }
                    default: {
                        pButton = new Button_PRESETTYPE_View(this.getBaseActivity(),
                                R.layout.button_output_layout, BackType.SIMPLE, vButton);
                        break;
                    }
                }
                // The flag is set before the click, so code run by the click handler already sees
                // onlyHasOneChild() return true.
                mOnlyHasOneChild = true;
                vButton.getButtonHandler().onClick(pButton);

            }
        } else {
            // The kept view is returned unchanged and is not rendered again. The list is looked up
            // but not otherwise used.
            String keyLabel = this.getRoomNodeKey();
            PresetTypeNodeList cList = (PresetTypeNodeList) CabinDesk.getInst().getPresetsEditKeyList().get(keyLabel);
            cList.size();            
        }
        return mRootView;

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The launch mode, room node key and room widget ref survive recreation and are read back
        // in onCreate. A mode that was never set is saved as null.
        outState.putSerializable(KEY_LAUNCH_MODE, mCurrentMode);
        outState.putString(KEY_ROOM_NODE_KEY, mRoomNodeKey);
        outState.putString(KEY_ROOM_WIDGET_REF, mRoomWidgetRef);
    }

    @Override
    public void prepareView(final View rootView) {
        // populateView runs after rendering and is the only place mScroller is assigned.
        // updateStyle dereferences mScroller, so it needs this step to have run first.
        this.renderPresetTypeNodeList(rootView,
                (PresetTypeNodeList) CabinDesk.getInst().getPresetsEditKeyList().getActiveNodeList());
        this.populateView();
    }

    private void populateView() {
        mScroller = (ScrollView) this.mRootView.findViewById(R.id.scroller);
    }

    /**
     * Renders the given preset type list as a grid inside the entertainment container.
     */
    private void renderPresetTypeNodeList(View view, PresetTypeNodeList presets) {
        LinearLayout containerLayout = (LinearLayout)
                view.findViewById(R.id.ent_container);

        // The sample button is inflated with no parent only so its measured width can set the
        // grid's column width.
        View sampleButton = mInflater.inflate(R.layout.button_output_layout,
                null);
        RelativeLayout entScreenLayout = this.createExGridView();
        ExGridView mGridView = (ExGridView) this.getExGridView();
        mGridView.setExpanded(true);
        // Sets the adapter for this GridView.
        PresetTypeAdapter m = new PresetTypeAdapter(this,
                presets);
        mGridView.setAdapter(m);
        mGridView.setColumnWidth(getViewWidth(sampleButton));
        containerLayout.addView(entScreenLayout);
        // Only SELECTION hides the navigation controls. A null mode takes no branch here.
        if (this.getCurrentMode() == LaunchMode.SELECTION) {
            View footer = view.findViewById(R.id.footer_container);
            footer.setVisibility(View.GONE);
            View backButton = view.findViewById(R.id.iv_actionbar_back);
            backButton.setVisibility(View.GONE);
            View presetsLiveButton = view.findViewById(R.id.actionbar_top_right);
            presetsLiveButton.setVisibility(View.GONE);
        }
        // The current visibility status is applied once right after rendering, and
        // onVisibilityChange applies later changes.
        processVisibilty(mCabinProxy.getWidgetVisibilityStatus());
    }

    /**
     * Returns true only after onCreateView has auto-clicked the sole entry of a one-item list.
     */
    public boolean onlyHasOneChild() {
        return this.mOnlyHasOneChild;
    }

    /**
     * Forwards the messages sent by the buttons
     * of this screen to the cabin proxy.
     */
    @Override
    public void onReceive(WidgetInfo widgetInfo, Integer controlId, String value, ButtonStatus buttonStatus) {
        // Passes the button status as its value to the proxy, so buttonStatus must not be null.
        mCabinProxy.control(widgetInfo, controlId, value, buttonStatus.getValue());
    }

    public PresetsEditNodeType getPresetsEditNode() {
        return mPresetsEditNode;
    }

    public void setPresetsEditNode(PresetsEditNodeType presetsEditNode) {
        this.mPresetsEditNode = presetsEditNode;
    }

    public void setRoomWidgetRef(String vWidgetREf) {
        this.mRoomWidgetRef = vWidgetREf;
    }

    public String getRoomWidgetRef() {
        return this.mRoomWidgetRef;
    }

    public void setRoomNodeKey(String roomNodeKey) {
        this.mRoomNodeKey = roomNodeKey;
    }

    public String getRoomNodeKey() {
        return this.mRoomNodeKey;
    }

    public void setPresetTypeNodeLabel(String vPresetTypeNodeLabel) {
        this.mPresetTypeNodeLabel = vPresetTypeNodeLabel;
    }

    public String getPresetTypeNodeLabel() {
        return (this.mPresetTypeNodeLabel);
    }

    @Override
    public void updateStyle(final View view) {
        super.updateStyle(view);
        view.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        // The view gets the platform's light background, while the scroller uses the node's menu
        // background color copied in onCreate.
        this.mScroller.setBackgroundColor(this.mColorSetting.getMenuBgColor());
    }

    public LaunchMode getCurrentMode() {
        return mCurrentMode;
    }

    public void setCurrentMode(LaunchMode mode) {
        this.mCurrentMode = mode;
    }

    @Override
    @Subscribe
    public void onCabinStatusEvent(CabinStatusEvent cEvent) {
        super.onCabinStatusEvent(cEvent);
    }

    @Subscribe
    public void onVisibilityChange(WidgetVisibililtyStatusEvent visibilityStatusEvent) {
        // processVisibilty decides only from the cabin's PA and briefer state, not from the status
        // passed to it.
        processVisibilty(visibilityStatusEvent.visibility);
    }

    public void processVisibilty(WidgetVisibilityStatus visibilityStatus) {
        // When either PA or briefer is active, any open popover is dismissed first and control
        // passes to PAHandler. Otherwise nothing happens.
        if (CabinRemote.getApp().getCabinProxy().getCabinStatus().isPaActive()
                || CabinRemote.getApp().getCabinProxy().getCabinStatus().isBrieferActive()) {
            if (mPopOverView != null) {
                mPopOverView.dismiss();
            }
            PAHandler.getInst().handlePA(this);
        }
    }

    @Subscribe
    public void onStatusMessageArrived(ReceivedStatusEvent ev) {
        int controlid = ev.response.getControlIdInt();
        int widgetTypeId = ev.response.getWidgetTypeIdInt();
        String value  = ev.response.getValue();
        // Only widget type 103 with control 383 and a non-empty value is parsed as JSON and stored
        // on the app. For example, type 103, control 383 and value "{}" store an empty JSON
        // object. A parse failure is logged and leaves the stored status unchanged.
        if(widgetTypeId == 103){
            if(value !=null && !value.isEmpty()) {
                if (controlid == 383) {
                    try {
                        JSONObject json = new JSONObject(value);
                        CabinRemote.getApp().setmModifiedPresetsStatus(json);
                    } catch (JSONException e) {
                        Log.error(getClass().getSimpleName(),
                                "Error on JSON Parsing: " + e.getMessage());
                    }
                }
            }
        }
        // Every status event is logged, whether or not it was parsed.
        Log.debug(this.getClass().getSimpleName(),"Recibimos algo controlId: "+controlid);
    }
}
