/*
 * Lists the sub contexts (roles) of the cabin's active context, read once from the application's
 * context manager when the view is built. Tapping a role other than the active one sends control 1
 * with the role's label through CabinProxy. The widget info for that control comes from the GUI
 * plan's seat selection node. On success the new role is recorded as active, the CabinDesk
 * singleton is cleared and set up again, and HomeActivity is started with "recreate" set, which
 * rebuilds this view with the new state.
 */
package com.galtebex.venue.cabinremote.ui.widget.seatinfo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.CabinProxy;
import com.galtebex.venue.cabinremote.core.cabin.context.ContextManager;
import com.galtebex.venue.cabinremote.core.exception.ContextException;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ContextInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.manager.ConfigManager;
import com.galtebex.venue.cabinremote.data.config.manager.WidgetManager;
import com.galtebex.venue.cabinremote.ui.activity.HomeActivity;
import com.galtebex.venue.cabinremote.ui.adapter.SeatRoleAdapter;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ExpandedListView;

import java.util.List;

public class SeatRoleLayout extends LinearLayout implements AdapterView.OnItemClickListener {

    private SeatRoleAdapter adapter;
    private ExpandedListView mRoleListView;
    private CabinProxy mCabinProxy;
    private ContextManager mContextManager;
    private ConfigManager mConfigManager;
    private ContextInfo mActiveContextInfo;
    private Remoteconfiguration2.ContextList.Context.SubContextList.SubContext mActiveSubContext;
    private List<Remoteconfiguration2.ContextList.Context.SubContextList.SubContext> mSubContextList;

    public SeatRoleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SeatRoleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public SeatRoleLayout(Context context) {
        super(context);
        init();
    }

    /**
     * All state is captured here, so an active context must already exist when the view is
     * constructed.
     */
    private void init() {
        CabinRemote cabinRemote = CabinRemote.getApp();
        mCabinProxy = cabinRemote.getCabinProxy();
        mContextManager = mCabinProxy.getContextManager();
        mConfigManager = cabinRemote.getConfigManager();
        mActiveContextInfo = mContextManager.getActiveContextInfo();
        mSubContextList = mActiveContextInfo.getSubContextList();
        mActiveSubContext = mActiveContextInfo.getActiveSubContext();
        adapter = new SeatRoleAdapter(this.getContext(), mSubContextList);
        mRoleListView = new ExpandedListView(getContext());
        mRoleListView.setExpanded(true);
        // The transparent selector removes the ListView's default press highlight from the rows.
        mRoleListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        Resources res = getContext().getResources();
        int width = res.getDimensionPixelSize(R.dimen.seat_role_layout_width);
        int height = res.getDimensionPixelSize(R.dimen.seat_role_layout_height);
        // The list gets a fixed size in pixels taken from the seat_role_layout dimensions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        addView(mRoleListView, params);
        mRoleListView.setOnItemClickListener(this);
        mRoleListView.setAdapter(adapter);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mSubContextList directly, the same list the adapter was given, so
        // rows and entries line up.
        Remoteconfiguration2.ContextList.Context.SubContextList.SubContext clickedContext = mSubContextList
                .get(position);
        // Roles are compared by id; with no role reported yet any pick is a switch.
        // mActiveSubContext is read only in init, so each switch rebuilds through HomeActivity.
        if(mActiveSubContext == null || !mActiveSubContext.getId().equals(clickedContext.getId())){
            try {
                // The control is sent first; if it throws ContextException, the active sub context
                // is left unchanged and neither the rebuild nor the restart happens.
                mCabinProxy.control(getWidgetInfo(),1,clickedContext.getLabel(),ButtonStatus.NONE.name());
                mActiveContextInfo.setActiveSubContext(clickedContext.getId());
                // CabinDesk is cleared and set up again before HomeActivity starts, so the
                // restarted screen is built from the newly recorded role.
                CabinDesk.getInst().clear();
                CabinDesk.getInst().setUp();
                Intent intent = new Intent(getContext(),HomeActivity.class);
                intent.putExtra("recreate", true);
                getContext().startActivity(intent);
            } catch (ContextException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Finds the area view whose context reference equals the active context's id and returns the
     * widget info for its widget reference; the first match wins. It returns null when the seat
     * selection node is absent or no area view matches.
     */
    private WidgetInfo getWidgetInfo(){
        // Get the seat selection node from the GuiPlan
        LopaAreaViewType seatSelectionNode = mConfigManager.getGuiPlanManager().getContextSelectionGuiPlan().getMainNode().getSeatSelectionNode();
        if (seatSelectionNode != null) {

            // Get the widget info of the active context from the LOPA area views
            WidgetManager widgetManager = mConfigManager.getWidgetManager();
            List<LopaAreaViewType.AreaView> areaViewList = seatSelectionNode.getAreaView();
            // The context manager is fetched again from the proxy, so the lookup uses the context
            // that is active now rather than the one captured in init.
            mContextManager = mCabinProxy.getContextManager();

            for (LopaAreaViewType.AreaView areaView : areaViewList) {
                if (mContextManager.getActiveContextInfo().getId().equals(areaView.getContextRef())) {
                    String widgetRef = areaView.getWidgetRef();
                    return widgetManager.getWidgetInfo(widgetRef);
                }
            }
        }
        return null;
    }

}
