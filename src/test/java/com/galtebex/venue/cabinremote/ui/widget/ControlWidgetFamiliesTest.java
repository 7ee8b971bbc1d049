package com.galtebex.venue.cabinremote.ui.widget;

import static com.galtebex.venue.cabinremote.ui.widget.ViewLocation.NEXT;
import static com.galtebex.venue.cabinremote.ui.widget.ViewLocation.POPUP;
import static com.galtebex.venue.cabinremote.ui.widget.ViewLocation.QUICK_ACCESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.OpacitySeekBar;
import com.galtebex.venue.cabinremote.ui.ScreenTestSupport;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.fragment.GenericPanelFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * One test per control family: the widget, created as its host creates it, sends its
 * control through CabinProxy.control over the connection and shows the status that comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlWidgetFamiliesTest {
    private WidgetTestSupport s;

    @Before
    public void setUp() throws Exception {
        s = new WidgetTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        s.close();
    }

    private View view(int id) {
        return s.container.findViewById(id);
    }

    /** The next control on the wire as "Dev.ID/Dev.inst/Cntrl.ID/value/btn.status" ("-" when absent). */
    private String sent() throws InterruptedException {
        JsonObject c = s.awaitControl();
        StringBuilder b = new StringBuilder();
        for (String k : new String[]{"Dev.ID", "Dev.inst", "Cntrl.ID", "value", "btn.status"}) {
            b.append(b.length() > 0 ? "/" : "").append(c.has(k) ? c.get(k).getAsString() : "-");
        }
        return b.toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void lights() throws Exception {
        s.create("6", POPUP, "LIGHT.Fwd");
        CompoundButton onOff = (CompoundButton) view(R.id.switch_lgt);
        onOff.performClick();
        assertEquals("6/1/40/true/NONE", sent());
        s.status("6", "1", 40, "false");
        assertFalse(onOff.isChecked());
    }

    @Test
    public void lightButtonTappedThenReportedOff() throws Exception {
        // layout 53: the release clears the On button's background; an "off" status then repaints it
        s.create("53", POPUP, "LIGHT.Fwd");
        CompoundButton on = (CompoundButton) view(R.id.lights_ON);
        ScreenTestSupport.tap(on, 1, 1);
        assertEquals("6/1/253/pressed/PRESSED", sent());
        assertEquals("6/1/253/released/RELEASED", sent());
        s.status("6", "1", 253, "false");
        assertFalse(on.isChecked());
    }

    @Test
    public void twoTabLights() throws Exception {
        // the tab fragments take the colours handed to the widget before their views exist
        s.create("36", NEXT, "LIGHT.Fwd");
        View colour = view(R.id.AMAC_acropolis_NEO_Color);
        assertEquals(s.colorSetting.getFgColor(), ((TextView) colour.findViewById(R.id.tvColour)).getCurrentTextColor());
        View on = colour.findViewById(R.id.lights_on);
        on.performClick();
        assertEquals("6/1/253/true/PRESSED", sent());
        s.status("6", "1", 253, "false");
        on.performClick();
        assertEquals("6/1/253/true/PRESSED", sent());
        // the one-tab variant hides the colour fragment's bottom buttons
        s.create("46", NEXT, "LIGHT.Fwd");
        assertEquals(View.GONE, view(R.id.AMAC_acropolis_NEO_Color).findViewById(R.id.lights_bright).getVisibility());
    }

    @Test
    public void lightHueSliderTakesTheWholeColourCircle() throws Exception {
        // hue runs 0..360 degrees: a reported 200 stands on the slider as 200
        s.create("36", NEXT, "LIGHT.Fwd");
        s.status("6", "1", 98, "200");
        assertEquals(200, ((SeekBar) view(R.id.AMAC_acropolis_NEO_Color).findViewById(R.id.seekbar_hue)).getProgress());
    }

    @Test
    public void lightStepButtonHeldRepeatsOnTheUiThread() throws Exception {
        // layout 56: a held step button repeats its step from the repeat timer, on the UI thread
        Thread[] stepThread = new Thread[1];
        s.create(IdValue.toLayoutMappingKey("56", POPUP, "LIGHT"), s.widgetInfo("LIGHT.Fwd"), (info, id, value, status) -> {
            stepThread[0] = Thread.currentThread();
            s.onReceive(info, id, value, status);
        });
        View hueUp = view(R.id.hue_inc);
        hueUp.performLongClick();
        Thread.sleep(300);
        assertEquals("6/1/98/1/NONE", sent());
        assertSame(Thread.currentThread(), stepThread[0]);
        long t = SystemClock.uptimeMillis();
        hueUp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Gives the data maps a "Steps" item, as a configuration with step buttons has (the demo's has none). */
    private void giveSteps(String count, String... maps) {
        for (String map : maps) s.mapItem(map, "Steps", count);
    }

    @Test
    public void lightColourStepUpStopsAtTheSliderMaximum() throws Exception {
        // layout 37's colour page and popup: with 3 steps (33 each) the fourth step up lands on
        // the slider's maximum of 100 instead of past it
        giveSteps("3", "SATURATIONMAP", "LUMINANCEMAP");
        for (ViewLocation location : new ViewLocation[]{NEXT, POPUP}) {
            s.create("37", location, "LIGHT.Fwd");
            View colour = s.lightColourPage();
            s.clearSent();
            for (int i = 0; i < 4; i++) ScreenTestSupport.tap(colour.findViewById(R.id.sat_inc), 1, 1);
            for (String value : new String[]{"0.33", "0.66", "0.99", "1.0"}) assertEquals("6/1/352/" + value + "/NONE", sent());
            for (int i = 0; i < 4; i++) ScreenTestSupport.tap(colour.findViewById(R.id.brt_inc), 1, 1);
            for (String value : new String[]{"33", "66", "99", "100"}) assertEquals("6/1/353/" + value + "/NONE", sent());
        }
    }

    @Test
    public void lightColourStepDownFromBetweenStepsStopsOnTheStepBelow() throws Exception {
        // layout 37's colour page and popup, steps of 33: a reported 50 steps down to 33, a
        // reported 20 to 0
        giveSteps("3", "SATURATIONMAP", "LUMINANCEMAP");
        for (ViewLocation location : new ViewLocation[]{NEXT, POPUP}) {
            s.create("37", location, "LIGHT.Fwd");
            View colour = s.lightColourPage();
            s.status("6", "1", 352, "0.5");
            s.clearSent();
            ScreenTestSupport.tap(colour.findViewById(R.id.sat_dec), 1, 1);
            assertEquals("6/1/352/0.33/NONE", sent());
            s.status("6", "1", 353, "20");
            s.clearSent();
            ScreenTestSupport.tap(colour.findViewById(R.id.brt_dec), 1, 1);
            assertEquals("6/1/353/0/NONE", sent());
        }
    }

    @Test
    public void lightWhiteTemperatureStepStopsAtTheSliderEnds() throws Exception {
        // layout 76's white page: with 3 steps of 33, a step up from 90 stops on 100, a step down from 10 on 0
        giveSteps("3", "WHITETEMPMAP");
        s.mapItem("WHITETEMPMAP", "Max", "100");
        s.create("76", POPUP, "LIGHT.Fwd");
        s.status("6", "1", 354, "90");
        ScreenTestSupport.tap(view(R.id.whitetemp_inc), 1, 1);
        assertEquals("6/1/354/100/NONE", sent());
        s.status("6", "1", 354, "10");
        ScreenTestSupport.tap(view(R.id.whitetemp_dec), 1, 1);
        assertEquals("6/1/354/0/NONE", sent());
    }

    @Test
    public void lightColourScreenStepStopsAtTheSliderEnds() throws Exception {
        // layout 76's colour page: brightness steps of 33 and saturation steps of 0.33 stop on
        // the sliders' ends instead of passing them
        giveSteps("3", "LUMINANCEMAP", "SATURATIONMAP", "WHITETEMPMAP");
        s.mapItem("LUMINANCEMAP", "Max", "100");
        s.mapItem("SATURATIONMAP", "Max", "1");
        s.create("76", POPUP, "LIGHT.Fwd");
        s.status("6", "1", 353, "90");
        s.status("6", "1", 352, "0.9");
        s.clearSent();
        ScreenTestSupport.tap(view(R.id.brt_inc), 1, 1);
        assertEquals("6/1/353/100/NONE", sent());
        ScreenTestSupport.tap(view(R.id.sat_inc), 1, 1);
        assertEquals("6/1/352/1.0/NONE", sent());
        s.status("6", "1", 353, "10");
        s.status("6", "1", 352, "0.1");
        s.clearSent();
        ScreenTestSupport.tap(view(R.id.brt_dec), 1, 1);
        assertEquals("6/1/353/0/NONE", sent());
        ScreenTestSupport.tap(view(R.id.sat_dec), 1, 1);
        assertEquals("6/1/352/0.0/NONE", sent());
    }

    /** Shows layout 46 of the front light on its own page, as a widget page opened from home does. */
    private void openTwoTabLightPage() {
        Bundle args = new Bundle();
        args.putString(WidgetExtraFragment.WIDGET_ID, "LIGHT.Fwd");
        args.putString(WidgetExtraFragment.LAYOUT_REF, "46");
        args.putParcelable("colorSetting", s.colorSetting);
        WidgetExtraFragment page = new WidgetExtraFragment();
        page.setArguments(args);
        s.activity.getSupportFragmentManager().beginTransaction().replace(s.container.getId(), page).commitNow();
        WidgetTestSupport.idle();
    }

    @Test
    public void twoTabLightPageOpenedAgainLeavesNoOldTabFragments() throws Exception {
        // the page's colour and white tabs are fragments of the activity: a page that replaces it
        // leaves only its own two
        s.container.setId(R.id.home_fragment_container);
        openTwoTabLightPage();
        openTwoTabLightPage();
        assertEquals(3, s.activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void temperaturePlusTappedOnceStepsOnce() throws Exception {
        // layout 13 quick access: the press steps and sends, the release sends the same value
        s.create("13", QUICK_ACCESS, "TEMPERATURE.Aft");
        s.status("9", "2", 234, "40");
        ScreenTestSupport.tap(view(R.id.btn_tmp_plus), 1, 1);
        String stepped = String.valueOf(40f + 3.2258065f);
        assertEquals("9/2/43/" + stepped + "/PRESSED", sent());
        assertEquals("9/2/43/" + stepped + "/RELEASED", sent());
    }

    @Test
    public void unlockedQuickAccessTemperatureThumbSendsItsValue() throws Exception {
        s.create("4", QUICK_ACCESS, "TEMPERATURE.Aft");
        s.status("9", "2", 238, "false");
        s.status("9", "2", 234, "22");
        SeekBar bar = (SeekBar) view(R.id.seekbar_temprature);
        ScreenTestSupport.tap(bar, bar.getPaddingLeft() + bar.getThumb().getBounds().exactCenterX(), bar.getHeight() / 2f);
        assertEquals("9/2/43/22/NONE", sent());
    }

    @Test
    public void temperature() throws Exception {
        s.create("1", POPUP, "TEMPERATURE.Aft");
        s.status("9", "2", 234, "40");
        assertEquals(40, ((SeekBar) view(R.id.seekbar_temprature)).getProgress());
        view(R.id.btn_tmp_plus).performClick();
        assertEquals("9/2/43/" + (40f + 3.2258065f) + "/NONE", sent());
    }

    @Test
    public void temperatureThumbTouchedAndReleasedSendsItsValue() throws Exception {
        s.create("4", POPUP, "TEMPERATURE.Aft");
        s.status("9", "2", 234, "22");
        SeekBar bar = (SeekBar) view(R.id.seekbar_temprature);
        ScreenTestSupport.tap(bar, bar.getPaddingLeft() + bar.getThumb().getBounds().exactCenterX(), bar.getHeight() / 2f);
        assertEquals("9/2/43/22/NONE", sent());
    }

    @Test
    public void masterSlaveTemperature() throws Exception {
        s.create("1", POPUP, "MASTER_SLAVE_TEMPERATURE.Cabin");
        // set point limits (4, 5) and the slave's limits (6, 7), then the set point (1)
        String[][] statuses = {{"4", "15"}, {"5", "30"}, {"6", "10"}, {"7", "35"}, {"1", "22"}};
        for (String[] st : statuses) s.status("78", "1", Integer.parseInt(st[0]), st[1]);
        assertTrue(((TextView) view(R.id.txt_htr_tmp_value)).getText().toString().contains("22"));
        ScreenTestSupport.tap(view(R.id.btn_tmp_plus), 1, 1);
        assertEquals("78/1/1/23.0/PRESSED", sent());
    }

    @Test
    public void shades() throws Exception {
        s.create("3", POPUP, "SHADES.Fwd");
        OpacitySeekBar opacity = (OpacitySeekBar) view(R.id.opacity_seek_bar);
        s.status("8", "1", 240, "1");
        assertEquals(opacity.getMax() / 2, opacity.getProgress());
        opacity.setProgress(opacity.getMax());
        opacity.onStopTrackingTouch(opacity);
        assertEquals("8/1/240/2/NONE", sent());
        // layout 1 in the Climate panel's popover: top, bottom and centre of the pad take touches
        View pad = openInPanel("Climate", "8.1").findViewById(R.id.shd_pad_with_seer);
        assertEquals("8/1/92//PRESSED 8/1/92//RELEASED", press(pad, 0.5f, 0.2f));
        assertEquals("8/1/93//PRESSED 8/1/93//RELEASED", press(pad, 0.5f, 0.8f));
        assertEquals("8/1/239//PRESSED 8/1/239//RELEASED", press(pad, 0.5f, 0.5f));
    }

    @Test
    public void speakers() throws Exception {
        s.create("1", POPUP, "SPEAKERS.Aft");
        view(R.id.speaker_mute_switch).performClick();
        assertEquals("7/2/46/true/NONE", sent());
        s.status("7", "2", 90, "30");
        assertEquals(30, ((SeekBar) view(R.id.speaker_volume_seekbar)).getProgress());
    }

    @Test
    public void headsetAudioOutput() throws Exception {
        s.create("1", POPUP, "AUDIO_OUTPUT.Fwd");
        view(R.id.mute_switch).performClick();
        assertEquals("35/1/46/true/NONE", sent());
        s.status("35", "1", 90, "30");
        assertEquals(30, ((SeekBar) view(R.id.volume_seekbar)).getProgress());
    }

    @Test
    public void cabinColour() throws Exception {
        s.create("1", POPUP, "CABINCOLOR.Cabin");
        ListView list = (ListView) view(R.id.list);
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals("19/1/1/2/PRESSED", sent());
        s.status("19", "1", 98, "2");
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_right_selection).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.iv_right_selection).getVisibility());
    }

    @Test
    public void scenes() throws Exception {
        // layout 2 slides in as a page from its tile on the Cabin's Lights screen
        s.openCabinScreen("Lights");
        CabinDesk.getInst().getGenericPanelsByScreen().get("Lights").getPanelById("37.1").getNodeView().performClick();
        WidgetTestSupport.idle();
        s.status("37", "1", 320, "[{\"NAME\":\"Movie\",\"ID\":\"2\"},{\"NAME\":\"Dinner\",\"ID\":\"1\"}]");
        ListView list = (ListView) view(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals("37/1/321/2/-", sent());
        s.status("37", "1", 321, "1");
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_right_selection).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.iv_right_selection).getVisibility());
    }

    @Test
    public void water() throws Exception {
        // the water widgets open in the popover of the GenericPanelFragment that lists them
        GenericPanelFragment panel = s.openCabinScreen("Systems");
        GenericPanelNode water = CabinDesk.getInst().getGenericPanelsByScreen().get("Systems").getPanelById("33.1");
        // layout 5: an inactive tile asks the system to activate it (control 7) ...
        water.getNodeView().performClick();
        assertEquals("33/1/7/true/PRESSED", sent());
        s.status("33", "1", 7, "true");
        // ... an active one opens the widget in the panel's popover
        water.getNodeView().performClick();
        WidgetTestSupport.idle();
        View dim = s.activity.findViewById(R.id.dim_layer);
        assertEquals(View.VISIBLE, dim.getVisibility());
        panel.getPopOverView().getPopOverContent().findViewById(R.id.button_drain).performClick();
        assertEquals("33/1/8/true/PRESSED", sent());
        assertEquals(View.GONE, dim.getVisibility()); // the click dismissed the host's popover
    }

    /** Opens the tile's widget in its panel's popover, as a tap on the tile does; the popover's content. */
    private View openInPanel(String screen, String tile) {
        GenericPanelFragment panel = s.openCabinScreen(screen);
        CabinDesk.getInst().getGenericPanelsByScreen().get(screen).getPanelById(tile).getNodeView().performClick();
        WidgetTestSupport.idle();
        return panel.getPopOverView().getPopOverContent();
    }

    /** A finger down and up on the pad at (fx, fy) of its size; the two controls sent. */
    private String press(View pad, float fx, float fy) throws InterruptedException {
        ScreenTestSupport.tap(pad, pad.getWidth() * fx, pad.getHeight() * fy);
        return sent() + " " + sent();
    }

    @Test
    public void diningTable() throws Exception {
        // layout 1 in the Seats panel's popover: the pad shows and its up and down keys take touches
        View pad = openInPanel("Seats", "30.1").findViewById(R.id.table_pad);
        assertEquals("30/1/1//PRESSED 30/1/1//RELEASED", press(pad, 0.5f, 0.2f));
        assertEquals("30/1/2//PRESSED 30/1/2//RELEASED", press(pad, 0.5f, 0.8f));
    }

    @Test
    public void seatPosition() throws Exception {
        s.create("1", POPUP, "SEATPOSITION.1A");
        ImageView indicator = (ImageView) view(R.id.seatposition_indicator);
        Drawable placeholder = indicator.getDrawable();
        s.status("38", "1", 317, "1");
        assertNotSame(placeholder, indicator.getDrawable());
        assertTrue(indicator.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void seatInfo() throws Exception {
        WidgetInfo info = s.widgetInfo("SEAT_INFO.1A");
        // SeatInfoFragment hands the seat's context to the popover widget
        info.setExtraData(s.app.getConfigManager().getContextInfoManager().getContextInfo("SEAT.1A"));
        s.create(IdValue.toLayoutMappingKey("3", POPUP, "SEAT_INFO"), info);
        ListView roles = (ListView) view(R.id.seatInfo_subcontext_list);
        roles.performItemClick(row(roles, 1), 1, 1);
        assertEquals("26/1/1/Std/NONE", sent());
        s.status("26", "1", 1, "Std");
        assertEquals(View.VISIBLE, row(roles, 1).findViewById(R.id.role_selected).getVisibility());
    }

    @Test
    public void seatInfoGroup() throws Exception {
        s.create("1", POPUP, "SEAT_INFO_GROUP.Cabin");
        CompoundButton chime = (CompoundButton) view(R.id.info_grp_mute_chime_switch);
        chime.performClick();
        assertEquals("27/1/2/true/NONE", sent());
        s.status("27", "1", 2, "false");
        assertFalse(chime.isChecked());
    }

    @Test
    public void attendantCall() throws Exception {
        s.create("1", QUICK_ACCESS, "ATTENDANTCALL.Cabin");
        view(R.id.btn_attendantCall).performClick();
        assertEquals("509/1/389/true/PRESSED", sent());
    }

    @Test
    public void auxExStatus() throws Exception {
        s.create("10", QUICK_ACCESS, "AUX_EX.Cabin");
        ImageView status = (ImageView) view(R.id.auxex_system_status_value);
        Drawable before = status.getDrawable();
        s.status("36", "1", 4, "1");
        assertNotSame(before, status.getDrawable());
    }

    @Test
    public void circuitBreakers() throws Exception {
        s.create("1", POPUP, "CIRCUITBREAKER.Cabin");
        s.status("116", "1", 2, "[{\"id\":\"7\",\"name\":\"Galley\",\"status\":\"1\"}]");
        ListView list = (ListView) view(R.id.list_popover);
        View galley = row(list, 0);
        assertEquals("Galley", ((TextView) galley.findViewById(R.id.tv_list_title)).getText().toString());
        assertEquals("Open", ((TextView) galley.findViewById(R.id.tv_status)).getText().toString());
        list.performItemClick(galley, 0, 0);
        assertEquals("116/1/1/7/NONE", sent());
    }

    @Test
    public void wifiDisconnectConfirmation() throws Exception {
        // the Systems panel's Wi-Fi tile opens the confirmation while the Wi-Fi is available
        GenericPanelFragment panel = s.openCabinScreen("Systems");
        s.status("118", "1", 1, "true");
        CabinDesk.getInst().getGenericPanelsByScreen().get("Systems").getPanelById("118.1").getNodeView().performClick();
        WidgetTestSupport.idle();
        panel.getPopOverView().getPopOverContent().findViewById(R.id.disconnect_wifi_btn).performClick();
        WidgetTestSupport.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("118/1/1/false/NONE", sent());
    }
}
