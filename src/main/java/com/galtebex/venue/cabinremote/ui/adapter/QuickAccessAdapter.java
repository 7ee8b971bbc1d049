/*
 * Builds the quick-access panel's controls once from the active GUI plan and exposes them as list
 * items. Only the first panel of the quick-access node is used. Each of its view entries whose
 * widget is known and for which ActionViewFactory returns a widget becomes an ActionAwareWidget.
 * mWidgetInfoList holds the matching WidgetInfo objects in the same order. Button actions from
 * those widgets come back through onReceive and go to the inherited cabin proxy. While attached,
 * the adapter listens on the event bus: status events fan out to every widget, and visibility
 * events enable or dim each widget's controls.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galtebex.venue.cabinremote.core.CabinRemote;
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
import com.galtebex.venue.cabinremote.data.config.manager.WidgetManager;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ActionViewFactory;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class QuickAccessAdapter extends BaseAdapterImpl implements
        ActionMessageSender {
    private Context mContext;
    /**
     * Replaced in init with a list sized to the panel's views; stays empty when no panel exists,
     * which makes getCount 0.
     */
    private ArrayList<ActionAwareWidget> actionAwareWidgets = new ArrayList<ActionAwareWidget>();
    private WidgetManager widgetManager;
    private GenericPanelType quickAccessPanel;
    /**
     * One shared instance, passed to every widget together with ViewLocation.QUICK_ACCESS.
     */
    private ColorSetting mColorSetting = ColorSetting.newIntance();
    private Remoteconfiguration2.GuiPlanList.GuiPlan.ExtraNode.QuickAccessNode quickAccessNode;

    /**
     * Parallel to actionAwareWidgets, but only as long as no widget is added elsewhere.
     * attachedToWindows and detachFromWindows walk this list, while unRegisterWidget walks the
     * widgets.
     */
    private List<WidgetInfo> mWidgetInfoList;

    public QuickAccessAdapter(Context context) {
        widgetManager = CabinRemote.getApp().getConfigManager()
                .getWidgetManager();
        mContext = context;
        // Registers on the event bus in attachedToWindows; detachFromWindows unregisters.
        init();
    }

    private void init() {
        quickAccessNode = CabinRemote.getApp().getActiveGuiPlan().getExtraNode().getQuickAccessNode();
        List<GenericPanelType> quickAccessPanelList = quickAccessNode.getPanel();
        mWidgetInfoList = new ArrayList<WidgetInfo>();
        // With a null or empty panel list, quickAccessPanel stays null and init returns. Then no
        // widget is built and no initial visibility is applied.
        if (quickAccessPanelList != null && quickAccessPanelList.size()>0){
            quickAccessPanel = quickAccessPanelList.get(0);
        }

        if (quickAccessPanel == null)
            return;

        List<WidgetViewType> viewList = quickAccessPanel.getView();
        if (viewList == null)
            viewList=new ArrayList<WidgetViewType>();
        actionAwareWidgets = new ArrayList<ActionAwareWidget>(
                viewList.size());
        if (viewList.size() > 0) {
            for (WidgetViewType viewType : viewList) {
                WidgetInfo wInfo = widgetManager.getWidgetInfo(viewType
                        .getWidgetRef());
                String layoutRef = viewType.getLayoutRef();
                // A view whose widget reference has no WidgetInfo is skipped, and so is one the
                // factory returns null for. Neither case leaves an entry in either list, so
                // positions count only the widgets that were built.
                if (wInfo != null) {
                    String widgetType = wInfo.getTypeInfo().getName();
                    // The factory key combines the view's layout reference, the QUICK_ACCESS
                    // location and the widget type name.
                    String key = IdValue.toLayoutMappingKey(layoutRef,
                            ViewLocation.QUICK_ACCESS, widgetType);
                    ActionAwareWidget aware = ActionViewFactory.newInstance(
                            mContext, key);
                    if (aware != null) {

                        aware.setColorSetting(mColorSetting,
                                ViewLocation.QUICK_ACCESS);
                        aware.attachWidgetInfo(wInfo);
                        // Makes this adapter the sender, so the widget's button actions arrive in
                        // onReceive.
                        aware.setControlMessageSender(this);
                        actionAwareWidgets.add(aware);
                        mWidgetInfoList.add(wInfo);
                    }
                }
            }
        }
        // Applies the current visibility status once, before any bus event can arrive.
        processVisiblity(mCabinProxy.getWidgetVisibilityStatus());
    }

    @Override
    public int getCount() {
        return actionAwareWidgets.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Returns the widget's own prebuilt view for each position; convertView is never used.
        ActionAwareWidget actionAwareWidget = actionAwareWidgets.get(position);
        View view = actionAwareWidget.getWidgetView();
        return view;
    }

    @Override
    public void onReceive(WidgetInfo widgetInfo, Integer tag,
                          String functionRef, ButtonStatus buttonStatus) {
        // Forwards the action to the cabin proxy, passing the button status as its value.
        mCabinProxy.control(widgetInfo, tag, functionRef,
                buttonStatus.getValue());
    }

    public void unRegisterWidget() {
        for (ActionAwareWidget actionAwareWidget : actionAwareWidgets) {
            mCabinProxy.unregister(actionAwareWidget.getWidgetInfo());
        }
    }

    @Subscribe
    public void onVisibilityChange(WidgetVisibililtyStatusEvent widgetVisibililtyStatusEvent) {
        processVisiblity(widgetVisibililtyStatusEvent.visibility);
    }

    /**
     * For each widget, DISABLED disables and dims its controls and NORMAL restores them. Any other
     * visibility leaves the view as it is. The widget view is cast to ViewGroup, so each widget's
     * root must be one.
     */
    public void processVisiblity(WidgetVisibilityStatus status) {
        for (ActionAwareWidget actionAwareWidget : actionAwareWidgets) {
            View view = actionAwareWidget.getWidgetView();
            WidgetVisibility dcWidgetVisibility = status.getVisibility(actionAwareWidget
                    .getWidgetInfo());
            if (WidgetVisibility.DISABLED == dcWidgetVisibility) {
                enableControls(false, (ViewGroup) view, view);
            } else if (WidgetVisibility.NORMAL == dcWidgetVisibility) {
                enableControls(true, (ViewGroup) view, view);
            }
        }
        // Runs after the loop even when no widget changed.
        notifyDataSetChanged();
    }

    @Subscribe
    public void onReceivedStatus(ReceivedStatusEvent receivedStatusEvent) {
        for (ActionAwareWidget actionAwareWidget : actionAwareWidgets) {
            actionAwareWidget.onControlMessageReceived(receivedStatusEvent);
        }
    }

    public void attachedToWindows() {
        EventBus.register(this);
        for (WidgetInfo wInfo : mWidgetInfoList) {
            mCabinProxy.register(wInfo);
        }
    }

    /**
     * Undoes attachedToWindows in reverse order: the widgets are unregistered from the proxy
     * first, then the adapter leaves the bus.
     */
    public void detachFromWindows() {
        for (WidgetInfo wInfo : mWidgetInfoList) {
            mCabinProxy.unregister(wInfo);
        }
        EventBus.unregister(this);
    }
    /**
     * Recurses through the tree. Each ViewGroup on the way is only enabled or disabled, while
     * alpha and the switch listener apply to leaf views. For a root holding a layout with a label
     * and a CabinSwitch, disabling sets both groups disabled, gives both leaves alpha 0.4 and
     * removes the switch's listener. Enabling sets alpha back to 1.0 and makes root the switch's
     * listener, so root must then implement CabinSwitch.OnSwitchClickListener.
     */
    private void enableControls(boolean enable, ViewGroup viewGroup, View root) {
        viewGroup.setEnabled(enable);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                enableControls(enable, (ViewGroup) child, root);
            } else {
                if (child instanceof CabinSwitch) {
                    if (enable) {
                        ((CabinSwitch) child)
                                .setCabinSwitchClickListener((CabinSwitch.OnSwitchClickListener) (root));
                    } else {
                        ((CabinSwitch) child)
                                .setCabinSwitchClickListener(null);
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
}
