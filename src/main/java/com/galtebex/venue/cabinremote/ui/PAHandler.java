/*
 * Shows and hides a full-screen overlay while the cabin reports a public-address announcement as
 * active, and disables the home screen's entertainment buttons over the same period. handlePA is
 * the entry point and is called with the current fragment. On content screens it either adds the
 * overlay window through WindowManager or removes it; on home or menu screens it toggles each
 * entertainment main node's enabled state and image. The overlay holds a home link, a message and
 * the headset widgets defined by the active GUI plan's PA node. Widget actions go out to the
 * CabinProxy, and status updates come in over the EventBus only while the overlay is shown.
 */
package com.galtebex.venue.cabinremote.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.AppSettings;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.CabinProxy;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericPanelType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.beans.config.WidgetViewType;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.core.MainNodeUtil;
import com.galtebex.venue.cabinremote.ui.datatypes.MainNodeBase;
import com.galtebex.venue.cabinremote.ui.fragment.HomeFragment;
import com.galtebex.venue.cabinremote.ui.fragment.MediaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.MenuFragement;
import com.galtebex.venue.cabinremote.ui.fragment.OutputFragment;
import com.galtebex.venue.cabinremote.ui.fragment.OutputLopaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.SourcesFragment;
import com.galtebex.venue.cabinremote.ui.fragment.StackedFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ActionViewFactory;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.WidgetExtraFragment;
import com.galtebex.venue.cabinremote.ui.widget.WidgetFragment;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class PAHandler implements ActionMessageSender {

    /**
     * Shared instance, created on the first getInst call.
     */
    private static PAHandler mPAHandler;
    /**
     * True only between a successful addView and the matching removeView in hidePA. It stops the
     * overlay window from being added twice or removed when it is not attached.
     */
    private boolean mIsPAVisible;
    private final Context mContext;
    private final WindowManager mWindowManager;
    /**
     * Root of the overlay that is currently attached; a fresh FrameLayout replaces it each time
     * the overlay is built.
     */
    private FrameLayout mPAView;
    /**
     * Headset widgets created for the overlay; every status event received while registered on the
     * EventBus is passed to each of them.
     */
    private List<ActionAwareWidget> actionAwareWidgets;
    /**
     * Window type, chosen by SDK level in createPAView.
     */
    private int LAYOUT_FLAG;
    private CabinProxy mCabinProxy;

    private final ResourceManager mResMgr;
    private Remoteconfiguration2.GuiPlanList.GuiPlan.MainNode mMainNode = null;
    private final AppSettings mAppSettings;

    /**
     * Limits the overlay-permission dialog to one showing until hidePA sets this back to true.
     */
    private boolean mShowPADialogFirstTime;

    public static int minPAVolume;

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static PAHandler getInst() {
        if (mPAHandler == null) {
            mPAHandler = new PAHandler();
        }

        return mPAHandler;
    }

    /**
     * Reads the context, window manager, settings, resource manager, cabin proxy and current main
     * node from the application singletons, so the app and CabinDesk must be initialised before
     * first use.
     */
    public PAHandler() {
        mContext = CabinRemote.getApp();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mAppSettings = CabinRemote.getApp().getAppSettings();
        mResMgr = CabinRemote.getResourceManager();
        mMainNode = CabinDesk.getInst().getGUIPlanMainNode();
        mCabinProxy = CabinRemote.getApp().getCabinProxy();
        mShowPADialogFirstTime = true;
    }

    public void handlePA(BaseFragmentImpl fragment) {

        // Fetched again on every call rather than relying on the value captured by the
        // constructor.
        mMainNode = CabinDesk.getInst().getGUIPlanMainNode();
        boolean isPAContentChanged = false;
        if(fragment instanceof WidgetFragment) {
            WidgetInfo widgetInfo = ((WidgetFragment) fragment).getWidgetInfo();
            // A widget fragment whose widget type id is 50 is kept out of the overlay branch
            // below, so this call leaves the overlay as it is.
            if (widgetInfo != null && widgetInfo.getTypeIdInt() == 50) {
                isPAContentChanged = true;
            }
        }
        if (!isPAContentChanged
                && (fragment instanceof SourcesFragment
                || fragment instanceof OutputFragment
                || fragment instanceof StackedFragment
                || fragment instanceof OutputLopaFragment
                || fragment instanceof MediaFragment
                || fragment instanceof WidgetFragment
                || fragment instanceof WidgetExtraFragment)) {
            // Cabin status decides on each call: an active PA shows the overlay, which is a no-op
            // if it is already visible, and an inactive PA removes it.
            if (mCabinProxy.getCabinStatus().isPaActive()) {
                createPAView(fragment);
            } else {
                hidePA();
            }
        } else if (mMainNode != null && (fragment instanceof HomeFragment || fragment instanceof MenuFragement)) {
            List<EntertainmentNodeType> listEntertainment = MainNodeUtil.getEntertainmentNodes(mMainNode);
            for (EntertainmentNodeType entertainmentNodeType : listEntertainment) {
                MainNodeBase mainNodeBase = CabinDesk.getInst().getMainNodes().getMainNode(entertainmentNodeType.getLabel());
                View view = mainNodeBase.getMainNodeView();
                ImageView mainNodeImageView = (ImageView) view.findViewById(R.id.iv_main_node);
                if (mCabinProxy.getCabinStatus().isPaActive()) {
                    mainNodeBase.setDisable(true);
                    // The disabled image is found by appending "_disabled" to the node's image id;
                    // for example, id "movies" becomes "movies_disabled".
                    mResMgr.setImageBitmap(mainNodeImageView, mainNodeBase.getImgId() + "_disabled", ImageKind.HOME_BUTTON, -1);
                    view.setEnabled(false);
                } else {
                    mResMgr.setImageBitmap(mainNodeImageView, mainNodeBase.getImgId(), ImageKind.HOME_BUTTON, -1);
                    view.setEnabled(true);
                    mainNodeBase.setDisable(false);
                }
            }
        }
    }

    private void createPAView(final BaseFragmentImpl fragment) {

        // If the overlay is already shown, return so the same window is not added twice.
        if (mIsPAVisible)
            return;

        // From Android O, apps must use TYPE_APPLICATION_OVERLAY for overlay windows;
        // TYPE_SYSTEM_ALERT serves older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // Full-screen, translucent and not focusable, so the overlay covers the app without taking
        // input focus.
        final WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);

        // Before Android M the overlay permission is granted at install time, so the window is
        // added directly. From M on, the user-granted draw-over-apps permission is checked first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mWindowManager.addView(getPAView(fragment), windowManagerParams);
            mIsPAVisible = true;
        } else {
            if (Settings.canDrawOverlays(mContext)) {
                mWindowManager.addView(getPAView(fragment), windowManagerParams);
                mIsPAVisible = true;
            } else {
                // Without permission the overlay is not added and mIsPAVisible stays false, so the
                // next handlePA call tries again. The dialog appears only once until hidePA resets
                // the flag.
                if(mShowPADialogFirstTime) {
                    AlertDialog.Builder builder;
                    // The dialog needs an Activity context, whereas the overlay window is added
                    // with the application context.
                    final Activity activityToAttachTo = fragment.mActivity;
                    builder = new AlertDialog.Builder(activityToAttachTo, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    builder.setMessage(R.string.overlay_permission_popup_body_PA)
                            .setTitle(R.string.overlay_permission_popup_tittle_PA)
                            .setNegativeButton(R.string.overlay_permission_popup_cancel_button_PA, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Declining clears all fragments, the same as the overlay's
                                    // home link, so the user lands on the home screen.
                                    hidePA();
                                    fragment.getBaseActivity().removeAllFragments();
                                }
                            })
                            .setPositiveButton(R.string.overlay_permission_popup_ok_button_PA, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //Start System's Permission Settings screen
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                    // This only opens the settings screen; a later handlePA call
                                    // picks up the granted permission because canDrawOverlays is
                                    // checked on every call.
                                    activityToAttachTo.startActivityForResult(intent, 0);
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    mShowPADialogFirstTime = false;
                }
            }
        }
    }

    private View getPAView(final BaseFragmentImpl fragment) {
        // A new root is created on each build and stored, so that hidePA removes exactly the view
        // that was added.
        mPAView = new FrameLayout(mContext);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Inflated without a parent and then attached to the FrameLayout explicitly below.
        View homeView = layoutInflater.inflate(R.layout.view_pa, null);

        TextView tvHome = (TextView) homeView.findViewById(R.id.tv_pa_home);
        tvHome.setText(Localization.localize(mResMgr.getString("label_main_menu")));
        tvHome.setTextColor(mAppSettings.getHiColor());
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is removed before fragments are cleared, so the home screen shows
                // only disabled buttons rather than the overlay.
                hidePA();
                fragment.getBaseActivity().removeAllFragments();
            }
        });

        TextView tvPA = (TextView) homeView.findViewById(R.id.tv_pa_message);
        tvPA.setText(Localization.localize(mResMgr.getString("msg_sys_pa_active")));
        tvPA.setTextColor(mAppSettings.getHiColor());

        final LinearLayout headsetView = (LinearLayout) homeView.findViewById(R.id.headset_view);
        addHeadSet(fragment, headsetView);

        // Registered here and unregistered in hidePA, so status events reach the headset widgets
        // only while the overlay is attached.
        EventBus.register(this);
        mPAView.addView(homeView);
        return mPAView;
    }

    private void addHeadSet(BaseFragmentImpl fragment, LinearLayout headsetView) {

        // The PA node comes from the active GUI plan's extra node; if there is no extra node or no
        // PA node, no headset controls are added.
        final Remoteconfiguration2.GuiPlanList.GuiPlan.ExtraNode.PaNode paNode =
                CabinRemote.getApp().getActiveGuiPlan().getExtraNode() != null ? CabinRemote.getApp().getActiveGuiPlan().getExtraNode().getPaNode() : null;
        if (paNode != null) {
            List<GenericPanelType> genericPanel = paNode.getPanel();
            if(genericPanel != null) {
                GenericPanelType panelType = null;
                // Only the first panel is used.
                if(genericPanel != null && genericPanel.size() > 0) {
                    panelType = genericPanel.get(0);
                }
                List<WidgetViewType> widgetView = null;
                if (panelType != null) {
                    widgetView = panelType.getView();
                }
                if(widgetView != null && widgetView.size() > 0) {
                    // Recreated on each build, so widgets from an earlier overlay are dropped from
                    // status delivery.
                    actionAwareWidgets = new ArrayList<>(widgetView.size());
                    for (WidgetViewType wv : widgetView) {
                        TextView labelTextView = new TextView(mContext);
                        // Every widget gets a label holding the panel's label rather than a label
                        // of its own.
                        labelTextView.setText(Localization.localize(panelType.getLabel()));
                        labelTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                        labelTextView.setTextColor(fragment.mColorSetting.getFgColor());
                        labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        WidgetInfo widgetInfo = CabinRemote.getApp().getConfigManager().getWidgetManager().getWidgetInfo(wv.getWidgetRef());
                        String layoutType = wv.getLayoutRef();
                        if (widgetInfo != null) {
                            String layoutFileName = widgetInfo.getTypeInfo().getName();
                            // The widget class is chosen by a key built from the view's layout
                            // ref, the PA location and the widget type name. A view whose widget
                            // ref is unknown, or whose key yields no widget, is skipped along with
                            // its label.
                            String layoutKey = IdValue.toLayoutMappingKey(layoutType, ViewLocation.PA, layoutFileName);
                            ActionAwareWidget actionAwareWidget = ActionViewFactory.newInstance(fragment.getActivity(), layoutKey);
                            if (actionAwareWidget != null) {
                                actionAwareWidget.setColorSetting(fragment.mColorSetting, ViewLocation.PA);
                                actionAwareWidget.attachWidgetInfo(widgetInfo);
                                // The widget's control actions come back through onReceive, and
                                // the widget is also registered with the cabin proxy.
                                actionAwareWidget.setControlMessageSender(this);
                                mCabinProxy.register(widgetInfo);
                                actionAwareWidgets.add(actionAwareWidget);
                                headsetView.addView(labelTextView);
                                headsetView.addView(actionAwareWidget.getWidgetView());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * When the overlay is not visible this leaves the window alone, but it still re-arms the
     * permission dialog so the dialog can appear on the next show attempt.
     */
    public void hidePA() {
        if (mIsPAVisible) {
            mWindowManager.removeView(mPAView);
            EventBus.unregister(this);
            mIsPAVisible = false;
        }
        mShowPADialogFirstTime = true;
    }

    @Override
    public void onReceive(WidgetInfo widgetInfo, Integer widgetCommandId, String actionRef, ButtonStatus buttonStatus) {
        // Forwards a headset widget's action to the cabin, passing the button status as its raw
        // value.
        mCabinProxy.control(widgetInfo, widgetCommandId, actionRef, buttonStatus.getValue());
    }

    @Subscribe
    public void onReceivedStatus(ReceivedStatusEvent event) {
        // Null until an overlay with headset widgets has been built; otherwise each event goes to
        // every widget in the list.
        if(actionAwareWidgets != null) {
            for(ActionAwareWidget actionAwareWidget : actionAwareWidgets) {
                actionAwareWidget.onControlMessageReceived(event);
            }
        }
    }
}
