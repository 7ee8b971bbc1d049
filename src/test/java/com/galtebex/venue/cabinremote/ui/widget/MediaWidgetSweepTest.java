/*
 * Sweeps every widget class that ActionViewFactory maps to a layout key in the listed package
 * families, and every grid tile CabinDesk prepares from those packages. Each one is built inside
 * WidgetTestSupport's host activity, and each problem is recorded in one shared failures list
 * rather than thrown. Each test gathers its subjects and builds and binds them in the hosts'
 * order, then hands the resulting view to check. check attaches the view to the container if it is
 * loose and reflects over the owner's View fields. Only after the whole sweep do the assertions
 * report every failure at once.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.beans.config.MapNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.MapPanelType;
import com.galtebex.venue.cabinremote.data.beans.config.MapScreenType;
import com.galtebex.venue.cabinremote.data.beans.config.MapWidgetViewType;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.core.MainNodeUtil;
import com.galtebex.venue.cabinremote.ui.data.KeyList;
import com.galtebex.venue.cabinremote.ui.data.NodeList;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.flightdata.MapNodeWidgetBase;
import com.galtebex.venue.cabinremote.ui.widget.mapmode.MapLayoutBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every widget class of the media, monitor and map families that ActionViewFactory registers is created through
 * its key, attached to a demo widget of its type, shown, and holds every view it looked up; so do
 * the tiles that open them, as CabinDesk prepares them and the grids bind them.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaWidgetSweepTest {
    /**
     * Matched against the last segment of a class's package name only, and exactly, so "preset"
     * and "presetsedit" are separate entries and any package ending in a listed word counts,
     * wherever it sits in the tree.
     */
    static final List<String> PACKAGES = Arrays.asList("monitor", "camera", "sattv", "xm", "movingmap",
            "mapmode", "monmap", "presetsedit", "preset", "qab", "bluray", "dvd", "cd", "avod", "amsu", "mcd",
            "hdmicec", "stage", "flightdata", "briefing", "messagecentre", "bluetooth", "component");

    /** View fields the code never looks up (MonitorSettings16) or looks up on tablets only. */
    static final List<String> UNBOUND = Arrays.asList("MonitorSettings16.icnAspect", "MonitorMapLayout2.mSplashView");

    /**
     * Rebuilt in setUp and closed in tearDown for every test, so the helpers below are valid only
     * between the two.
     */
    private WidgetTestSupport support;
    /**
     * Filled across one whole test and asserted empty at its end, so one broken widget does not
     * hide the ones after it; JUnit makes a new instance per test method, so the list starts empty
     * each time.
     */
    private final List<String> failures = new ArrayList<>();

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
        // A sorted copy of the factory's map, so failures come out in the same key order on every
        // run.
        Map<String, Class<?>> keys = WidgetTestSupport.registeredWidgets();
        int count = 0;
        for (Map.Entry<String, Class<?>> e : keys.entrySet()) {
            String pkg = e.getValue().getPackage().getName();
            // For a package "a.b.mapmode", lastIndexOf finds the dot before "mapmode" and the
            // substring is "mapmode"; packages not listed are skipped.
            if (!PACKAGES.contains(pkg.substring(pkg.lastIndexOf('.') + 1))) continue;
            String type = e.getKey().substring(e.getKey().lastIndexOf('.') + 1);
            // PRESETSOURCE widgets get the demo widget SCENE.Cabin; other types get the first demo
            // widget of the type named by the key's last part, or null when there is none, which
            // create then neither attaches nor registers.
            WidgetInfo info = "PRESETSOURCE".equals(type) ? support.widgetInfo("SCENE.Cabin") : support.firstWidgetOfType(type);
            // Counted before creation, so widgets that fail still count toward the minimum checked
            // at the end.
            count++;
            try {
                // MONITORMAP widgets take a Fragment as their sender, so they get a HostFragment
                // that forwards to support; all others use support itself.
                ActionAwareWidget widget = support.create(e.getKey(), info, "MONITORMAP".equals(type) ? host() : support);
                if (widget instanceof MapNodeWidgetBase) {
                    // as MapNodePanelFragment sets up its map widgets
                    MapNodeWidgetBase mapWidget = (MapNodeWidgetBase) widget;
                    mapWidget.setMessageSender(host());
                    // The layout ref is the key's first dot-separated part.
                    if (widget instanceof MapLayoutBase) ((MapLayoutBase) widget).setLayoutRef(e.getKey().split("\\.")[0]);
                    // The sources of the demo map view that references this widget id, or an empty
                    // list when none does.
                    mapWidget.setSources(mapSources(info.getId()));
                    // init comes after sender, layout ref and sources are set; idle then runs the
                    // tasks now due on the main looper before the view is checked.
                    mapWidget.init(support.app.getAppSettings().getTargetDeviceKind());
                    WidgetTestSupport.idle();
                }
                // create has already put the widget view in the container, so check re-adds it
                // only if init left it without a parent.
                check(e.getKey() + " " + e.getValue().getSimpleName(), widget.getWidgetView(), widget);
            } catch (Throwable t) {
                // Catches Throwable, not just Exception, so errors such as AssertionError from one
                // widget are recorded and the sweep moves on.
                fail(e.getKey() + " " + e.getValue().getSimpleName(), t);
            }
        }
        // Guards against the filter silently matching almost nothing: more than 150 widgets must
        // have been tried.
        assertTrue(count > 150);
        assertTrue(failures.size() + " failures:\n" + String.join("\n", failures), failures.isEmpty());
    }

    @Test
    public void everyFamilyTileShowsWithAllItsViews() throws Exception {
        CabinDesk desk = CabinDesk.getInst();
        List<AbstractNode> nodes = new ArrayList<>();
        // collect descends nested KeyLists in each of these lists, so the same node class and
        // widget id can be reached more than once.
        for (Object list : new Object[]{desk.getSourcesByOutput(), desk.getEntNodesByZone(), desk.getMapPanelsByScreen(),
                desk.getGenericPanelsByScreen(), desk.getPresetsEditKeyList(), desk.getExtraNodes()}) {
            collect(list, nodes);
        }
        Set<String> seen = new HashSet<>();
        for (AbstractNode node : nodes) {
            String pkg = node.getClass().getPackage().getName();
            // Class and widget id together, so one class shown for different widgets is checked
            // once per widget.
            String name = node.getClass().getSimpleName() + " " + node.getWidgetInfo().getId();
            // Short-circuit: seen.add runs only for listed packages and returns false for a name
            // already checked, so seen ends up counting distinct tiles actually tried.
            if (!PACKAGES.contains(pkg.substring(pkg.lastIndexOf('.') + 1)) || !seen.add(name)) continue;
            try {
                // as EntmentScreenAdapter binds a node
                node.buildNodeView(support.activity);
                // Colours first, then the node's state, then visibility, in the same order as the
                // binding.
                node.getNodeView().setColorSettings(support.colorSetting);
                node.getNodeView().updateView(node);
                node.getNodeView().updateWidgetVisibilty(node);
                // The view fields checked are those of the node's button handler, not of the node
                // view.
                check(name, node.getNodeView(), node.getButtonHandler());
                if (node.getNodeView().getIcon() == null || node.getNodeView().getText() == null
                        || node.getNodeView().getIconBackground() == null) failures.add(name + ": icon or text missing");
            } catch (Throwable t) {
                fail(name, t);
            }
        }
        // More than 20 distinct tiles must have been tried.
        assertTrue(seen.size() > 20);
        assertTrue(failures.size() + " failures:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /** The nodes CabinDesk prepared for the grids, from its key lists and node lists. */
    private static void collect(Object list, List<AbstractNode> into) {
        // Recurses into every KeyList value, which may be another KeyList or a NodeList; anything
        // else, null included, adds nothing, as do NodeList entries that are not AbstractNodes.
        if (list instanceof KeyList) {
            for (Map.Entry<String, Object> e : ((KeyList) list).entrySet()) collect(e.getValue(), into);
        } else if (list instanceof NodeList) {
            for (Object node : ((NodeList) list).get()) {
                if (node instanceof AbstractNode) into.add((AbstractNode) node);
            }
        }
    }

    /** A fragment host, for the widgets that take their sender for a Fragment. */
    public static class HostFragment extends androidx.fragment.app.Fragment implements ActionMessageSender {
        /**
         * Set by host() right after construction.
         */
        WidgetTestSupport support;

        @Override
        public void onReceive(WidgetInfo info, Integer id, String value, ButtonStatus status) {
            // Goes through support.onReceive, so controls reach CabinProxy.control as for any
            // other widget.
            support.onReceive(info, id, value, status);
        }
    }

    /** Added to an activity of its own, which WidgetTestSupport.create does not clear. */
    private HostFragment host() {
        HostFragment f = new HostFragment();
        f.support = support;
        // Committed at once, so the fragment is attached before the widget is given it; being in
        // its own activity keeps it out of reset(), which removes only support.activity's
        // fragments.
        Robolectric.buildActivity(WidgetTestSupport.HostActivity.class).setup().get()
                .getSupportFragmentManager().beginTransaction().add(f, "host").commitNow();
        return f;
    }

    /** The sources the demo map node gives the view of this widget. */
    private List<MapWidgetViewType.Source> mapSources(String widgetId) {
        // Walks map nodes, screens, panels and views of the active plan's main node and returns
        // the first view whose widget ref equals the id.
        for (MapNodeType node : MainNodeUtil.getMapNodes(support.app.getActiveGuiPlan().getMainNode())) {
            for (MapScreenType screen : node.getScreen()) {
                for (MapPanelType panel : screen.getPanel()) {
                    for (MapWidgetViewType view : panel.getView()) {
                        if (view.getWidgetRef().equals(widgetId)) return view.getSource();
                    }
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Attaches a loose view to the cleared container and idles so it is laid out. It then requires
     * isShown, which is true only when the view and all its ancestors are visible and attached to
     * a window. Last, it requires the owner's view fields to be set.
     */
    private void check(String name, View view, Object owner) throws Exception {
        if (view.getParent() == null) {
            // Removing the previous subject first keeps a single view in the container at a time.
            support.container.removeAllViews();
            support.container.addView(view);
            WidgetTestSupport.idle();
        }
        if (!view.isShown()) failures.add(name + ": not shown");
        WidgetTestSupport.checkViewFields(name, owner, UNBOUND, failures);
    }

    /**
     * addFailure keeps only the head of the trace, at most eight lines, so the joined message
     * stays readable.
     */
    private void fail(String name, Throwable t) {
        WidgetTestSupport.addFailure(name, t, failures);
    }
}
