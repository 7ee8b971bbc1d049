/*
 * Sweeps every widget key that WidgetTestSupport.registeredWidgets reports and keeps those whose
 * last dot-separated segment is one of the control types. Each kept key is built against the first
 * demo widget of its type, then checked for being shown and for having every view field set.
 * Failures are collected into one list instead of thrown, so a single run reports every broken
 * widget at once. A fresh support object is opened before each test and closed after it.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.fragment.GenericPanelFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
     * Matched against the part of a key after its last dot, so a key is swept only if it ends in
     * exactly one of these names.
     */
    static final List<String> TYPES = Arrays.asList("LIGHT", "TEMPERATURE", "MASTER_SLAVE_TEMPERATURE",
            "SHADES", "SPEAKERS", "AUDIO_OUTPUT", "CABINCOLOR", "BESCENE", "WATER_TANK", "TABLE",
            "SEATPOSITION", "SEAT_INFO", "SEAT_INFO_GROUP", "ATTENDANTCALL", "AUX_EX", "CIRCUITBREAKER",
            "CONFIRMATION");

    /** View fields that hold the view last tapped, not a looked-up view. */
    static final List<String> LAZY_VIEWS = Arrays.asList("SeatInfoLayout3.mClickedView");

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
        Map<String, Class<?>> keys = WidgetTestSupport.registeredWidgets();
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (String key : keys.keySet()) {
            // For a key with no dot, lastIndexOf gives -1 and the whole key is taken as the type.
            String type = key.substring(key.lastIndexOf('.') + 1);
            if (!TYPES.contains(type)) continue;
            // Counted before the try, so widgets that fail still count toward the floor checked
            // after the loop.
            count++;
            try {
                WidgetInfo info = support.firstWidgetOfType(type);
                if (type.equals("SEAT_INFO")) {
                    // SeatInfoFragment hands the seat's context to its popover widget
                    info.setExtraData(support.app.getConfigManager().getContextInfoManager().getContextInfo("SEAT.1A"));
                }
                // the water widgets take their sender for the GenericPanelFragment that hosts them
                ActionAwareWidget widget = support.create(key, info,
                        type.equals("WATER_TANK") ? new GenericPanelFragment() : support);
                View view = widget.getWidgetView();
                if (!view.isShown()) failures.add(key + ": not shown");
                // LAZY_VIEWS is passed so that fields holding the last tapped view are not
                // required to be set.
                WidgetTestSupport.checkViewFields(key + " " + keys.get(key).getSimpleName(), widget, LAZY_VIEWS, failures);
            } catch (Throwable t) {
                // Draining runs in its own catch so that a second error while idling cannot hide
                // the widget's first failure, which is recorded next.
                try {
                    WidgetTestSupport.idle(); // the failed widget's pending fragment transactions
                } catch (Throwable ignored) {
                }
                WidgetTestSupport.addFailure(key + " " + keys.get(key).getSimpleName(), t, failures);
            }
        }
        // More than 150 matched keys must be found, so the sweep cannot pass with an empty loop if
        // the registry or the type names stop matching.
        assertTrue(count > 150);
        assertTrue(failures.size() + " failures:\n" + String.join("\n", failures), failures.isEmpty());
    }
}
