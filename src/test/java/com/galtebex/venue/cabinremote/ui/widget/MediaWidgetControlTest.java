/*
 * Creates media, camera, monitor, map, preset and other widgets as their hosts do, then checks
 * both directions of traffic. The outbound check is the control a tap or click sends through
 * CabinProxy to the local test server, read back with control(). The inbound check is what the
 * widget shows after WidgetTestSupport.status feeds a status line back through the app. Most tests
 * go through the private create, which clears earlier sends so that control() reads only what the
 * interaction produced. A few tests build their host the way the app does instead: a HomeActivity,
 * a panel screen, the quick-access drawer or a preset popover. In those tests status reaches the
 * widgets through the app's own paths.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetTypeInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.flightdata.MapNodeWidgetBase;
import com.galtebex.venue.cabinremote.ui.widget.camera.CameraLayout3;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorLayout1QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.temperature.masterslave.MSTemperatureLayoutBase;
import com.galtebex.venue.cabinremote.ui.fragment.GenericPanelFragment;
import com.galtebex.venue.cabinremote.ui.widget.preset.PresetLayout;
import com.galtebex.venue.cabinremote.ui.activity.HomeActivity;
import com.galtebex.venue.cabinremote.ui.fragment.MapNodeScreenFragment;
import com.galtebex.venue.cabinremote.ui.fragment.QuickAccessFragement;
import com.galtebex.venue.cabinremote.ui.fragment.MapNodePanelFragment;
import com.galtebex.venue.cabinremote.ui.ScreenTestSupport;
import com.galtebex.venue.cabinremote.ui.widget.mapmode.MapModeDataItem;
import com.galtebex.venue.cabinremote.ui.widget.mapmode.MapModesLayout1;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;

/**
 * One test per media, monitor or map family: the widget, created as its host creates it, sends its control
 * through CabinProxy.control to the cabin and shows the status that comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaWidgetControlTest {
    /**
     * Replaced before each test and closed after it, so the server socket, proxy connection and
     * bus registration belong to one test only.
     */
    private WidgetTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new WidgetTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    /** The next control the app sent, as "Dev.ID/Dev.inst/Cntrl.ID/value/btn.status" ("-" for none). */
    private String control() throws InterruptedException {
        // Skips any message that is not a Control and waits up to five seconds for each message,
        // failing if no control arrives.
        JsonObject c = support.awaitControl();
        StringBuilder s = new StringBuilder();
        for (String k : new String[]{"Dev.ID", "Dev.inst", "Cntrl.ID", "value", "btn.status"}) {
            // Fields are joined with "/", and a missing or JSON-null field becomes "-". An empty
            // string stays empty, so "12/1/101//PRESSED" means a value of "", while "103/1/73/1/-"
            // means no btn.status at all.
            s.append(s.length() == 0 ? "" : "/").append(c.has(k) && !c.get(k).isJsonNull() ? c.get(k).getAsString() : "-");
        }
        return s.toString();
    }

    /**
     * Drops whatever the app sent while the widget was created, attached and registered, so later
     * control() calls see only what the test triggers.
     */
    private WidgetInfo create(String layoutRef, ViewLocation location, String widgetId) {
        support.create(layoutRef, location, widgetId);
        support.clearSent();
        return support.widget.getWidgetInfo();
    }

    /**
     * Looks in the view of support.widget, which each create replaces.
     */
    private <T extends View> T view(int id) {
        return support.widget.getWidgetView().findViewById(id);
    }

    /** A click where the view takes clicks, else a touch down and up. */
    private static void tap(View v) {
        // Views without a click listener react to touch, so they get a down and an up 50 ms apart;
        // either way the looper is run afterwards so sends and UI updates take effect.
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        WidgetTestSupport.idle();
    }

    /**
     * Asks the adapter for a new row with no view to reuse, so the row reflects the adapter's
     * current data even though the list has never been laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void monitorStepsAspectRatioAndShowsIt() throws Exception {
        WidgetInfo info = create("1", ViewLocation.POPUP, "MONITOR.Fwd");
        // Keys are found by their Integer tag, which here equals the control id.
        tap(support.widget.getWidgetView().findViewWithTag(113));
        assertEquals("4/1/113/2/NONE", control());
        // The status value 2, the same one the tap sent, is shown as "16:9".
        support.status(info, 113, "2");
        assertEquals("16:9", ((TextView) view(R.id.txt_acpect_status)).getText().toString());
    }

    @Test
    public void cameraShowsFreezeAndTogglesIt() throws Exception {
        WidgetInfo info = create("3", ViewLocation.NEXT, "CAMERA.Cabin");
        support.status(info, 246, "true");
        assertEquals(View.VISIBLE, view(R.id.camera_pad_uselectable).getVisibility());
        // the pad reports the release of its centre key
        ((CameraLayout3) support.widget).onRelease(ButtonStatus.RELEASED, view(R.id.camera_pad_ucenter));
        assertEquals("15/1/246/false/PRESSED", control());
    }

    @Test
    public void cameraButtonPressedAndReleasedThenReportedOnStaysUsable() throws Exception {
        WidgetInfo info = create("15", ViewLocation.NEXT, "CAMERA.Cabin");
        tap(view(R.id.freeze));
        // The freeze key sends the literal value "pressed"; the cabin's answer of true must then
        // check the button.
        assertEquals("15/1/246/pressed/PRESSED", control());
        support.status(info, 246, "true");
        assertTrue(((CompoundButton) view(R.id.freeze)).isChecked());
    }

    @Test
    public void satTvShowsPresetsAndTunesOne() throws Exception {
        WidgetInfo info = create("3_SUB_SATTV_PRESET", ViewLocation.NEXT, "SATTV.Cabin");
        // Control 300 carries the preset list as JSON; clicking row 0 sends that row's idx "7" on
        // control 302, not its position.
        support.status(info, 300, "[{\"idx\":\"7\",\"name\":\"News\"}]");
        ListView list = view(R.id.listView_sattv_tablet_presets);
        assertEquals("News", ((TextView) row(list, 0).findViewById(R.id.xm_listitem_txt)).getText().toString());
        list.performItemClick(null, 0, 0);
        assertEquals("14/1/302/7/PRESSED", control());
    }

    @Test
    public void satTvDialPadDeleteWithCursorAtStartKeepsTheEntry() throws Exception {
        create("3_SUB_DIALPAD", ViewLocation.NEXT, "SATTV.Cabin");
        tap(view(R.id.btn_iv_sattv_dialpad_one));
        EditText entry = view(R.id.view_et_sattv_diaplad);
        // With the cursor before the only digit, delete has nothing to remove, so "1" must stay.
        entry.setSelection(0);
        tap(view(R.id.btn_iv_sattv_dialpad_delete));
        assertEquals("1", entry.getText().toString());
    }

    @Test
    public void xmShowsChannelAndTunesAPreset() throws Exception {
        WidgetInfo info = create("3", ViewLocation.NEXT, "XM.Cabin");
        support.status(info, 51, "Hits");
        support.status(info, 53, "Song");
        assertTrue(((TextView) view(R.id.xmRadio_ChannelNum_textView)).getText().toString().contains("Hits"));
        support.status(info, 55, "[\"Jazz\",\"Rock\"]");
        // A second create replaces the widget with the preset sub-layout; clicking position 1
        // sends "2" on control 65, one more than the position.
        create("3_SUB_XM_PRESET", ViewLocation.NEXT, "XM.Cabin");
        ((ListView) view(R.id.xmRadio_Presets_listview)).performItemClick(null, 1, 1);
        assertEquals("3/1/65/2/PRESSED", control());
    }

    @Test
    public void xmTabletWidgetsEachShowTheirOwnChannelLabel() throws Exception {
        // Created first and then displaced by the second create, so the support's status
        // subscriber hands status only to the second widget; the test feeds the first one by hand
        // and checks that its own label is updated.
        ActionAwareWidget first = support.create("3.NEXT_TAB.XM", support.widgetInfo("XM.Cabin"));
        WidgetInfo info = create("3", ViewLocation.NEXT_TAB, "XM.Cabin");
        // as the first widget's host hands it the status too
        first.onControlMessageReceived(support.status(info, 51, "Hits"));
        first.onControlMessageReceived(support.status(info, 53, "Song"));
        TextView label = first.getWidgetView().findViewById(R.id.xmRadio_ChannelNum_textView);
        assertTrue(label.getText().toString().contains("Hits"));
    }

    @Test
    public void movingMapPadWithoutModeControlAttachesAndSendsItsKeys() throws Exception {
        // a cabin configuration whose moving map type has no mode control (100)
        WidgetInfo cabin = support.widgetInfo("MOVINGMAP.Cabin");
        // Builds a widget type without control 100 and wraps it in a new WidgetInfo, leaving the
        // demo configuration's own info untouched.
        Remoteconfiguration2.WidgetTypeList.WidgetType type = cabin.getTypeInfo().obtainWidgetType();
        type.getControlList().getControl().removeIf(c -> "100".equals(c.getId()));
        support.create("4.POPUP.MOVINGMAP", new WidgetInfo(cabin.obtainWidget(), new WidgetTypeInfo(type)));
        support.clearSent();
        tap(view(R.id.movingmap_next));
        // The next key sends an empty value, shown as the empty field between "101" and "PRESSED".
        assertEquals("12/1/101//PRESSED", control());
        support.reset(); // closed as its popover closes, which takes it off the event bus
    }

    @Test
    public void movingMapPicksModeAndMarksIt() throws Exception {
        WidgetInfo info = create("1", ViewLocation.POPUP, "MOVINGMAP.Cabin");
        ListView list = view(R.id.list_popover);
        // Row 0 sends mode value "0" on control 100; the row's selection mark appears only after
        // the cabin reports that value back.
        list.performItemClick(null, 0, 0); // 2D
        assertEquals("12/1/100/0/NONE", control());
        support.status(info, 100, "0"); // the cabin reports the mode it was sent
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_right_selection).getVisibility());
    }

    @Test
    public void mapModesListModesAndSetOneOnTheOutput() throws Exception {
        // home as context selection starts it (frames paused as ScreenTestSupport has them); its
        // Map node's map-mode button opens the modes
        ShadowChoreographer.setPaused(true);
        // RECREATE_ACTIVITY false is passed so the activity starts as on a context selection.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(support.app, HomeActivity.class).putExtra(HomeActivity.RECREATE_ACTIVITY, false)).create().start().resume();
        MapNodeScreenFragment map = (MapNodeScreenFragment) ScreenTestSupport.clickMainNode(home.get(), "Map");
        ((ViewGroup) map.getView().findViewById(R.id.mapnode_panel_container)).getChildAt(0).performClick();
        WidgetTestSupport.idle();
        // MapNodePanelFragment.getInstance() is read after the click has been processed, to reach
        // the popover it opened.
        MapModesLayout1 modes = (MapModesLayout1) MapNodePanelFragment.getInstance().getPopOverView().getPopOverContent();
        ExpandableListView list = modes.findViewById(R.id.mapmode_listview);
        assertEquals("Total Route", ((MapModeDataItem) list.getExpandableListAdapter().getChild(0, 0)).getName());
        support.clearSent();
        // a mode asks for its outputs
        modes.onChildClick(list, null, 0, 0, 0);
        WidgetTestSupport.idle();
        View outputs = home.get().getSupportFragmentManager().findFragmentByTag("Output").getView();
        // the monitors, under each zone's tab
        assertEquals(Arrays.asList("Forward Monitor", "Aft Monitor", "Forward Monitor", "Aft Monitor"), ScreenTestSupport.itemTexts(outputs));
        ScreenTestSupport.clickItem(outputs, "Forward Monitor");
        // Picking a monitor sends two controls to device 4: the mode name on 327, then "23.1" on
        // 45 with no btn.status.
        assertEquals("4/1/327/Airshow2DMode1/NONE", control());
        assertEquals("4/1/45/23.1/-", control());
        // the list marks the picked mode
        list.layout(0, 0, 480, 800);
        assertTrue(list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0))).isActivated());
        // The activity is taken down explicitly, since it was built outside WidgetTestSupport.
        home.pause().stop().destroy();
    }

    @Test
    public void monitorMapShowsTimeAndStepsIt() throws Exception {
        WidgetInfo info = create("3", ViewLocation.POPUP, "MONITORMAP.Fwd");
        // Status 1 on control 2 shows "Local". The tap then sends 2 on the same control, and the
        // label changes to "Destination" before any status confirms it.
        support.status(info, 2, "1");
        TextView time = view(R.id.tv_setting_time_value);
        assertEquals("Local", time.getText().toString());
        tap(support.widget.getWidgetView().findViewWithTag(2));
        assertEquals("23/1/2/2/PRESSED", control());
        assertEquals("Destination", time.getText().toString());
    }

    @Test
    public void presetEditRunsEffectAndShowsSaved() throws Exception {
        // The PRESETSOURCE popup is created from the scene widget's info.
        support.create("2.POPUP.PRESETSOURCE", support.widgetInfo("SCENE.Cabin"));
        support.clearSent();
        tap(view(R.id.txt_effects_run_state));
        assertEquals("103/1/372/run/NONE", control());
        support.status(support.widget.getWidgetInfo(), 386, "true");
        assertEquals(View.VISIBLE, view(R.id.txt_effects_current_state_saved).getVisibility());
    }

    @Test
    public void presetTileSelectsSceneAndDisablesOnStatus() throws Exception {
        // as BaseFragmentImpl opens the presets popover
        PresetLayout presets = new PresetLayout(support.activity, 1000);
        presets.setColorSetting(support.colorSetting);
        support.container.addView(presets);
        WidgetTestSupport.idle();
        GridView grid = presets.findViewById(R.id.grid_popover);
        // Tile 0 is taken from the adapter; its click sends control 73 with value 1 and no button
        // status.
        NodeBaseView tile = (NodeBaseView) grid.getAdapter().getView(0, null, grid);
        support.clearSent();
        tile.performClick();
        assertEquals("103/1/73/1/-", control());
        // This status is kept by the app rather than passed to a widget, so the test waits until
        // the proxy's cabin status marks scene 1 disabled instead of waiting for a
        // ReceivedStatusEvent.
        support.systemStatus("110", "1", 2, "[{\"Scene.ID\":\"1\"}]",
                () -> support.proxy.getCabinStatus().isSceneDisabled("SCENE.Cabin", "1"));
        // the popover's adapter binds the tile again on the cabin status event
        grid.getAdapter().getView(0, tile, grid);
        assertTrue(((AbstractNode) CabinDesk.getInst().getExtraNodes().get(0)).isDisable());
    }

    @Test
    public void temperatureTileShowsNoReadingAfterTheInvalidMarkerWhenTheUnitChanges() throws Exception {
        // the Climate screen's forward temperature tile configured as layout 10, whose reading 9999 marks none
        support.useTileLayout("TEMPERATURE.Fwd", "10");
        support.openCabinScreen("Climate");
        WidgetInfo info = support.widgetInfo("TEMPERATURE.Fwd");
        TextView reading = (TextView) CabinDesk.getInst().getGenericPanelsByScreen().get("Climate")
                .getPanelById(info.getWidgetInstanceKey()).getNodeView().findViewById(R.id.tv_button_aux_ex_status);
        support.status(info, 48, "21");
        // A reading of 21 shows as "21.0 °C", 9999 shows "--", and switching the unit to
        // Fahrenheit must keep "--" rather than converting 9999.
        assertEquals("21.0 \u00b0C", reading.getText().toString());
        support.status(info, 48, "9999");
        assertEquals("--", reading.getText().toString());
        UserPrefs.setTemperaturePref(info.getWidgetInstanceKey(), UserPrefs.TempUnit.F);
        WidgetTestSupport.idle();
        assertEquals("--", reading.getText().toString());
    }

    @Test
    public void quickAccessMonitorSwitchesAndFollowsStatus() throws Exception {
        // as HomeActivity adds the quick-access drawer
        support.activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new QuickAccessFragement()).commitNow();
        WidgetTestSupport.idle();
        MonitorLayout1QuickAccess monitor = null;
        ViewGroup holder = support.activity.findViewById(R.id.quick_widget_list);
        // Takes the last MonitorLayout1QuickAccess in the holder; if there is none, monitor stays
        // null and the next lookup throws.
        for (int i = 0; i < holder.getChildCount(); i++) {
            if (holder.getChildAt(i) instanceof MonitorLayout1QuickAccess) monitor = (MonitorLayout1QuickAccess) holder.getChildAt(i);
        }
        support.clearSent();
        CompoundButton onOff = monitor.findViewById(R.id.switc_disable_enable);
        // Clicking sends "true" on control 40; a status of "false" then unchecks the switch, so
        // the switch follows the cabin's status and not the click.
        onOff.performClick();
        assertEquals("4/1/40/true/NONE", control());
        support.status("4", "1", 40, "false");
        assertFalse(onOff.isChecked());
    }

    @Test
    public void quickAccessPopoverHoldsTheWidgetsAndSendsTheirControls() throws Exception {
        // the footer's quick-access icon of a screen opens the panel's widgets in a popover list
        GenericPanelFragment screen = support.openCabinScreen("Systems");
        screen.getView().findViewWithTag("iv_qab_image_footer_center").performClick();
        WidgetTestSupport.idle();
        ListView list = screen.getPopOverView().getPopOverContent().findViewById(R.id.list_popover);
        // The popover content holds a single child, the list.
        assertEquals(1, ((ViewGroup) screen.getPopOverView().getPopOverContent()).getChildCount());
        MSTemperatureLayoutBase temperature = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof MSTemperatureLayoutBase) temperature = (MSTemperatureLayoutBase) list.getChildAt(i);
        }
        support.clearSent();
        // Feeds device 78 instance 1 with controls 4, 5, 6, 7 and then 1; only the value on
        // control 1, 22, is checked on the display.
        for (String[] st : new String[][]{{"4", "15"}, {"5", "30"}, {"6", "10"}, {"7", "35"}, {"1", "22"}}) {
            support.status("78", "1", Integer.parseInt(st[0]), st[1]);
        }
        WidgetTestSupport.idle();
        assertTrue(((TextView) temperature.findViewById(R.id.txt_htr_tmp_value)).getText().toString().contains("22"));
        tap(temperature.findViewById(R.id.btn_tmp_plus));
        // One tap on plus from the displayed 22 sends 23.0 on control 1.
        assertEquals("78/1/1/23.0/PRESSED", control());
    }

    @Test
    public void discAndMediaPlayersSendTheirKeys() throws Exception {
        // Each row holds the layout ref, the location name for ViewLocation.valueOf, the widget
        // id, the key's Integer tag, and the expected control string.
        String[][] cases = {
                // layoutRef, location, widget, key tag, control sent
                {"1", "NEXT", "DVD.Cabin", "1", "1/1/1//PRESSED"},
                {"2", "POPUP", "BLURAY.Cabin", "1", "11/1/1//PRESSED"},
                {"6", "NEXT", "CD.Cabin", "1", "13/1/1//PRESSED"},
                {"3", "POPUP", "AVOD.Cabin", "26", "21/1/26//PRESSED"},
                {"3", "NEXT", "AMSU.Cabin", "26", "24/1/26//PRESSED"},
                {"3", "POPUP", "MCD.Cabin", "1", "2/1/1//PRESSED"},
                {"1", "POPUP", "HDMICEC.Cabin", "99", "547/1/99/Home/PRESSED"},
                {"0", "NEXT", "STAGE.Cabin", "19", "501/1/19/Stage 19/NONE"},
        };
        for (String[] c : cases) {
            create(c[0], ViewLocation.valueOf(c[1]), c[2]);
            tap(support.widget.getWidgetView().findViewWithTag(Integer.valueOf(c[3])));
            // The widget id is used as the assertion message, so a failing row names its player.
            assertEquals(c[2], c[4], control());
        }
    }

    @Test
    public void blurayKeyCancelledWhileHeldIsReleased() throws Exception {
        create("2", ViewLocation.POPUP, "BLURAY.Cabin");
        View key = support.widget.getWidgetView().findViewWithTag(1);
        long t = SystemClock.uptimeMillis();
        // A down followed by a cancel with no up must still send a release after the press:
        // PRESSED first, then RELEASED.
        key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        WidgetTestSupport.idle();
        assertEquals("11/1/1//PRESSED", control());
        assertEquals("11/1/1//RELEASED", control());
    }

    @Test
    public void discAndMediaPlayersShowWhatIsPlaying() throws Exception {
        WidgetInfo info = create("2", ViewLocation.POPUP, "BLURAY.Cabin");
        // Control 326 sets the now-playing text on both the Blu-ray layout 2 and the AVOD layout 5
        // widgets.
        support.status(info, 326, "Movie");
        assertEquals("Movie", ((com.galtebex.venue.cabinremote.ui.widget.bluray.BlurayLayout2) support.widget)
                .getNowPlayingText().getText().toString());
        info = create("5", ViewLocation.POPUP, "AVOD.Cabin");
        support.status(info, 326, "Film");
        assertEquals("Film", ((com.galtebex.venue.cabinremote.ui.widget.avod.AvodLayout5) support.widget)
                .getNowPlayingText().getText().toString());
    }

    @Test
    public void flightProgressShowsTimes() throws Exception {
        WidgetInfo info = create("1", ViewLocation.POPUP, "FLIGHTPROG.Cabin");
        ((MapNodeWidgetBase) support.widget).init(support.app.getAppSettings().getTargetDeviceKind());
        // "135|MIN" is shown as "02:15" (135 minutes is 2 h 15 min), and "45|MIN" as "00:45".
        support.status(info, 291, "{\"response\":[{\"results\":{\"TSD\":\"135|MIN\",\"TTD\":\"45|MIN\"}}]}");
        assertEquals("02:15", ((TextView) view(R.id.fdDepartInfo)).getText().toString());
        assertEquals("00:45", ((TextView) view(R.id.fdDestInfo)).getText().toString());
        // layout 3 shows the labels of the two times
        create("3", ViewLocation.POPUP, "FLIGHTPROG.Cabin");
        ((MapNodeWidgetBase) support.widget).init(support.app.getAppSettings().getTargetDeviceKind());
        assertEquals("Time Since Departure", ((TextView) view(R.id.fdDepartInfoLabel)).getText().toString());
        assertEquals("Time to Destination", ((TextView) view(R.id.fdDestInfoLabel)).getText().toString());
    }

    @Test
    public void briefingListsAndStartsABriefing() throws Exception {
        WidgetInfo info = create("0", ViewLocation.POPUP, "BRIEFING.Cabin");
        // Control 1 carries the briefing list; the row click sends the row's id "b1" on control 2,
        // and the status of "b1" on control 2 marks that row as playing.
        support.status(info, 1, "[{\"id\":\"b1\",\"name\":\"Safety\"}]");
        ListView list = view(R.id.list_popover);
        list.performItemClick(null, 0, 0);
        assertEquals("50/1/2/b1/NONE", control());
        support.status(info, 2, "b1");
        View row = row(list, 0);
        assertEquals("Safety", ((TextView) row.findViewById(R.id.tv_list_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_play_selection).getVisibility());
    }

    @Test
    public void messageCentreShowsMessages() throws Exception {
        WidgetInfo info = create("0", ViewLocation.POPUP, "MESSAGECENTRE.Cabin");
        // After the status, the list's first item is the text "Welcome aboard".
        support.status(info, 1, "1");
        ListView list = view(R.id.list_popover);
        assertEquals("Welcome aboard", list.getAdapter().getItem(0));
    }

    @Test
    public void bluetoothShowsConnectionAndDisconnects() throws Exception {
        WidgetInfo info = create("1", ViewLocation.POPUP, "BLUETOOTH.Cabin");
        // "Connected" on control 1 shows the disconnect button, and tapping it sends "true".
        support.status(info, 1, "Connected");
        View disconnect = view(R.id.disconnect_btn);
        assertEquals(View.VISIBLE, disconnect.getVisibility());
        tap(disconnect);
        assertEquals("117/1/1/true/PRESSED", control());
        support.status(info, 2, " Phone");
        support.status(info, 1, "Disconnected");
        // The device name is appended directly after "Not paired", so the leading space in "
        // Phone" gives "Not paired Phone".
        assertEquals("Not paired Phone", ((TextView) view(R.id.connection_message)).getText().toString());
    }
}
