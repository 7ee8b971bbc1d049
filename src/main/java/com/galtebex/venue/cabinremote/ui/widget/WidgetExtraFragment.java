/*
 * Shows one configured cabin widget as a full screen: it builds the widget's control view from a
 * layout mapping key and routes traffic between that view and the cabin proxy. onCreate reads the
 * widget id, layout reference and colour setting from the arguments. onCreateView then builds the
 * key, adds the view and registers the widget, and onDestroyView unregisters it. Controls coming
 * back through onReceive open a popup, push a new instance of this fragment with a longer layout
 * reference for a sub-screen, or go to the cabin proxy as a control command. Status events from
 * the Otto bus go to whichever widget is current, which is the popup widget while a popup is open.
 * Visibility, PA and AV mapping events can send the user back, and those checks, like the footer
 * button, act only after setSource has supplied a source.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.AppSettings;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.WidgetVisibilityStatus;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.core.cabin.status.WidgetVisibililtyStatusEvent;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.definition.WidgetVisibility;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.manager.WidgetManager;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.PAHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.fragment.MediaFragment;
import com.galtebex.venue.cabinremote.ui.processors.EventProcessor;
import com.galtebex.venue.cabinremote.ui.widget.sattv.ExtraData;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.List;

public class WidgetExtraFragment extends BaseFragmentImpl implements ActionMessageSender {
    /**
     * Argument keys: WIDGET_ID selects the WidgetInfo from the widget manager, and LAYOUT_REF is
     * the layout reference that prefixes every layout mapping key built here.
     */
    public static final String WIDGET_ID = "widgetId";
    public static final String LAYOUT_REF = "instanceId";

    protected WidgetInfo widgetInfo;
    protected String widgetTypeID;
    /**
     * Set as a side effect of getWidgetInfo, so it is null until onCreate has run. Sub-screens
     * receive it with a suffix appended, for example "_SUB_XM_PRESET".
     */
    private String layoutRef;
    private WindowView windowView;
    /**
     * The widget that receives status messages and sends controls; handlePopOver points it at a
     * popup widget and PopUpDismissHandler restores it.
     */
    private ActionAwareWidget actionAwareWidget;
    /**
     * Holds the screen's own widget while a popup replaces it in actionAwareWidget; null when no
     * popup is open.
     */
    private ActionAwareWidget mainActionWidget;
    private RelativeLayout rootView;
    private PopUpVisibleHandler popUpVisibleHandler;
    private PopUpDismissHandler popUpDismissHandler;
    private AppSettings mAppSettings;
    private FrameLayout widgetContainer;
    private Gson mGson;
    /**
     * The AV mapping lists for speakers, monitors and headsets most recently parsed in
     * onStatusMessageArrived.
     */
    private List<EventProcessor.AVMappingInfo> mListOfSpeakers;
    private List<EventProcessor.AVMappingInfo> mListOfMonitors;
    private List<EventProcessor.AVMappingInfo> mListOfHeadsets;
    /**
     * The TypeToken keeps the generic element type, so Gson builds a List of AVMappingInfo objects
     * instead of a list of untyped maps.
     */
    private Type mAVMappings = new TypeToken<List<EventProcessor.AVMappingInfo>>() {
    }.getType();
    private EntertainmentNode clickedEntNode;
    private SourceNode mCurrentSource;

    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragement_widget, container, false);
    }

    @Override
	public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        widgetInfo = getWidgetInfo();
        mAppSettings = CabinRemote.getApp().getConfigManager().getAppSettings();
        mColorSetting = (ColorSetting) getArguments().getParcelable("colorSetting");

        GsonBuilder gsonBuilder = new GsonBuilder();
        // HTML escaping affects only what Gson writes; this instance is used only to parse AV
        // mapping JSON.
        gsonBuilder.disableHtmlEscaping();
        mGson = gsonBuilder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mInflater = inflater;
        rootView = (RelativeLayout)getRootView(inflater,container,savedInstanceState);
        rootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        widgetContainer = (FrameLayout)rootView.findViewById(R.id.widget_content);
        // updateStyle runs after updateFragmentView, and this class's override sets the light
        // background again after the base styling.
        updateFragmentView(rootView);
        updateStyle(rootView);
        popUpVisibleHandler = new PopUpVisibleHandler();
        popUpDismissHandler = new PopUpDismissHandler();
        
        if (widgetInfo != null) {
            updateActionBarTitle(rootView, widgetInfo.getLabel());
            String widgetTypeId = widgetInfo.getTypeInfo().getName();

            String key = null;
            // Tablets look up their layout under ViewLocation.NEXT_TAB and other device kinds
            // under ViewLocation.NEXT, with the same layout reference and type name.
            if(mConfigManager.getAppSettings().getTargetDeviceKind() == TargetDeviceKind.TABLET){
                key = IdValue.toLayoutMappingKey(layoutRef,ViewLocation.NEXT_TAB,widgetTypeId);
            } else {
                key = IdValue.toLayoutMappingKey(layoutRef,ViewLocation.NEXT,widgetTypeId);
            }

            // If the factory returns null for the key, no view is added and the widget is not
            // registered, but the footer, back, home and preset controls are still set up.
            actionAwareWidget = ActionViewFactory.newInstance(getBaseActivity(),key);
            if(actionAwareWidget != null) {
                widgetContainer.addView(actionAwareWidget.getWidgetView());
                actionAwareWidget.getWidgetView().setBackgroundColor(mColorSetting.getMenuBgColor());
                actionAwareWidget.setColorSetting(mColorSetting, ViewLocation.NEXT);
                actionAwareWidget.setControlMessageSender(this);
                actionAwareWidget.attachWidgetInfo(widgetInfo);
                mCabinProxy.register(widgetInfo);
            }

            // The dial pad footer appears only for SATTV or XM widgets on phone or phablet, and
            // only on a top screen: sub-screens carry "SUB" in their layout reference, so they
            // never show it.
            if((widgetTypeId.equalsIgnoreCase("SATTV") || widgetTypeId.equalsIgnoreCase("XM")) && !layoutRef.contains("SUB") && (mAppSettings.getTargetDeviceKind() == TargetDeviceKind.PHONE || mAppSettings.getTargetDeviceKind() == TargetDeviceKind.PHABLET)){
                updateFooterCenter(rootView,null, ViewLocation.SAT_TV, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String deviceKey = widgetInfo.getTypeInfo().getName();
                        // Passes "Dial Pad" as the popup title and no image; the popup layout
                        // reference becomes layoutRef + "_SUB_DIALPAD".
                        handlePopOver(v, "_SUB_DIALPAD", deviceKey, widgetInfo, "Dial Pad", null);

                    }
                });
            }
        }
        updateFooterRight(rootView, null, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click acts only when setSource has been called with a source whose button
                // handler is a SourceButtonNodeHandler.
                if (mCurrentSource != null) {
                    SourceButtonNodeHandler sourceButtonNodeHandler = (SourceButtonNodeHandler)mCurrentSource.getButtonHandler();
                    sourceButtonNodeHandler.onLongClick();
                }

            }
        });
        showBackButton(rootView);
        showHomeButton(rootView);

        boolean hasPreset = false;

        // Presets are shown only when CabinDesk holds at least one extra node.
        if(CabinDesk.getInst().getExtraNodes().size()>0){
            hasPreset = true;
        }

        if(hasPreset){
            showPresetAtAppropriatePosition(rootView);
        }


        return rootView;
    }

    // The layout key is always built from the widget's own type name; deviceKey is not used for it.
    private void handlePopOver(View v, String sttvPresetPopup, String deviceKey, WidgetInfo widgetInfo, String s, String o) {
        String typeName = widgetInfo.getTypeInfo().getName();
        String popupKey = IdValue.toLayoutMappingKey(layoutRef + sttvPresetPopup, ViewLocation.POPUP, typeName);
        PopOverView popOverView = new PopOverView(getBaseActivity(), mColorSetting, popUpDismissHandler);
        // While the popup is shown, the field that held the main screen widget refers to the popup
        // widget, so default status messages in onReceivedStatus go to it until dismissal.
        ActionAwareWidget popupWidget = ActionViewFactory.newInstance(getBaseActivity(), popupKey);
        if (popupWidget != null) {
            // Only the first popup saves the screen widget, so a second popup opened before
            // dismissal still lets dismissal restore the screen widget and not an earlier popup.
            if (mainActionWidget == null) {
                mainActionWidget = actionAwareWidget;
            }
            actionAwareWidget = popupWidget;
            actionAwareWidget.setColorSetting(mColorSetting, ViewLocation.POPUP);
            actionAwareWidget.setControlMessageSender(this);
            popUpDismissHandler.setWidgetInfo(widgetInfo);
            popOverView.setHeader(o, s);
            popOverView.setView(actionAwareWidget.getWidgetView());
            popUpVisibleHandler.setWidgetInfo(widgetInfo);
            // Registration and attaching the WidgetInfo wait for the popup to become visible, in
            // PopUpVisibleHandler.onVisible.
            popOverView.showView(v, popUpVisibleHandler);
        }
    }

    public WidgetInfo getWidgetInfo(){
        WidgetManager widgetManager = mConfigManager.getWidgetManager();
        // Fills layoutRef as well as returning the widget; the result is null when the manager has
        // no widget for the id.
        String id = getArguments().getString(WIDGET_ID);
        layoutRef = getArguments().getString(LAYOUT_REF);
        WidgetInfo info = widgetManager.getWidgetInfo(id);
        return info;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        if (widgetInfo != null) {
            // Pairs with the registration in onCreateView.
            mCabinProxy.unregister(widgetInfo);
        }
    }

    @Override
    public void onPause(){
        if(windowView!=null)
            windowView.hideView();
        super.onPause();

        // Widget type "101" is registered while the fragment is resumed and unregistered on pause,
        // so its status messages, handled in onStatusMessageArrived, arrive only while the screen
        // is in the foreground.
        WidgetInfo extraWidgetInfo =mConfigManager.getWidgetManager().getFirstWidget("101");
        mCabinProxy.unregister(extraWidgetInfo);

    }

    @Override
    public void onResume(){
        super.onResume();

        WidgetInfo extraWidgetInfo =mConfigManager.getWidgetManager().getFirstWidget("101");
        mCabinProxy.register(extraWidgetInfo);
    }

    @Override
    public boolean backPressed(){
        // When a window view exists, its hideView result alone decides whether back was consumed,
        // and the base handling is skipped.
        if(windowView!=null)
           return windowView.hideView();
        return super.backPressed();
    }

    @Override
    public void updateStyle(final View rootLayout){
        super.updateStyle(rootLayout);
        rootLayout.setBackgroundColor(getResources().getColor(android.R.color.background_light));
    }

    /**
     * Attaches the popup's WidgetInfo to the current widget, which handlePopOver has already
     * switched to the popup widget, at the moment the popup becomes visible.
     */
    class PopUpVisibleHandler implements PopOverView.OnVisibleListener {
        private WidgetInfo widgetInfo;

        public void setWidgetInfo(WidgetInfo widgetInfo){
            this.widgetInfo = widgetInfo;
        }

        PopUpVisibleHandler(){}
        PopUpVisibleHandler(WidgetInfo widgetInfo){
            this.widgetInfo = widgetInfo;
        }

        @Override
        public void onVisible() {
            if (actionAwareWidget != null && widgetInfo != null) {
                mCabinProxy.register(widgetInfo);
                actionAwareWidget.attachWidgetInfo(widgetInfo);
                actionAwareWidget.setControlMessageSender(WidgetExtraFragment.this);
            }
        }
    }
    
    /**
     * Undoes the popup setup when the popup closes: it unregisters the popup's WidgetInfo and
     * hands actionAwareWidget back to the screen widget.
     */
    class PopUpDismissHandler implements PopupWindow.OnDismissListener {
        private WidgetInfo widgetInfo;

        public void setWidgetInfo(WidgetInfo widgetInfo){
            this.widgetInfo = widgetInfo;
        }

        public PopUpDismissHandler(){}

        PopUpDismissHandler(WidgetInfo widgetInfo){
            this.widgetInfo = widgetInfo;
        }

        @Override
        public void onDismiss() {
            if (widgetInfo != null) {
                mCabinProxy.unregister(widgetInfo);
            }
            if (mainActionWidget != null) {
                actionAwareWidget = mainActionWidget;
                mainActionWidget = null;
            }
        }
    }

    @Override
    public void onReceive(WidgetInfo source, Integer controlId, String data, ButtonStatus status){
                 Object extraData = source.getExtraData();
                 if(extraData!=null){
                     ExtraData sourceExtraData = (ExtraData)extraData;
                     // ExtraData with showAsPopUp false does nothing, but its extra data is still
                     // cleared below.
                     if(sourceExtraData.showAsPopUp){
                         handlePopOver(sourceExtraData.viewRef, sourceExtraData.layoutReference, "",source,sourceExtraData.label,sourceExtraData.img);
                     }
                 }else{
                     // For example, controlId -4 with layoutRef "CABIN" gives the new screen the
                     // layout reference "CABIN_SUB_SATTV_PRESET" and the TAG of the type id plus
                     // "_SUB_SATTV_PRESET". The new fragment shows the same widget id, colour
                     // setting and current source.
                     if(hasSubScreen(controlId)){
                         Bundle bundle = new Bundle();
                         bundle.putString(WidgetExtraFragment.WIDGET_ID,source.getId());
                         bundle.putParcelable("colorSetting", mColorSetting);


                         if (controlId == -4) {
                             bundle.putString(WidgetExtraFragment.LAYOUT_REF, this.layoutRef + "_SUB_SATTV_PRESET");
                             bundle.putString("TAG", source.getTypeInfo().getId() + "_SUB_SATTV_PRESET");
                         } else if (controlId == -6) {
                             bundle.putString(WidgetExtraFragment.LAYOUT_REF, this.layoutRef + "_SUB_SATTV_TABLET_TUNING");
                             bundle.putString("TAG", source.getTypeInfo().getId() + "_SUB_SATTV_TABLET_TUNING");
                         } else if (controlId == -5) {
                             bundle.putString(WidgetExtraFragment.LAYOUT_REF, this.layoutRef + "_SUB_SATTV_TABLET_CONTROLS");
                             bundle.putString("TAG", source.getTypeInfo().getId() + "_SUB_SATTV_TABLET_CONTROLS");
                         }
                         else if (controlId == -7) {
                             bundle.putString(WidgetExtraFragment.LAYOUT_REF, this.layoutRef + "_SUB_SATTV_TABLET_PRESETS");
                             bundle.putString("TAG", source.getTypeInfo().getId() + "_SUB_SATTV_TABLET_PRESETS");
                         }
                         else if (controlId == -3) {
                             bundle.putString(WidgetExtraFragment.LAYOUT_REF, this.layoutRef + "_SUB_SATTV_CONTROL");
                             bundle.putString("TAG", source.getTypeInfo().getId() + "_SUB_SATTV_CONTROL");
                         }
                         else if (controlId == -12) {
                             bundle.putString(WidgetExtraFragment.LAYOUT_REF, this.layoutRef + "_SUB_XM_CATEGORY");
                             bundle.putString("TAG", source.getTypeInfo().getId() + "_SUB_XM_CATEGORY");
                         }
                         else if (controlId == -13) {
                             bundle.putString(WidgetExtraFragment.LAYOUT_REF, this.layoutRef + "_SUB_XM_PRESET");
                             bundle.putString("TAG", source.getTypeInfo().getId() + "_SUB_XM_PRESET");
                         }
                         else if (controlId == -14) {
                             bundle.putString(WidgetExtraFragment.LAYOUT_REF, this.layoutRef + "_SUB_XM_CHANNEL");
                             bundle.putString("TAG", source.getTypeInfo().getId() + "_SUB_XM_CHANNEL");
                         }
                         else if (controlId == -15) {
                             bundle.putString(WidgetExtraFragment.LAYOUT_REF, this.layoutRef + "_SUB_SATTV_TUNING");
                             bundle.putString("TAG", source.getTypeInfo().getId() + "_SUB_SATTV_TUNING");
                         }


                         WidgetExtraFragment widgetFragment = new WidgetExtraFragment();
                         widgetFragment.setArguments(bundle);
                         // The current source is passed on so the sub-screen's footer, visibility
                         // check and AV mapping check keep working.
                         widgetFragment.setSource(mCurrentSource);
                         getBaseActivity().replaceFragment(R.id.home_fragment_container, widgetFragment, BaseFragmentImpl.AnimationType.LEFT_RIGHT);

                     } else{
                         // Every control id outside hasSubScreen goes straight to the cabin proxy,
                         // together with the button status value.
                         mCabinProxy.control(source, controlId, data, status.getValue());
                     }
                 }
                // Clearing the extra data means the widget's next action takes the normal path
                // unless fresh extra data is set.
                source.setExtraData(null);
            }

    private boolean hasSubScreen(Integer controlId){
        // The ids -3 to -7, -12 to -14 and -15 each have a layout suffix in onReceive.
        return (controlId == -12 || controlId == -3 || controlId ==-4 || controlId ==-14 || controlId ==-13||controlId ==-5|| controlId ==-6|| controlId ==-7|| controlId ==-15);
    }

    @Subscribe
    public void onReceivedStatus(ReceivedStatusEvent statusEvent){
        // Only status for this widget's type is handled. While a popup is open, actionAwareWidget
        // is the popup widget, so it gets these messages.
        if(widgetInfo != null && actionAwareWidget != null && widgetInfo.getTypeId().equals(statusEvent.response.getWidgetTypeId() )){
            switch(statusEvent.response.getControlIdInt()){


                // Control ids 238 and 901 are not forwarded to the widget.
                case 238:
                    Boolean.parseBoolean(statusEvent.response.getValue());
                    break;
                case 901:
                    Boolean.parseBoolean(statusEvent.response.getValue());
                    break;
                default:
                    actionAwareWidget.onControlMessageReceived(statusEvent);

            }
        }

    }

    @Subscribe
    public void onVisibilityChange(WidgetVisibililtyStatusEvent event){
        processVisibilty(event.visibility);
    }

    public void processVisibilty(final WidgetVisibilityStatus visibilityStatus){
        boolean isPaActiveOrBrieferAnnouncement = CabinRemote.getApp().getCabinProxy().getCabinStatus().isPaActive() || CabinRemote.getApp().getCabinProxy().getCabinStatus().isBrieferActive();
        // Leaves the screen when the widget behind the source's output view is no longer NORMAL,
        // but not during a PA or briefer announcement. The check is skipped when setSource was
        // never called.
        if(mCurrentSource != null && !isPaActiveOrBrieferAnnouncement && visibilityStatus.getVisibility(mConfigManager.getWidgetManager().getWidgetInfo(mCurrentSource.getOutputView().getWidgetRef())) != WidgetVisibility.NORMAL){
                mActivity.onBackPressed();
        }
            // This check runs independently of the one above: during an announcement, any open
            // popover is closed before PAHandler takes over the fragment.
            if(isPaActiveOrBrieferAnnouncement) {
                if(mPopOverView!=null){
                    mPopOverView.dismiss();
                }
                PAHandler.getInst().handlePA(this);

            }
    }

    /**
     * Must be called before the fragment is shown; onReceive passes the same source to
     * sub-screens.
     */
    public void setSource(SourceNode destination)
    {
        mCurrentSource = destination;
    }



    @Override
    @Subscribe
    public void onCabinStatusEvent(CabinStatusEvent statusEvent){
        super.onCabinStatusEvent(statusEvent);

    }

    @Override
    public void prepareView(View rootView) {
    }
    @Subscribe
    public void onStatusMessageArrived(ReceivedStatusEvent statusEvent) {
        if(CabinDesk.isMediaNode&&! CabinDesk.isStdRole&& mCurrentSource != null && mCurrentSource.getMessageSender() instanceof MediaFragment) {

        StatusResponse mStatusResponse = statusEvent.response;

            // The output the user picked on the MediaFragment; the AV mapping entries below are
            // matched against it.
            EntertainmentNode clickedEntNode = ((MediaFragment)mCurrentSource.getMessageSender()).getClickedOutputView();
            this.clickedEntNode=clickedEntNode;

        // Status for widget type 101 with control 322, 230 or 10 carries a JSON list of headset,
        // monitor or speaker mappings respectively.
        if(mStatusResponse.getWidgetTypeIdInt()==101){
            switch (mStatusResponse.getControlIdInt()) {


                case 322:
                    mListOfHeadsets = mGson.fromJson(mStatusResponse.getValue(), mAVMappings);
                    for (EventProcessor.AVMappingInfo headsetID : mListOfHeadsets) {
                        // An entry matches when devId + "." + devInst equals the clicked node's
                        // id, ignoring case. For example, node "12.3" matches devId "12" and
                        // devInst "3". If that entry's mainSource differs from the node's main
                        // source instance, the screen is popped.
                        if (clickedEntNode!=null&&clickedEntNode.getId().equalsIgnoreCase(headsetID.devId+"."+headsetID.devInst) && !this.clickedEntNode.getMainSourceInstId().equalsIgnoreCase(headsetID.mainSource)) {
                            getBaseActivity().popBackStackImmediate();
                        }
                    }
                    break;


                case 230:
                    mListOfMonitors = mGson.fromJson(mStatusResponse.getValue(), mAVMappings);
                    for (EventProcessor.AVMappingInfo monitorID : mListOfMonitors) {
                        // Same test as for headsets, applied to the monitor mappings.
                        if (clickedEntNode!=null&&clickedEntNode.getId().equalsIgnoreCase(monitorID.devId+"."+monitorID.devInst) && !this.clickedEntNode.getMainSourceInstId().equalsIgnoreCase(monitorID.mainSource)) {

                            getBaseActivity().popBackStackImmediate();
                        }
                    }
                    break;
                case 10:
                    mListOfSpeakers = mGson.fromJson(mStatusResponse.getValue(), mAVMappings);
                    for (EventProcessor.AVMappingInfo speakerID : mListOfSpeakers) {
                        // Same test as for headsets, applied to the speaker mappings.
                        if (clickedEntNode!=null&&clickedEntNode.getId().equalsIgnoreCase(speakerID.devId+"."+speakerID.devInst)&& !this.clickedEntNode.getMainSourceInstId().equalsIgnoreCase(speakerID.mainSource)) {

                            getBaseActivity().popBackStackImmediate();
                        }
                    }
                    break;

            }
        }
        }
    }

}
