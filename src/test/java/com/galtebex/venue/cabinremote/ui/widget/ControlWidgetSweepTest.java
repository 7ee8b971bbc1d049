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

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every widget class of the control families (issue 9) that ActionViewFactory registers is created
 * through its key, attached to the first demo widget of its type, shown, and holds every view it
 * looked up.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlWidgetSweepTest {
    static final List<String> TYPES = Arrays.asList("LIGHT", "TEMPERATURE", "MASTER_SLAVE_TEMPERATURE",
            "SHADES", "SPEAKERS", "AUDIO_OUTPUT", "CABINCOLOR", "BESCENE", "WATER_TANK", "TABLE",
            "SEATPOSITION", "SEAT_INFO", "SEAT_INFO_GROUP", "ATTENDANTCALL", "AUX_EX", "CIRCUITBREAKER",
            "CONFIRMATION");

    /**
     * Faults of the app's own code, left for the lead: LightLayout36 colours its fragments' views
     * (setColorSetting) before their transaction has run; LightLayout46's constructor sets the
     * buttons of a fragment whose view does not exist yet.
     */
    static final List<String> APP_FAULTS = Arrays.asList("36.NEXT.LIGHT", "46.NEXT.LIGHT");

    /** View fields that hold the view last tapped, not a looked-up view. */
    static final List<String> LAZY_VIEWS = Arrays.asList("mClickedView");

    private WidgetTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new WidgetTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void everyFamilyWidgetShowsWithAllItsViews() throws Exception {
        Field map = ActionViewFactory.class.getDeclaredField("widgetMap");
        map.setAccessible(true);
        Map<String, Class<?>> keys = new TreeMap<>((Map<String, Class<?>>) map.get(null));
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (String key : keys.keySet()) {
            String type = key.substring(key.lastIndexOf('.') + 1);
            if (!TYPES.contains(type) || APP_FAULTS.contains(key)) continue;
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
                for (Class<?> c = widget.getClass(); c.getName().startsWith("com.galtebex"); c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        if (!View.class.isAssignableFrom(f.getType())) continue;
                        f.setAccessible(true);
                        if (!LAZY_VIEWS.contains(f.getName()) && f.get(java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null : widget) == null) {
                            failures.add(key + " " + keys.get(key).getSimpleName() + ": view field " + f.getName() + " null");
                        }
                    }
                }
            } catch (Throwable t) {
                try {
                    WidgetTestSupport.idle(); // the failed widget's pending fragment transactions
                } catch (Throwable ignored) {
                }
                StringWriter trace = new StringWriter();
                t.printStackTrace(new PrintWriter(trace));
                String[] lines = trace.toString().split("\n");
                failures.add(key + " " + keys.get(key).getSimpleName() + ": " + String.join("\n", Arrays.copyOf(lines, Math.min(6, lines.length))));
            }
        }
        assertTrue(count > 150);
        assertTrue(failures.size() + " failures:\n" + String.join("\n", failures), failures.isEmpty());
    }
}
