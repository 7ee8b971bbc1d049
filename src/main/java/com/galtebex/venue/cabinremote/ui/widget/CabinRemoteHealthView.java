/*
 * Shows a popover panel of per-widget health counters and heartbeat statistics, and keeps the
 * numbers current while it is on screen. The constructor reads the device kind and copies colours
 * from the active GUI plan. init() must then be called to inflate the layout, build the table and
 * start StatsRefresher. populateTable, addHeader and fillRow build the rows once; after that,
 * StatsRefresher rewrites only the count cells every two seconds by matching each row's name text
 * against the WidgetHealthManager map. A click on the panel dismisses the attached PopOverView,
 * except within one second of the window becoming visible.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.diagnostics.HeartbeatStats;
import com.galtebex.venue.cabinremote.comm.diagnostics.WidgetHealthManager;
import com.galtebex.venue.cabinremote.comm.diagnostics.WidgetStats;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.beans.config.GenericNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericScreenType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.HashMap;

/**
 * Acts as its own click listener, so a tap on the panel background or on the stats table closes
 * the popover.
 */
public class CabinRemoteHealthView extends LinearLayout implements View.OnClickListener {

    public static final String TAG = "CabinRemoteHealthView";
    /**
     * Created with the constructing thread's looper; StatsRefresher reposts itself through this
     * handler.
     */
    private final Handler mHandler;
    /**
     * A single instance is kept because removeCallbacks in stopUpdateTimer only removes pending
     * posts of this same runnable.
     */
    private final StatsRefresher mUpdater;
    private LayoutInflater mLayoutInflater;
    private WidgetHealthManager mHealthMgr;
    private CabinSwitch.OnSwitchClickListener onClickListener;
    {
        // The instance initializer runs before the constructor body, so the listener already
        // exists when init() attaches it. It forwards the switch's checked state to the health
        // manager's live-monitor flag, which init() also reads to set the switch's starting
        // position.
        onClickListener = new CabinSwitch.OnSwitchClickListener() {
            @Override
            public void onClick(CabinSwitch cs) {
                CabinRemote.getApp().getCabinProxy().getWidgetHealthManager()
                        .setLiveMonitorEnabled(cs.isChecked());
            }
        };
    }

    /**
     * The tablet flag selects the wide row layouts and the largest header text. The phablet flag
     * only changes text sizes. Both stay false for any other device kind.
     */
    private boolean mIsTablet = false;
    private boolean mIsPhablet = false;
    private ColorSetting mColorSetting;

    public CabinRemoteHealthView(Context context) {
        super(context);
        mHealthMgr =
                CabinRemote.getApp().getCabinProxy()
                .getWidgetHealthManager();
        mIsTablet =
                CabinRemote.getApp().getCabinProxy().getAppSettings().getTargetDeviceKind()
                        .equals(TargetDeviceKind.TABLET);
        mIsPhablet = CabinRemote.getApp().getCabinProxy().getAppSettings().getTargetDeviceKind()
                .equals(TargetDeviceKind.PHABLET);
        // Created before init() runs, because startUpdateTimer posts to this handler.
        mHandler = new Handler();
        mUpdater = new StatsRefresher();
        mLayoutInflater = LayoutInflater.from(getContext());
        mColorSetting = ColorSetting.newIntance();

        // Finds the first GenericNodeType under the plan's main node that owns any screen with a
        // setting panel. That node's colours theme this view.
        Remoteconfiguration2.GuiPlanList.GuiPlan mainPlan = CabinRemote.getApp().getActiveGuiPlan();
        GenericNodeType node = null;
        boolean done = false;
        if (mainPlan != null) {
            for (Object obj : mainPlan.getMainNode()
                    .getMapNodeOrEntertainmentNodeOrGenericNode()) {
                // The inner break only leaves the screen loop, so this flag is what stops the
                // outer scan once a node has been found.
                if (done) {
                    break;
                }
                if (obj instanceof GenericNodeType) {
                    GenericNodeType tempNode = (GenericNodeType) obj;
                    for (GenericScreenType screen : tempNode.getScreen()) {
                        if (screen.getSettingPanel() != null) {
                            done = true;
                            node = tempNode;
                            break;
                        }
                    }
                }
            }
        }
        // If there is no active plan or no node matched, the colours produced by
        // ColorSetting.newIntance() are kept.
        if (node != null) {
            mColorSetting.setBgColor(node.getBgColor());
            mColorSetting.setFgColor(node.getFgColor());
            mColorSetting.setMenuActiveColor(node.getMenuActiveColor());
            mColorSetting.setMenuBgColor(node.getMenuBgColor());
            mColorSetting.setTfColor(node.getTfColor());
            mColorSetting.setTbColor(node.getTbColor());
            mColorSetting.setMenuWarningColor(node.getMenuWarningColor());
            mColorSetting.setMenuDisabledColor(node.getMenuDisabledColor());
        }
    }

    /**
     * Must run after construction and before the view is shown. populateTable and the lookups
     * below depend on the layout inflated here being attached to this view.
     */
    public void init() {
        if (mIsTablet) {
            mLayoutInflater.inflate(R.layout.health_stats_table_layout_tablet, this);
        }
        else {
            mLayoutInflater.inflate(R.layout.health_stats_table_layout, this);
        }
        this.setBackgroundColor(mColorSetting.getMenuBgColor());
        this.setClickable(true);
        this.setOnClickListener(this);
        // Must follow inflation, since populateTable looks up stats_table_layout inside the
        // inflated layout.
        populateTable();
        Button btnClearStats =
                (Button) findViewById(R.id.btnClearHealthStats);
        // The clear button, the live-monitoring label and the switch are each optional. Each is
        // styled only if the inflated layout contains its id.
        if (btnClearStats != null) {
            btnClearStats.setTextColor(mColorSetting.getFgColor());
            btnClearStats.setBackgroundColor(mColorSetting.getMenuBgColor());
            btnClearStats.setText(Localization.localize(CabinRemote
                    .getStringRes(R.string.Clear_Stats_Label)));
            btnClearStats.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The manager's stats are cleared first, then every table child is removed
                    // before rebuilding. Without removeAllViews, populateTable would append a
                    // second header and a second set of rows below the old ones.
                    mHealthMgr.clear();
                    TableLayout layout =
                            (TableLayout) findViewById(R.id.stats_table_layout);
                    layout.removeAllViews();
                    populateTable();
                }
            });
        }

        TextView tvLiveMonitoring = (TextView) findViewById(R.id.tvLiveMonitoringLabel);
        if (tvLiveMonitoring != null) {
            tvLiveMonitoring.setTextColor(mColorSetting.getFgColor());
            tvLiveMonitoring.setBackgroundColor(mColorSetting.getMenuBgColor());
            tvLiveMonitoring.setText(Localization.localize(CabinRemote
                    .getStringRes(R.string.Live_Monitoring_Label)));
        }

        CabinSwitch liveMonitoringSwitch = (CabinSwitch) findViewById(R.id.switchLiveMonitoring);
        if (liveMonitoringSwitch != null) {
            liveMonitoringSwitch.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());
            liveMonitoringSwitch.setCabinSwitchClickListener(onClickListener);
            liveMonitoringSwitch.setChecked(CabinRemote.getApp().getCabinProxy()
                    .getWidgetHealthManager().isLiveMonitorEnabled());
        }

        // The first refresh runs right away on this call; later refreshes follow every 2000 ms.
        startUpdateTimer();
    }

    /**
     * Fills the stats table with data from the WidgetStatsMap.
     */
    private void populateTable() {
        // Adds the header, then one row group per entry in the manager's map. On an empty map,
        // only the header and its divider are added.
        HashMap<String, WidgetStats> statsMap = mHealthMgr.getWidgetStatsMap();
        TableLayout layout = (TableLayout) findViewById(R.id.stats_table_layout);
        addHeader(layout); // add the header row
        WidgetStats[] unordered = new WidgetStats[statsMap.size()];
        unordered = (WidgetStats[]) statsMap.values().toArray(unordered);
        // Rows are added in two passes so HEARTBEAT-named stats come first, matched
        // case-insensitively. The remaining rows follow in HashMap iteration order, which is
        // unspecified. For example, the keys Audio, heartbeat and Lights give the heartbeat row
        // first, then Audio and Lights in either order.
        for (WidgetStats u : unordered) {
            if (u.getName().equalsIgnoreCase("HEARTBEAT")) {
                fillRow(layout, u);
            }
        }
        for (WidgetStats u : unordered) {
            if (!u.getName().equalsIgnoreCase("HEARTBEAT")) {
                fillRow(layout, u);
            }
        }
        // Clicks on the table go to this view's onClick, so tapping the table also dismisses the
        // popover.
        layout.setOnClickListener(this);
    }

    /**
     * Only affects views styled after this call. Called before init(), it replaces the colours
     * taken from the GUI plan.
     */
    public void setColorSettings(ColorSetting colorSetting) {
        mColorSetting = colorSetting;
    }

    /**
     * Runs the refresher directly instead of posting it, so the first refresh happens
     * synchronously and the runnable then schedules its own repeats.
     */
    public void startUpdateTimer() {
        mUpdater.run();
    }

    /**
     * Removes every pending post of mUpdater, which ends the refresh cycle until startUpdateTimer
     * is called again.
     */
    public void stopUpdateTimer() {
        mHandler.removeCallbacks(mUpdater);
    }

    /**
     * Adds the header row to a stats table
     * 
     * @param layout
     *            The layout containing the table.
     */
    private void addHeader(TableLayout layout) {
        // Adds two children: the header row at index 0 and a divider at index 1. StatsRefresher
        // skips only index 0 by position; the divider is skipped because it has neither name id.
        TableRow row;
        if (mIsTablet) {
            row =
                    (TableRow) mLayoutInflater.inflate(R.layout.health_stats_row_wide, null, false);
        }
        else {
            row = (TableRow) mLayoutInflater.inflate(R.layout.health_stats_row, null, false);
        }
        fillTextView(R.id.tv_widget_name, row,
                Localization.localize(CabinRemote.getStringRes(R.string.Widget_Header)), true);
        fillTextView(R.id.tv_error_count, row,
                Localization.localize(CabinRemote.getStringRes(R.string.Error_Count_Header)), true);
        fillTextView(R.id.tv_registered_count, row,
                Localization.localize(CabinRemote.getStringRes(R.string.Registered_Count_Header)),
                true);
        fillTextView(R.id.tv_ack_count, row,
                Localization.localize(CabinRemote.getStringRes(R.string.Ack_Count_Header)), true);

        layout.addView(row);
        // Divider rows are tinted with the foreground colour, while text cells use the menu
        // background, so the dividers stand out as lines.
        row = (TableRow) mLayoutInflater.inflate(R.layout.health_stats_row_divider, null, false);
        row.setBackgroundColor(mColorSetting.getFgColor());
        layout.addView(row);
    }

    /**
     * Fills a row in the table row with data from a WidgetStats object.
     * 
     * @param layout
     *            The view containing the stats table.
     * @param widgetStats
     *            A model class containing the widget stats.
     */
    private void fillRow(TableLayout layout, WidgetStats widgetStats) {
        // Adds a data row followed by a divider. A heartbeat row gets an extra sub-row between
        // them, so it adds three children in total.
        TableRow row;
        if (mIsTablet) {
            row =
                    (TableRow) mLayoutInflater.inflate(R.layout.health_stats_row_wide, null, false);
        }
        else {
            row = (TableRow) mLayoutInflater.inflate(R.layout.health_stats_row, null, false);
        }
        fillTextView(R.id.tv_widget_name, row, widgetStats.getName());
        fillTextView(R.id.tv_error_count, row,
                Integer.toString(widgetStats.getResponseMissingErrorCount()));
        fillTextView(R.id.tv_registered_count, row,
                Integer.toString(widgetStats.getRegisteredCount()));
        fillTextView(R.id.tv_ack_count, row, Integer.toString(widgetStats.getAckReceivedCount()));

        layout.addView(row);

        // This match is exact and case-sensitive, unlike the one in populateTable. A stat named
        // "heartbeat" is placed first but gets no sub-row.
        if (widgetStats.getName().equals("HEARTBEAT")) {
            HeartbeatStats stats =
                    CabinRemote.getApp().getCabinProxy().getWidgetHealthManager()
                    .getHeartbeatStats();
            if (mIsTablet) {
                row =
                        (TableRow) mLayoutInflater.inflate(R.layout.health_stats_sub_row_wide,
                                null, false);
            }
            else {
                row =
                        (TableRow) mLayoutInflater.inflate(R.layout.health_stats_sub_row, null,
                                false);
            }
            // The sub-row has its own label and value ids. StatsRefresher relies on the
            // missed-heartbeats label id to recognise this row and refresh its three values.
            fillTextView(
                    R.id.stats_missed_heartbeats_label,
                    row,
                    Localization.localize(CabinRemote
                            .getStringRes(R.string.Missed_Heartbeats_Label)));
            fillTextView(R.id.stats_missed_heartbeats_value, row,
                    Integer.toString(stats.getMissedHeartbeats()));

            fillTextView(R.id.stats_socket_timeouts_label, row,
                    Localization.localize(CabinRemote.getStringRes(R.string.Socket_Timeout_Label)));
            fillTextView(R.id.stats_socket_timeouts_value, row,
                    Integer.toString(stats.getSocketTimeoutExceptionCount()));

            fillTextView(R.id.stats_null_data_count_label, row,
                    Localization.localize(CabinRemote.getStringRes(R.string.Null_Data_Count_Label)));
            fillTextView(R.id.stats_null_data_count_value, row,
                    Integer.toString(stats.getNullDataCount()));

            layout.addView(row);
        }

        row = (TableRow) mLayoutInflater.inflate(R.layout.health_stats_row_divider, null, false);
        row.setBackgroundColor(mColorSetting.getFgColor());
        layout.addView(row);
    }

    /**
     * Fills a {@link TextView} inside of a table row with text
     * 
     * @param viewId
     *            The view ID for the {@link TextView}
     * @param row
     *            The {@link TableRow} containing the {@link TextView}
     * @param text
     *            The text to set the {@link TextView} to
     */
    private void fillTextView(int viewId, View row, String text) {
        // Data cells are drawn in normal weight; only addHeader requests bold.
        fillTextView(viewId, row, text, false);
    }

    /**
     * Fills a {@link TextView} inside of a table row with text
     * 
     * @param viewId
     *            The view ID for the {@link TextView}
     * @param row
     *            The {@link TableRow} containing the {@link TextView}
     * @param text
     *            The text to set the {@link TextView} to
     * @param bold
     *            Whether the text is shown as a bold header
     */
    private void fillTextView(int viewId, View row, String text, boolean bold) {
        // Assumes the id exists in the row; every caller passes ids from the row layout it just
        // inflated or found.
        TextView textView = (TextView) row.findViewById(viewId);
        textView.setText(text);
        textView.setTextColor(mColorSetting.getTfColor());
        textView.setBackgroundColor(mColorSetting.getMenuBgColor());
        // Phablets get 16 sp for every cell. Bold headers then override this: 24 on tablets, 20 on
        // phablets, and 16 otherwise. For example, a phablet header is first set to 16, then to
        // 20.
        if (mIsPhablet) {
            textView.setTextSize(16);
        }
        if (bold) {
            if (mIsTablet) {
                textView.setTextSize(24);
            }
            else {
                if (mIsPhablet) {
                    textView.setTextSize(20);
                }
                else {
                    textView.setTextSize(16);
                }
            }
            textView.setTypeface(null, Typeface.BOLD);
        }
    }

    @Override
    public void onClick(View v) {
        // mShowTime starts at Long.MIN_VALUE, so before the window is ever visible the subtraction
        // wraps to a negative value, which is below 1000, and clicks are ignored. After the window
        // becomes visible, only clicks at least one second later dismiss the popover.
        if ((System.currentTimeMillis() - mShowTime) < 1000) {
            // avoid dismissing on load
            return;
        }

        if (this.getPopOverView() != null) {
            this.getPopOverView().dismiss();
        }
    }

    // to avoid dismissing on load
    private long mShowTime = Long.MIN_VALUE;
    /**
     * Assigned from outside this view. While it is null, clicks past the one-second guard do
     * nothing.
     */
    private PopOverView popOverView;

    public PopOverView getPopOverView() {
        return popOverView;
    }

    public void setPopOverView(PopOverView popOverView) {
        this.popOverView = popOverView;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // Becoming visible only records the time used by the click guard. Becoming hidden stops
        // the refresh cycle, and becoming visible again does not restart it; startUpdateTimer must
        // be called for that.
        if (visibility == View.VISIBLE) {
            mShowTime = System.currentTimeMillis();
        }
        else {
            stopUpdateTimer();
        }
    }

    /**
     * Runnable object used with the Android {@link Handler}
     * 
     */
    private class StatsRefresher implements Runnable {

        @Override
        public void run() {
            Log.error("HEALTH", "Updating Stats");
            // Updates cells in place rather than rebuilding the table, so rows for stats added to
            // the map after the table was built do not appear until the table is rebuilt.
            try {
                HashMap<String, WidgetStats> widgetStatsMap = mHealthMgr.getWidgetStatsMap();
                TableLayout tableLayout =
                        (TableLayout) findViewById(R.id.stats_table_layout);
                // Children are walked by index. For example: 0 is the header, 1 its divider, 2 the
                // HEARTBEAT row, 3 its sub-row, 4 a divider, and 5 the next widget row.
                for (int i = 0; i < tableLayout.getChildCount(); i++) {
                    if (i != 0) { // skip the header row
                        View row = tableLayout.getChildAt(i);
                        TextView widgetNameView =
                                (TextView) row.findViewById(R.id.tv_widget_name);
                        // Rows with a name cell are widget rows; their shown name is matched
                        // case-insensitively against each stat's name with a linear search.
                        if (widgetNameView != null) {
                            String widgetName = (String) widgetNameView.getText();
                            for (WidgetStats widgetStats : widgetStatsMap.values()) {
                                if (widgetStats.getName().equalsIgnoreCase(widgetName)) {
                                    fillTextView(R.id.tv_error_count, row,
                                            Integer.toString(widgetStats
                                                    .getResponseMissingErrorCount()));
                                    fillTextView(R.id.tv_registered_count, row,
                                            Integer.toString(widgetStats.getRegisteredCount()));
                                    fillTextView(R.id.tv_ack_count, row,
                                            Integer.toString(widgetStats.getAckReceivedCount()));
                                    break;
                                }
                            }
                        }
                        else {
                            // Rows without a name cell are either dividers or the heartbeat
                            // sub-row. Only the sub-row has this label id, so dividers fall
                            // through untouched.
                            TextView heartbeatNameView =
                                    (TextView) row
                                    .findViewById(R.id.stats_missed_heartbeats_label);
                            if (heartbeatNameView != null) {
                                HeartbeatStats stats =
                                        CabinRemote.getApp().getCabinProxy()
                                        .getWidgetHealthManager().getHeartbeatStats();

                                fillTextView(R.id.stats_missed_heartbeats_value, row,
                                        Integer.toString(stats.getMissedHeartbeats()));
                                fillTextView(R.id.stats_socket_timeouts_value, row,
                                        Integer.toString(stats.getSocketTimeoutExceptionCount()));
                                fillTextView(R.id.stats_null_data_count_value, row,
                                        Integer.toString(stats.getNullDataCount()));
                            }
                        }
                    }
                }
            }
            finally {
                // Posting from finally schedules the next run 2000 ms later whether or not the
                // body finished normally. Only stopUpdateTimer or a hidden window ends the cycle.
                mHandler.postDelayed(mUpdater, 2000);
            }
        }
    }

}
