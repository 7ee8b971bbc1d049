/*
 * Sweeps every widget class that ActionViewFactory registers for the listed control types, and
 * checks a few behaviours of the cabin colour and light layout 37 widgets. Each test gets a fresh
 * WidgetTestSupport in setUp and closes it in tearDown, so the demo configuration, the local
 * status server and the event bus registration never carry over between tests. Widgets are created
 * by layout-mapping key and given demo widget info. Status reaches them through
 * WidgetTestSupport.status, and the values they send are either read from the test server or
 * caught by a lambda sender. The light tests add "Steps" items to the data maps first, because the
 * step buttons divide the 0–100 range by that count.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ScreenTestSupport;
import com.galtebex.venue.cabinremote.ui.data.GenericPanelsByCat;
import com.galtebex.venue.cabinremote.ui.fragment.GenericPanelFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Every widget class of the control families that ActionViewFactory registers is created
 * through its key, attached to the first demo widget of its type, shown, and holds every view it
 * looked up.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlWidgetSweepTest {
    /**
     * Type names as they appear after the last dot of a layout-mapping key; keys of any other type
     * are skipped by the sweep.
     */
    static final List<String> TYPES = Arrays.asList("LIGHT", "TEMPERATURE", "MASTER_SLAVE_TEMPERATURE",
            "SHADES", "SPEAKERS", "AUDIO_OUTPUT", "CABINCOLOR", "BESCENE", "WATER_TANK", "TABLE",
            "SEATPOSITION", "SEAT_INFO", "SEAT_INFO_GROUP", "ATTENDANTCALL", "AUX_EX", "CIRCUITBREAKER",
            "CONFIRMATION");

    /** View fields that hold the view last tapped, not a looked-up view. */
    static final List<String> LAZY_VIEWS = Arrays.asList("SeatInfoLayout3.mClickedView");

    /**
     * Replaced before each test and closed after it, which unregisters it from the bus and
     * disconnects the proxy.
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

    @Test
    public void everyFamilyWidgetShowsWithAllItsViews() throws Exception {
        // A TreeMap sorted by key, so the sweep visits widgets in the same order on every run and
        // its failure list is stable.
        Map<String, Class<?>> keys = WidgetTestSupport.registeredWidgets();
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (String key : keys.keySet()) {
            // For a key such as "4.POPUP.CABINCOLOR" this gives "CABINCOLOR", the text after the
            // last dot.
            String type = key.substring(key.lastIndexOf('.') + 1);
            if (!TYPES.contains(type)) continue;
            // Counts only the keys that pass the type filter, including ones that later fail.
            count++;
            try {
                // May be null when the demo configuration has no widget of the type; create then
                // neither attaches nor registers it, and the SEAT_INFO branch throws into the
                // catch below.
                WidgetInfo info = support.firstWidgetOfType(type);
                if (type.equals("SEAT_INFO")) {
                    // SeatInfoFragment hands the seat's context to its popover widget
                    info.setExtraData(support.app.getConfigManager().getContextInfoManager().getContextInfo("SEAT.1A"));
                }
                // the water widgets take their sender for the GenericPanelFragment that hosts them
                ActionAwareWidget widget = support.create(key, info,
                        type.equals("WATER_TANK") ? new GenericPanelFragment() : support);
                // isShown is true only when the view and all its ancestors are visible and
                // attached to a window, so this also catches a widget view that create did not
                // leave in the container.
                View view = widget.getWidgetView();
                if (!view.isShown()) failures.add(key + ": not shown");
                // Walks the widget's class and its app superclasses and reports every View field
                // still null, except the fields named in LAZY_VIEWS.
                WidgetTestSupport.checkViewFields(key + " " + keys.get(key).getSimpleName(), widget, LAZY_VIEWS, failures);
            } catch (Throwable t) {
                // Idling is wrapped separately so that an error while draining the failed widget's
                // work cannot replace the original failure, which is recorded next.
                try {
                    WidgetTestSupport.idle(); // the failed widget's pending fragment transactions
                } catch (Throwable ignored) {
                }
                WidgetTestSupport.addFailure(key + " " + keys.get(key).getSimpleName(), t, failures);
            }
        }
        // Guards against a filter or factory change that leaves the sweep with almost nothing to
        // check, which would otherwise pass vacuously.
        assertTrue(count > 150);
        // All failures are gathered first, so a single run reports every broken widget with the
        // first eight lines of its stack trace.
        assertTrue(failures.size() + " failures:\n" + String.join("\n", failures), failures.isEmpty());
    }
    /** A custom colour list of one colour, as control 303 carries it. */
    static final String CUSTOM_COLOURS = "[\"{\\\"name\\\":\\\"Sunset\\\",\\\"value\\\":\\\"0xFF8000FF\\\"}\"]";

    @Test
    public void cabinColourTileKeepsTheCustomColourNameWhenRebound() throws Exception {
        // the Lights screen's cabin colour tile configured as layout 4, which names custom colours
        support.useTileLayout("CABINCOLOR.Cabin", "4");
        // Adds the panel to the container after useTileLayout has rebuilt CabinDesk's screens, so
        // the tile is built with layout 4.
        GenericPanelFragment panel = support.openCabinScreen("Lights");
        WidgetInfo info = support.widgetInfo("CABINCOLOR.Cabin");
        // Gives the tile a list of one custom colour, then sets control 305 to "1" on the same
        // instance; after rebinding, the tile must show that colour's name, "Sunset".
        support.status(info, 303, CUSTOM_COLOURS);
        support.status(info, 305, "1");

        ScreenTestSupport.items(panel.getView()); // the grid binds its tiles again
        // The panel keeps its GenericPanelsByCat in a private field, read here by reflection to
        // reach the rebound tile's view.
        View tile = ((GenericPanelsByCat) ReflectionHelpers.getField(panel, "mGenericPanelsByCat"))
                .getPanelById(info.getWidgetInstanceKey()).getNodeView();
        assertEquals("Sunset", ((TextView) tile.findViewById(R.id.tv_button_aux_ex_status)).getText().toString());
    }

    @Test
    public void cabinColourPresetListTakesOnlyItsOwnInstance() throws Exception {
        WidgetInfo info = support.widgetInfo("CABINCOLOR.Cabin");
        // Creates the popup preset list directly from its key, with no panel hosting it.
        ActionAwareWidget widget = support.create("4.POPUP.CABINCOLOR", info);
        ListView list = widget.getWidgetView().findViewById(R.id.list);
        // Same widget type but instance "2", so the list must ignore it and stay empty; the same
        // status on the widget's own instance then adds exactly the one colour.
        support.status(info.getTypeId(), "2", 303, CUSTOM_COLOURS);
        assertEquals(0, list.getAdapter().getCount());
        support.status(info, 303, CUSTOM_COLOURS);
        assertEquals(1, list.getAdapter().getCount());
    }

    /** Gives the light pages' step buttons their step counts, which the demo data maps lack. */
    private void lightSteps(String luminance, String temperature) {
        // Step counts are given as strings, as the data maps hold them; "4" gives steps of 25 and
        // "3" gives steps of 33.
        support.mapItem("LUMINANCEMAP", "Steps", luminance);
        support.mapItem("WHITETEMPMAP", "Steps", temperature);
    }

    /** Light layout 37's white page at the location, opened through its tab; sends go to sent as "control/value". */
    private View lightLayout37WhitePage(ViewLocation location, List<String> sent) {
        // The lambda sender records "id/value" and ignores the widget info and button status, so
        // nothing reaches CabinProxy and the list holds only what the widget chose to send.
        ActionAwareWidget widget = support.create(IdValue.toLayoutMappingKey("37", location, "LIGHT"),
                support.widgetInfo("LIGHT.Fwd"), (info, id, value, status) -> sent.add(id + "/" + value));
        // The white page opens only after the tab's fragment work runs, hence the idle before the
        // lookup.
        support.container.findViewById(R.id.lights_white).performClick();
        WidgetTestSupport.idle();
        // The NEXT page is found in the container by id; the POPUP page is not looked up there but
        // is read from the widget's own lightLayout37PopWhite field.
        return location == ViewLocation.NEXT ? support.container.findViewById(R.id.AMAC_acropolis_NEO_White)
                : (View) ReflectionHelpers.getField(widget, "lightLayout37PopWhite");
    }

    /** Holds a step button, cancels its touch after the first step and waits past the next repeat. */
    private static void holdThenCancel(View button) throws InterruptedException {
        // The long click starts the repeating step; the 300 ms sleep followed by idle lets the
        // first step run before the touch is cancelled.
        button.performLongClick();
        Thread.sleep(300);
        WidgetTestSupport.idle();
        long t = SystemClock.uptimeMillis();
        // ACTION_CANCEL is sent where a release would normally be, so the repeat must stop on
        // cancel alone.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // Waits long enough for a further repeat to have been due, then runs the looper so that
        // any such repeat would be recorded in sent.
        Thread.sleep(1300);
        WidgetTestSupport.idle();
    }

    @Test
    public void lightLayout37WhiteHeldStepStopsWhenTheTouchIsCancelled() throws Exception {
        lightSteps("4", "4");
        for (ViewLocation location : new ViewLocation[]{ViewLocation.NEXT, ViewLocation.POPUP}) {
            List<String> sent = new ArrayList<>();
            holdThenCancel(lightLayout37WhitePage(location, sent).findViewById(R.id.brt_inc));
            // Exactly one value: with 4 steps the first step is 25, and any repeat after the
            // cancel would add a second entry.
            assertEquals(location.toString(), Arrays.asList("353/25"), sent);
        }
    }

    @Test
    public void lightLayout37ColourHeldStepStopsWhenTheTouchIsCancelled() throws Exception {
        lightSteps("4", "4");
        support.mapItem("SATURATIONMAP", "Steps", "4");
        for (ViewLocation location : new ViewLocation[]{ViewLocation.NEXT, ViewLocation.POPUP}) {
            List<String> sent = new ArrayList<>();
            support.create(IdValue.toLayoutMappingKey("37", location, "LIGHT"), support.widgetInfo("LIGHT.Fwd"),
                    (info, id, value, status) -> sent.add(id + "/" + value));
            // Steps on the colour page of the widget just created; lightColourPage finds that page
            // as the parent of its colour name in the container.
            holdThenCancel(support.lightColourPage().findViewById(R.id.brt_inc));
            assertEquals(location.toString(), Arrays.asList("353/25"), sent);
        }
    }

    @Test
    public void lightLayout37WhiteStepDownFromBetweenStepsGoesToTheStepBelow() throws Exception {
        lightSteps("3", "3"); // steps of 33
        List<String> sent = new ArrayList<>();
        View page = lightLayout37WhitePage(ViewLocation.NEXT, sent);
        WidgetInfo info = support.widgetInfo("LIGHT.Fwd");
        // Both values sit between steps of 33. Stepping down goes to the step below rather than
        // subtracting a step: control 354 at 10 goes to 0 (not -23), and control 353 at 50 goes to
        // 33 (not 17).
        support.status(info, 353, "50");
        support.status(info, 354, "10");
        ScreenTestSupport.tap(page.findViewById(R.id.whitetemp_dec), 1, 1);
        ScreenTestSupport.tap(page.findViewById(R.id.brt_dec), 1, 1);
        assertEquals(Arrays.asList("354/0", "353/33"), sent);
    }

    @Test
    public void lightLayout37WhiteStepUpNearTheTopStopsAtTheMaximum() throws Exception {
        lightSteps("3", "3"); // steps of 33, so 99 is the last one below 100
        for (ViewLocation location : new ViewLocation[]{ViewLocation.NEXT, ViewLocation.POPUP}) {
            List<String> sent = new ArrayList<>();
            View page = lightLayout37WhitePage(location, sent);
            // 99 plus a step of 33 would be 132, so the step is capped and 100 is sent.
            support.status(support.widgetInfo("LIGHT.Fwd"), 353, "99");
            ScreenTestSupport.tap(page.findViewById(R.id.brt_inc), 1, 1);
            assertEquals(location.toString(), Arrays.asList("353/100"), sent);
        }
    }
}
