/*
 * Each test drives the real app the way a user and the Android host would. launch builds
 * SplashActivity and runs the AppService it asked for, follow hands over to each started activity
 * in Android's lifecycle order, and clicks and touches go through the view tree. await advances
 * the paused main looper and sleeps in real time, so standIn and the app's connection progress
 * between polls. current, service and standIn hold what the test started, and tearDown takes them
 * down; form and shot name the written files.
 */
package com.galtebex.venue.cabinremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.core.AppService;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.activity.ContextSelectionActivity;
import com.galtebex.venue.cabinremote.ui.activity.HomeActivity;
import com.galtebex.venue.cabinremote.ui.data.Contexts;
import com.galtebex.venue.cabinremote.ui.widget.ContextView;
import com.galtebex.venue.cabinremote.ui.widget.headset.HeadsetLayout1PA;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout6QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.messagecentre.MessageCentreLayout1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.Supplier;

import standin.CabinStandIn;

/**
 * The app started from its launcher as Robolectric hosts it: against the cabin stand-in, in demo
 * mode, and staying connected. With -Dstart.out=DIR each screen reached is written there as a PNG,
 * with the app's log.
 */
@RunWith(AppStartTest.FreshProcess.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /** Runs each start in a sandbox of its own: a new app process, whose singletons start empty, as Android launches it. */
    public static class FreshProcess extends RobolectricTestRunner {
        public FreshProcess(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Adding a name that includes the test method's name makes every method's
            // configuration differ, and that difference gives each method its own sandbox.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquireClass("process." + method.getName()).build();
        }
    }

    /**
     * Null unless the start.out system property is set; when null, snap and tearDown write
     * nothing.
     */
    private static final String OUT = System.getProperty("start.out");
    private final CabinRemote app = (CabinRemote) RuntimeEnvironment.getApplication();
    private CabinStandIn standIn;
    private ActivityController<? extends Activity> current;
    private ServiceController<AppService> service;
    private String form = "";
    /**
     * Counts screenshots within one test, so files sort in the order taken, for example
     * connected-1-splash.png, then connected-2-context-selection.png.
     */
    private int shot;
    private Bitmap frame;

    /** The host's display: a frame every 16 ms, as vsync gives it. */
    @Before
    public void display() {
        // While paused, the choreographer runs frame callbacks only as the looper clock advances,
        // one every 16 ms of that clock.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    @After
    public void tearDown() throws Exception {
        // service and standIn are null in tests that never started them, such as the demo test;
        // the comm manager cleanup always runs.
        if (service != null) service.destroy();
        app.getCabinProxy().getCommManager().cleanup();
        if (standIn != null) standIn.stop();
        if (OUT != null) {
            if (standIn != null) Files.write(new File(OUT, form + "-standin-received.log").toPath(), standIn.received);
            // listFiles returns null when the logs directory is missing, which is treated as no
            // logs.
            File[] logs = new File(app.getFilesDir(), "logs").listFiles();
            for (File f : logs == null ? new File[0] : logs) {
                Files.copy(f.toPath(), new File(OUT, form + "-" + f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    @Test
    public void connectedStartReachesHomeAndControlsComeBack() throws Exception {
        launchAgainstStandIn("connected");
        snap("splash");
        follow(ContextSelectionActivity.class);
        snap("context-selection");
        tapContext("ZONE.Fwd");
        follow(HomeActivity.class);
        snap("home");
        // Checks that the context tap was sent: some line standIn received carries both the
        // Cntrl.ID value 2 and ZONE.Fwd.
        assertTrue(standIn.received.stream().anyMatch(l -> l.contains("\"Cntrl.ID\":\"2\"") && l.contains("ZONE.Fwd")));
        clickText("Cabin");
        snap("cabin");
        clickText("Lights");
        snap("lights");
        // The Forward Lights tile switches the light on; the quick-access panel shows the status it comes back with.
        clickText("Forward Lights");
        // Finds the quick-access panel first and then the first CabinSwitch inside it, so a switch
        // elsewhere on the screen is not picked.
        CabinSwitch qaSwitch = find(find(current.get().getWindow().getDecorView(), LightLayout6QuickAccess.class), CabinSwitch.class);
        // await keeps polling while isChecked returns false, so this waits until the status comes
        // back.
        await("light status", qaSwitch::isChecked);
        snap("light-on");
        // Exactly one Control line for Dev.ID 6, meaning the tile tap was sent once.
        assertEquals(1, standIn.received.stream().filter(l -> l.contains("\"Control\"") && l.contains("\"Dev.ID\":\"6\"")).count());
        current.get().findViewById(R.id.iv_qa_slide_button).performClick();
        snap("quick-access");
    }

    /** Values the cabin reports on its own reach the app: the PA overlay and the message centre's tile. */
    @Test
    public void connectedAppFollowsWhatTheCabinReports() throws Exception {
        launchAgainstStandIn("reports");
        follow(ContextSelectionActivity.class);
        tapContext("ZONE.Fwd");
        follow(HomeActivity.class);
        snap("home");
        // Makes Settings.canDrawOverlays report true before the PA status arrives.
        ShadowSettings.setCanDrawOverlays(true);
        clickText("Personal Audio");
        // Reported with a last value of 1 here and 0 below, which shows and then hides the
        // overlay.
        standIn.report("100", "1", "71", "1");
        // The overlay is a window of its own, so it is searched among all windows rather than in
        // the activity's decor.
        View pa = await("PA overlay", () -> windowWith(R.id.tv_pa_message));
        assertEquals(app.getResourceManager().getString("msg_sys_pa_active"),
                ((TextView) pa.findViewById(R.id.tv_pa_message)).getText().toString());
        assertTrue(((ViewGroup) pa.findViewById(R.id.headset_view)).getChildAt(1) instanceof HeadsetLayout1PA);
        snap("pa");
        standIn.report("100", "1", "71", "0");
        await("PA overlay hidden", () -> windowWith(R.id.tv_pa_message) == null);
        current.get().onBackPressed();
        idle(500);
        clickText("Cabin");
        clickText("Systems");
        View tile = await("Messages", () -> findText(current.get().getWindow().getDecorView(), "Messages"));
        while (!tile.isClickable()) tile = (View) tile.getParent();
        // An effectively final copy, because the lambda below cannot capture the reassigned tile.
        View messages = tile;
        standIn.report("51", "1", "3", "false");
        // a tap opens the panel once that status has come in; before, it does nothing
        await("message centre", () -> {
            // Clicks again on each poll until the popover window exists, since taps made before
            // the status arrives do nothing.
            if (windowWith(R.id.list_popover) == null) messages.performClick();
            return find(windowWith(R.id.list_popover), MessageCentreLayout1.class);
        });
    }

    /** The app's window (its own, a popover's or an overlay's) that holds the view. */
    private View windowWith(int id) {
        // Looks through every root view the window manager holds and returns the first one that
        // contains id.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v.findViewById(id) != null) return v;
        }
        return null;
    }

    @Test
    public void withoutServerRunDemoReachesHome() throws Exception {
        form = "demo";
        // No active network, so the test expects the Run demo choice to appear.
        wifi(false);
        launch();
        View demo = await("Run demo", () -> shown(current.get(), R.id.tv_run_demo));
        snap("run-demo-offered");
        // A tap at the view's centre sent through dispatchTouchEvent rather than performClick, so
        // the view's own touch handling decides what happens.
        touch(demo, demo.getWidth() / 2f, demo.getHeight() / 2f);
        // Choosing the demo starts SplashActivity again, which then goes on to context selection.
        follow(SplashActivity.class);
        follow(ContextSelectionActivity.class);
        assertTrue(app.getAppStatus().isInDemo());
        snap("context-selection");
        tapContext("ZONE.Fwd");
        follow(HomeActivity.class);
        snap("home");
    }

    @Test
    public void heartbeatKeepsLinkAndLostLinkReconnects() throws Exception {
        launchAgainstStandIn("reconnect");
        follow(ContextSelectionActivity.class);
        // Heartbeats (Register 0/0) are acknowledged, so the link outlives the heartbeat timeout (7 s).
        long end = System.currentTimeMillis() + 8000;
        await("heartbeat timeout", () -> {
            // Checked on every poll: the connection-lost view must never show during the wait.
            assertNull("link lost while connected", shown(current.get(), R.id.view_connection_lost));
            // Returning true only after end makes await run until the deadline rather than stop
            // early.
            return System.currentTimeMillis() > end;
        });
        assertTrue(standIn.received.stream().anyMatch(l -> l.contains("\"Dev.ID\":\"0\",\"Dev.inst\":\"0\"")));
        // Lines before mark are ignored, so only a Register sent after the drop counts.
        int mark = standIn.received.size();
        standIn.dropClients();
        // After the drop, the connection-lost view must appear first, then a fresh Register with
        // Dev.ID 28 must arrive, then the view must go away.
        await("connection-lost overlay", () -> shown(current.get(), R.id.view_connection_lost));
        await("registers again", () -> standIn.received.subList(mark, standIn.received.size()).stream()
                .anyMatch(l -> l.contains("\"Register\"") && l.contains("\"Dev.ID\":\"28\"")));
        await("overlay hidden", () -> shown(current.get(), R.id.view_connection_lost) == null);
    }

    // --- the host: Wi-Fi, preferences screen, launcher, activity hand-over ---

    private void wifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connected) {
            // Puts Wi-Fi with internet on the active network, plus a WifiInfo with an SSID and a
            // frequency on WifiManager.
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID("CabinNet");
            shadowOf(info).setFrequency(5180);
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        } else {
            // Leaves no active network info and marks the default network inactive.
            shadowOf(cm).setActiveNetworkInfo(null);
            shadowOf(cm).setDefaultNetworkActive(false);
        }
    }

    /** DevPrefActivity as a user fills it in: custom source, the address, OK. */
    private void chooseCustomSource(String address) {
        // setup takes the activity through create, start and resume, as a launched screen would
        // go.
        ActivityController<DevPrefActivity> pref = Robolectric.buildActivity(DevPrefActivity.class).setup();
        DevPrefActivity a = pref.get();
        a.findViewById(R.id.radio_custom).performClick();
        ((EditText) a.findViewById(R.id.address)).setText(address);
        a.findViewById(R.id.btn_ok).performClick();
        assertTrue(a.isFinishing());
        pref.pause().stop().destroy();
    }

    /** The stand-in serves on 127.0.0.1; the app, set to it as its custom source, is launched. */
    private void launchAgainstStandIn(String form) throws Exception {
        this.form = form;
        standIn = new CabinStandIn();
        // Started before the app is pointed at it and launched, so it is already serving when the
        // app first connects.
        standIn.start(new File("src/main/assets"), new File(app.getCacheDir(), "ftp"), 21, 50001);
        wifi(true);
        chooseCustomSource("127.0.0.1");
        launch();
    }

    /** The launcher starts SplashActivity; the host then runs the service it starts. */
    private void launch() {
        // setup runs SplashActivity up to resumed. Robolectric only records the service that
        // SplashActivity starts, so it is taken from the recorded intent, checked to be
        // AppService, and then created and started here.
        current = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(AppService.class.getName(), intent.getComponent().getClassName());
        service = Robolectric.buildService(AppService.class, intent).create().startCommand(0, 1);
    }

    /** Waits for the current screen to start {@code cls}, then hands over to it as Android does. */
    private <T extends Activity> T follow(Class<T> cls) throws Exception {
        // Polls the recorded started activities: null means not yet, and an intent for another
        // class fails at once with that class's name.
        Intent next = await("start of " + cls.getSimpleName(), () -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && !cls.getName().equals(i.getComponent().getClassName())) {
                throw new AssertionError("started " + i.getComponent().getClassName() + " instead of " + cls.getSimpleName());
            }
            return i;
        });
        ActivityController<? extends Activity> previous = current;
        // Follows Android's order: the old screen pauses, the new one is created and resumed, then
        // the old one stops, and it is destroyed only if it finished itself.
        previous.pause();
        current = Robolectric.buildActivity(cls, next).setup();
        previous.stop();
        if (previous.get().isFinishing()) previous.destroy();
        // Lets the new screen run its first posted work and frames before the test looks at it.
        idle(500);
        return cls.cast(current.get());
    }

    // --- the user: taps ---

    private void tapContext(String contextId) throws Exception {
        ContextView view = await("context view", () -> find(current.get().getWindow().getDecorView(), ContextView.class));
        // Reads ContextView's private mContexts by reflection and takes the area rectangle for
        // contextId. The rect is in content coordinates, so subtracting the scroll gives view
        // coordinates.
        RectF r = ReflectionHelpers.<Contexts>getField(view, "mContexts").get(contextId).getRectF();
        touch(view, r.centerX() - view.getScrollX(), r.centerY() - view.getScrollY());
        idle(400); // the tap is confirmed once the double-tap time has passed
    }

    /** Clicks the view showing {@code text} (or its nearest clickable parent). */
    private void clickText(String text) throws Exception {
        View v = await(text, () -> findText(current.get().getWindow().getDecorView(), text));
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) v = (View) v.getParent();
        if (!v.isClickable() && v.getParent() instanceof AdapterView) { // a list item
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            // List rows are clicked through the list, with their position and id, so the list's
            // item click listener fires.
            assertTrue(text, list.performItemClick(v, pos, list.getItemIdAtPosition(pos)));
        } else {
            assertTrue(text, v.performClick());
        }
        idle(500);
    }

    private static View findText(View v, String text) {
        // Only a text that is shown and has some part on screen matches; the tree is searched
        // depth first, and the first match wins.
        if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect())
                && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A tap: DOWN and UP at the same point, with the UP 50 ms later in event time.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    // --- waiting and looking ---

    private void idle(long ms) {
        // Advances the main looper's clock by ms, running whatever falls due, then draws a frame
        // so animations move to the new time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        frame();
    }

    /** Runs the main looper in step with real time until {@code s} gives a value (60 s at most). */
    private <T> T await(String what, Supplier<T> s) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        T v;
        // A null or Boolean.FALSE result means keep waiting; any other value, true included, ends
        // the wait and is returned.
        while ((v = s.get()) == null || Boolean.FALSE.equals(v)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // Each round advances the looper by 50 ms and sleeps 50 ms, so looper time and real
            // time move together and other threads get time to answer. The 60 s limit is measured
            // in real time.
            idle(50);
            Thread.sleep(50);
        }
        return v;
    }

    private static View shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown() ? v : null;
    }

    private static <V> V find(View v, Class<V> cls) {
        // v itself is checked first, then its children depth first; the first instance found is
        // returned.
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Writes the current screen as a PNG under start.out, when set. */
    private void snap(String name) throws Exception {
        // Runs even when OUT is null, so a test settles the same way whether or not it writes
        // screenshots.
        idle(400);
        idle(400); // two frames: the first starts the views' animations, the second ends them
        if (OUT == null) return;
        new File(OUT).mkdirs();
        // Files are named from form, shot number and name, for example demo-3-home.png.
        try (FileOutputStream out = new FileOutputStream(new File(OUT, String.format("%s-%d-%s.png", form, ++shot, name)))) {
            frame().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The host draws a frame of the screen at the current time, as the display does; this runs the views' animations. */
    private Bitmap frame() {
        View root = current == null ? null : current.get().getWindow().getDecorView();
        // Before the first layout the decor view has no width, so nothing is drawn.
        if (root == null || root.getWidth() == 0) return null;
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Object info = ReflectionHelpers.getField(root, "mAttachInfo");
        // Sets the drawing time that views read to the current uptime, so animations are drawn as
        // of that moment.
        if (info != null) ReflectionHelpers.setField(info, "mDrawingTime", SystemClock.uptimeMillis());
        // Cleared to transparent so nothing of the previous frame stays under the new one.
        frame.eraseColor(0);
        root.draw(new Canvas(frame));
        return frame;
    }
}
