/*
 * Builds a drawer panel of quick-access widgets from the active GUI plan and keeps them in sync
 * with the cabin. onCreate takes the first panel of the plan's quick-access node. onCreateView
 * creates one action-aware widget for each panel view whose widget info resolves and whose layout
 * mapping yields a widget, then registers each widget with the cabin proxy. It also registers the
 * fragment on the event bus, so visibility events enable, dim or hide the widgets and status
 * events are passed to each widget. onDestroyView undoes both registrations. A touch on the handle
 * closes the drawer only after setDrawerLayout has been called.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.CabinProxy;
import com.galtebex.venue.cabinremote.core.cabin.WidgetVisibilityStatus;
import com.galtebex.venue.cabinremote.core.cabin.status.WidgetVisibililtyStatusEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.GenericPanelType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.beans.config.WidgetViewType;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.definition.WidgetVisibility;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.manager.ConfigManager;
import com.galtebex.venue.cabinremote.data.config.manager.WidgetManager;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ActionViewFactory;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class QuickAccessFragement extends Fragment implements ActionMessageSender {

    private ConfigManager mConfigManager;
    private CabinProxy mCabinProxy;
    private Activity mActivity;
    private GenericPanelType quickAccessPanel;
    private ColorSetting mColorSetting;
    /**
     * Stays null unless the panel has at least one view. The visibility, status and destroy paths
     * all check for null first.
     */
    private List<ActionAwareWidget> actionAwareWidgets;
    private DrawerLayout mDrawerLayout;
    private ResourceManager mResourceManager;
    private RelativeLayout mRootView;

    private WidgetManager widgetManager;

    /**
     * Stays null when the active plan has no extra node, or when the extra node has no
     * quick-access node.
     */
    private Remoteconfiguration2.GuiPlanList.GuiPlan.ExtraNode.QuickAccessNode quickAccessNode;
    private ImageView toggleImageView;

    /**
     * Returning true on ACTION_DOWN is what lets the handle receive the later MOVE, UP and CANCEL
     * events. The icon shows the flat image while pressed. UP restores the caret and closes the
     * right-hand drawer, while CANCEL restores the caret without closing it.
     */
    private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View arg0, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mResourceManager.setImageBitmap(toggleImageView, "handle_flat", ImageKind.ICON);

                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    mResourceManager.setImageBitmap(toggleImageView, "handle_caret", ImageKind.ICON);
                    if (mDrawerLayout != null) {
                        mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    }
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    return true;
                }
                case MotionEvent.ACTION_CANCEL: {
                    mResourceManager.setImageBitmap(toggleImageView, "handle_caret", ImageKind.ICON);
                    return true;
                }
            }
            // Any other action is not consumed.
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CabinRemote app = CabinRemote.getApp();

        widgetManager = app.getConfigManager().getWidgetManager();
        mCabinProxy = app.getCabinProxy();
        mResourceManager = CabinRemote.getApp().getResourceManager();
        mConfigManager = CabinRemote.getApp().getConfigManager();

        final Remoteconfiguration2.GuiPlanList.GuiPlan activeGuiplan = app.getActiveGuiPlan();
        this.mColorSetting = ColorSetting.newIntance();
        // Each step is guarded, so a plan without a quick-access node or panels simply leaves
        // quickAccessPanel null, and the view then shows no widgets.
        if (activeGuiplan.getExtraNode() != null) {
            this.quickAccessNode = activeGuiplan.getExtraNode().getQuickAccessNode();
        }
        if (quickAccessNode != null) {
            final List<GenericPanelType> panel = quickAccessNode.getPanel();
            // Only the first panel is used, and any further panels are ignored.
            if (panel != null && panel.size() > 0) {
                quickAccessPanel = panel.get(0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mRootView = (RelativeLayout) inflater.inflate(R.layout.fragement_quick_access,container, false);
        mRootView.setBackgroundColor(this.mConfigManager.getAppSettings().getSlidePanelBg());

        final TextView headerTextView = (TextView) mRootView.findViewById(R.id.txt_quick_access_header);
        final LinearLayout widgetHolder = (LinearLayout) mRootView.findViewById(R.id.quick_widget_list);
        final RelativeLayout relativeLayout = (RelativeLayout) mRootView.findViewById(R.id.quick_access_toggle);
        relativeLayout.setOnTouchListener(onTouchListener);

        toggleImageView = (ImageView) mRootView.findViewById(R.id.iv_toggle);
        mResourceManager.setImageBitmap(toggleImageView, "handle_caret", ImageKind.ICON);
        // The node's label is shown first. It is replaced by the panel's label below when a panel
        // exists.
        if (quickAccessNode != null) {
            final String localize = Localization.localize(quickAccessNode.getLabel());
            headerTextView.setText(localize);
        }
        // mColorSetting is created fresh in onCreate, and nothing here copies node colors into it.
        headerTextView.setBackgroundColor(this.mColorSetting.getTfColor());
        headerTextView.setTextColor(this.mColorSetting.getTbColor());

        final View viewById = mRootView.findViewById(R.id.vertical_line);
        viewById.setBackgroundColor(this.mColorSetting.getMenuDisabledColor());
        // The fragment registers on the bus before any widget is built, and onDestroyView
        // unregisters it.
        EventBus.register(this);


        if (quickAccessPanel != null) {
            final String label = quickAccessPanel.getLabel();
            headerTextView.setText(Localization.localize(label));
            final List<WidgetViewType> views = quickAccessPanel.getView();

            if(views != null && views.size() > 0){
                actionAwareWidgets = new ArrayList<>(views.size());
                for(WidgetViewType type : views){
                    final String widgetRef = type.getWidgetRef();
                    final WidgetInfo widgetInfo = widgetManager.getWidgetInfo(widgetRef);
                    final String layoutRef = type.getLayoutRef();
                    // A view whose widget info is missing, or for which the factory returns no
                    // widget, is skipped with no separator and no registration.
                    if(widgetInfo != null) {
                        final String name = widgetInfo.getTypeInfo().getName();

                        // The lookup key combines the layout ref, the QUICK_ACCESS location and
                        // the widget type's name, so the same widget type can map to a different
                        // view in another location.
                        String mappingKey = IdValue.toLayoutMappingKey(layoutRef, ViewLocation.QUICK_ACCESS, name);

                        // mActivity is set in onAttach, which runs before onCreateView.
                        ActionAwareWidget aWidget = ActionViewFactory.newInstance(mActivity, mappingKey);
                        if(aWidget != null){
                            aWidget.setColorSetting(mColorSetting, ViewLocation.QUICK_ACCESS);
                            aWidget.attachWidgetInfo(widgetInfo);
                            aWidget.setControlMessageSender(this);
                            actionAwareWidgets.add(aWidget);
                            // Only widgets that were added to the list are registered, which
                            // matches the list that onDestroyView walks to unregister them.
                            mCabinProxy.register(widgetInfo);

                            // A horizontal separator is added before each widget, so the list
                            // starts with a line.
                            View v2 = inflater.inflate(R.layout.horizontal_line, container, false);
                            widgetHolder.addView(v2);

                            widgetHolder.addView(aWidget.getWidgetView());
                        }
                    }
                }
            }
        }

        // The proxy's current visibility is applied once at creation, and onVisibilityChange
        // applies later updates.
        processVisiblity(mCabinProxy.getWidgetVisibilityStatus());
        return mRootView;
    }

    /**
     * Walks the view tree recursively, so alpha and listeners change only on leaf views, while
     * groups are just enabled or disabled. Leaves become fully opaque when enabled and 0.4 alpha
     * when disabled. Each CabinSwitch gets v as its click listener, or null, so v must implement
     * OnSwitchClickListener when enabling.
     */
    private void enableControls(boolean enable, ViewGroup vg, View v) {
        vg.setEnabled(enable);
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup) {
                enableControls(enable, (ViewGroup) child, v);
            } else {
                if (child instanceof CabinSwitch) {
                    if (enable) {
                        ((CabinSwitch) child).setCabinSwitchClickListener((CabinSwitch.OnSwitchClickListener) v);
                    } else {
                        ((CabinSwitch) child).setCabinSwitchClickListener(null);
                    }
                }
                if (enable) {
                    child.setAlpha(1.0f);
                } else {
                    child.setAlpha(0.4f);
                }
                child.setEnabled(enable);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.unregister(this);
        if (actionAwareWidgets != null) {
            for (ActionAwareWidget aWidget : actionAwareWidgets) {
                mCabinProxy.unregister(aWidget.getWidgetInfo());
            }
        }
    }

    @Subscribe
    public void onVisibilityChange(final WidgetVisibililtyStatusEvent event) {
        processVisiblity(event.visibility);
    }

    private void processVisiblity(final WidgetVisibilityStatus visibility) {
        if (actionAwareWidgets != null) {
            for (ActionAwareWidget aWidget : actionAwareWidgets) {
                View widgetView = aWidget.getWidgetView();
                final WidgetVisibility widgetVisibility = visibility.getVisibility(aWidget.getWidgetInfo());

                // DISABLED keeps the widget visible but dims and disables it, NORMAL shows and
                // enables it, and HIDDEN removes it from layout. Any other value leaves the view
                // as it was. The casts assume each widget view is a ViewGroup.
                if (WidgetVisibility.DISABLED == widgetVisibility) {
                    ViewGroup widgetViewGroup = (ViewGroup) widgetView;
                    widgetViewGroup.setVisibility(View.VISIBLE);
                    enableControls(false, widgetViewGroup, widgetView);

                } else if (WidgetVisibility.NORMAL == widgetVisibility) {
                    ViewGroup widgetViewGroup = (ViewGroup) widgetView;
                    widgetViewGroup.setVisibility(View.VISIBLE);
                    enableControls(true, widgetViewGroup, widgetView);

                } else if (WidgetVisibility.HIDDEN == widgetVisibility) {
                    ((ViewGroup) widgetView).setVisibility(View.GONE);
                }
            }
        }
    }

    @Subscribe
    public void onReceivedStatus(ReceivedStatusEvent event) {
        // Every widget receives every status event, and each widget decides whether the event
        // concerns it.
        if (actionAwareWidgets != null) {
            for (ActionAwareWidget aWidget : actionAwareWidgets) {
                aWidget.onControlMessageReceived(event);
            }
        }
    }

    @Override
    public void onReceive(WidgetInfo widgetInfo, Integer controlId, String value, ButtonStatus buttonStatus) {
        // Forwards the widget's control message to the cabin proxy, using the button status's
        // value, so the status must not be null.
        mCabinProxy.control(widgetInfo, controlId, value, buttonStatus.getValue());
    }

    /**
     * Without a drawer layout, releasing the handle only resets its icon.
     */
    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.mDrawerLayout = drawerLayout;
    }
}
