package com.galtebex.venue.cabinremote.ui.widget;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericPanelType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericScreenType;
import com.galtebex.venue.cabinremote.data.beans.config.WidgetViewType;
import com.galtebex.venue.cabinremote.ui.fragment.GenericPanelFragment;
import com.galtebex.venue.cabinremote.core.AppStatus;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.CabinProxy;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.manager.ConfigManager;
import com.galtebex.venue.cabinremote.ui.BaseActivityImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Sets the app up as demo mode does (demo configuration through ConfigManager, settings and strings
 * from its data maps), connects CabinProxy's CommManager to a JSON-lines server on 127.0.0.1 that
 * records what the app sends, and hosts widgets as WidgetFragment does: created by
 * ActionViewFactory from the layout-mapping key, controls sent through CabinProxy.control, status
 * lines answered through CommManager -> CabinStatusManager -> EventBus back to the widget.
 */
public class WidgetTestSupport implements ActionMessageSender {

    /** A plain activity of the app's base class to host the widgets. */
    public static class HostActivity extends BaseActivityImpl {
        @Override
        protected View getConnectionLostView() {
            return null;
        }
    }

    public final CabinRemote app = (CabinRemote) RuntimeEnvironment.getApplication();
    public final CabinProxy proxy = app.getCabinProxy();
    public final BaseActivityImpl activity;
    /** The activity's content, holding the widget view as PopOverView's popup_layout does. */
    public final LinearLayout container;
    public final ColorSetting colorSetting = ColorSetting.newIntance();
    public final List<ReceivedStatusEvent> statuses = new ArrayList<>();
    public ActionAwareWidget widget;
    private final BlockingQueue<JsonObject> sent = new LinkedBlockingQueue<>();
    private final ServerSocket server;
    private volatile PrintWriter out;

    public WidgetTestSupport() throws Exception {
        app.setAppStatus(AppStatus.DEMO_INITIALIZING);
        ConfigManager config = app.getConfigManager();
        if (!config.init()) throw new AssertionError("demo configuration does not load");
        app.getAppSettings().update(config.getDataMapInfo("AppSettings"));
        CabinRemote.getResourceManager().updateStringMap(config.getDataMapInfo("Strings"));
        app.setAppStatus(AppStatus.DEMO_INITIALIZED);

        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread reader = new Thread(this::serve, "widget-test-server");
        reader.setDaemon(true);
        reader.start();
        app.getAppSettings().setServerToConnect("127.0.0.1", server.getLocalPort());
        if (!proxy.init()) throw new AssertionError("no connection to the test server");
        proxy.getContextManager().setActiveContext("SEAT.1A");
        CabinDesk.getInst().clear();
        CabinDesk.getInst().setUp();
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(container);
        View dim = new View(activity); // the layer PopOverView dims, as HomeActivity's layout holds
        dim.setId(com.galtebex.venue.cabinremote.R.id.dim_layer);
        dim.setVisibility(View.GONE);
        activity.addContentView(dim, new LinearLayout.LayoutParams(0, 0));
        EventBus.register(this);
        idle();
    }

    private void serve() {
        try (Socket peer = server.accept();
             BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), "UTF-8"))) {
            out = new PrintWriter(peer.getOutputStream(), true);
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty()) sent.add(new Gson().fromJson(line, JsonObject.class));
            }
        } catch (Exception ignored) {
        }
    }

    public WidgetInfo widgetInfo(String widgetId) {
        return app.getConfigManager().getWidgetManager().getWidgetInfo(widgetId);
    }

    /** The first demo widget of the type name (e.g. "LIGHT"), or null. */
    public WidgetInfo firstWidgetOfType(String typeName) {
        com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetTypeInfo type =
                app.getConfigManager().getWidgetManager().getWidgetTypeInfoByName(typeName);
        return type == null ? null : app.getConfigManager().getWidgetManager().getFirstWidget(type.getId());
    }

    /** Creates the widget of the demo widget as WidgetFragment does, at the given location. */
    public ActionAwareWidget create(String layoutRef, ViewLocation location, String widgetId) {
        WidgetInfo info = widgetInfo(widgetId);
        return create(IdValue.toLayoutMappingKey(layoutRef, location, info.getTypeInfo().getName()), info);
    }

    /**
     * The hosts' sequence: getWidgetView (added to the container) -> setColorSetting ->
     * setControlMessageSender -> attachWidgetInfo -> CabinProxy.register. A null info is neither
     * attached nor registered.
     */
    public ActionAwareWidget create(String key, WidgetInfo info) {
        return create(key, info, this);
    }

    /** As create(key, info), with another host as sender (e.g. a GenericPanelFragment). */
    public ActionAwareWidget create(String key, WidgetInfo info, ActionMessageSender sender) {
        reset();
        widget = ActionViewFactory.newInstance(activity, key);
        if (widget == null) throw new AssertionError("factory gives no widget for " + key);
        container.addView(widget.getWidgetView());
        widget.setColorSetting(colorSetting, ViewLocation.valueOf(key.split("\\.")[1]));
        widget.setControlMessageSender(sender);
        if (info != null) {
            widget.attachWidgetInfo(info);
            proxy.register(info);
        }
        idle();
        return widget;
    }

    /** The Cabin node's panel screen of that label in the container, as home shows it. */
    public GenericPanelFragment openCabinScreen(String label) {
        GenericNodeType cabin = null;
        for (Object node : app.getActiveGuiPlan().getMainNode().getMapNodeOrEntertainmentNodeOrGenericNode()) {
            if (node instanceof GenericNodeType && "Cabin".equals(((GenericNodeType) node).getLabel())) cabin = (GenericNodeType) node;
        }
        GenericPanelFragment panel = GenericPanelFragment.newInst(label, "SEAT.1A");
        for (GenericScreenType screen : cabin.getScreen()) if (label.equals(screen.getLabel())) panel.setGenericScreen(screen);
        panel.setGenericNode(cabin);
        reset();
        container.setId(com.galtebex.venue.cabinremote.R.id.home_fragment_container);
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), panel).commitNow();
        idle();
        return panel;
    }

    /** Gives the widget's tiles on every screen that layout, and builds the screens again as the app does at start. */
    public void useTileLayout(String widgetRef, String layoutRef) {
        for (Object node : app.getActiveGuiPlan().getMainNode().getMapNodeOrEntertainmentNodeOrGenericNode()) {
            if (!(node instanceof GenericNodeType)) continue;
            for (GenericScreenType screen : ((GenericNodeType) node).getScreen())
                for (GenericPanelType panel : screen.getPanel())
                    for (WidgetViewType view : panel.getView())
                        if (widgetRef.equals(view.getWidgetRef())) view.setLayoutRef(layoutRef);
        }
        CabinDesk.getInst().clear();
        CabinDesk.getInst().setUp();
    }

    /** Adds an item the bundled configuration's data map lacks, such as the "Steps" that step buttons divide by. */
    public void mapItem(String map, String key, String value) {
        DataMapType.ItemList.Item item = new DataMapType.ItemList.Item();
        item.setKey(key);
        item.setValue(value);
        app.getConfigManager().getDataMapManager().getDataMapInfo(map).getItemArrayList().add(0, item);
    }

    /** The colour page of the light widget in the container: the parent of its colour name. */
    public View lightColourPage() {
        return (View) container.findViewById(R.id.tvColour).getParent();
    }

    /** Removes the widget view and the fragments a widget added to the activity. */
    public void reset() {
        widget = null;
        container.removeAllViews();
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) t.remove(f);
        t.commitNowAllowingStateLoss();
    }

    /** As WidgetFragment.onReceive. */
    @Override
    public void onReceive(WidgetInfo widgetInfo, Integer viewKey, String value, ButtonStatus buttonStatus) {
        proxy.control(widgetInfo, viewKey, value, buttonStatus.getValue());
    }

    /** As WidgetFragment.onReceivedStatus: status of the widget's type goes to the widget. */
    @Subscribe
    public void onReceivedStatus(ReceivedStatusEvent event) {
        statuses.add(event);
        WidgetInfo info = widget == null ? null : widget.getWidgetInfo();
        if (info != null && info.getTypeId().equals(event.response.getWidgetTypeId())) {
            widget.onControlMessageReceived(event);
        }
    }

    /** The next message of the type ("Control", "Register", ...) the app sent; its first data entry. */
    public JsonObject awaitSent(String msgType) throws InterruptedException {
        idle();
        for (JsonObject m; (m = sent.poll(5, TimeUnit.SECONDS)) != null; ) {
            if (msgType.equals(m.get("msg.type").getAsString())) {
                return m.getAsJsonArray("msg.data").get(0).getAsJsonObject();
            }
        }
        throw new AssertionError("the app sent no " + msgType);
    }

    /** The next control the app sent: {"Dev.ID","Dev.inst","Cntrl.ID","value","btn.status"}. */
    public JsonObject awaitControl() throws InterruptedException {
        return awaitSent("Control");
    }

    /** Forgets what the app has sent so far. */
    public void clearSent() {
        idle();
        sent.clear();
    }

    /** Sends a status line to the app and waits until it came back as a ReceivedStatusEvent. */
    public ReceivedStatusEvent status(String devId, String inst, int ctrlId, String value) throws InterruptedException {
        JsonObject item = new JsonObject();
        item.addProperty("Dev.ID", devId);
        item.addProperty("Dev.inst", inst);
        item.addProperty("Cntrl.ID", String.valueOf(ctrlId));
        item.addProperty("value", value);
        item.addProperty("status", "0");
        int before = statuses.size();
        for (int i = 0; i < 100 && out == null; i++) Thread.sleep(20);
        out.println("{\"msg.type\":\"Status\",\"msg.data\":[" + item + "]}");
        for (int i = 0; i < 150; i++) {
            idle();
            if (statuses.size() > before) return statuses.get(statuses.size() - 1);
            Thread.sleep(20);
        }
        throw new AssertionError("no status event for " + item);
    }

    /**
     * Sends a status line that the app keeps to itself (CabinStatusManager: system, scenes, ACL),
     * then idles until done holds.
     */
    public void systemStatus(String devId, String inst, int ctrlId, String value, java.util.function.BooleanSupplier done)
            throws InterruptedException {
        for (int i = 0; i < 100 && out == null; i++) Thread.sleep(20);
        out.println("{\"msg.type\":\"Status\",\"msg.data\":[{\"Dev.ID\":\"" + devId + "\",\"Dev.inst\":\"" + inst
                + "\",\"Cntrl.ID\":\"" + ctrlId + "\",\"value\":" + new Gson().toJson(value) + ",\"status\":\"0\"}]}");
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        if (!done.getAsBoolean()) throw new AssertionError("status " + devId + "/" + ctrlId + " not taken");
    }

    public ReceivedStatusEvent status(WidgetInfo info, int ctrlId, String value) throws InterruptedException {
        return status(info.getTypeId(), info.getInstanceId(), ctrlId, value);
    }

    /** Every layout-mapping key ActionViewFactory registers, sorted, with its widget class. */
    @SuppressWarnings("unchecked")
    public static Map<String, Class<?>> registeredWidgets() throws Exception {
        Field map = ActionViewFactory.class.getDeclaredField("widgetMap");
        map.setAccessible(true);
        return new TreeMap<>((Map<String, Class<?>>) map.get(null));
    }

    /** Adds a failure for each view field of owner (and its app superclasses) left null, but the exempt "Class.field" ones. */
    public static void checkViewFields(String name, Object owner, Collection<String> exempt, List<String> failures) throws Exception {
        for (Class<?> c = owner.getClass(); c.getName().startsWith("com.galtebex"); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!View.class.isAssignableFrom(f.getType())) continue;
                f.setAccessible(true);
                if (f.get(Modifier.isStatic(f.getModifiers()) ? null : owner) == null
                        && !exempt.contains(c.getSimpleName() + "." + f.getName())) {
                    failures.add(name + ": view field " + c.getSimpleName() + "." + f.getName() + " null");
                }
            }
        }
    }

    /** Adds a failure with the head of t's stack trace. */
    public static void addFailure(String name, Throwable t, List<String> failures) {
        StringWriter trace = new StringWriter();
        t.printStackTrace(new PrintWriter(trace));
        String[] lines = trace.toString().split("\n");
        failures.add(name + ": " + String.join("\n", Arrays.copyOf(lines, Math.min(8, lines.length))));
    }

    /**
     * Runs the main looper's due tasks, at most 1000: a widget that sets its layout params on every
     * layout pass (the master/slave quick-access views while their message is hidden) never idles.
     */
    public static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) looper.runOneTask();
    }

    /** Call in @After: disconnects and leaves the bus. */
    public void close() throws Exception {
        EventBus.unregister(this);
        EventBus.unregister(CabinDesk.getInst());
        proxy.cleanup();
        server.close();
    }
}
