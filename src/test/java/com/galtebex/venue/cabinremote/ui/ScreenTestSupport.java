/*
 * Runs the app's demo start, opens activities through Robolectric controllers and lets tests act
 * on screens as a user would. The constructor pauses frames, clears static state, posts START_DEMO
 * and polls until DEMO_INITIALIZED; openHome then opens context selection, grants a context and
 * opens the home activity the grant started. Static helpers find main nodes and list items by
 * their shown text, click, tap or advance frames, while status and receive feed cabin messages
 * into the cabin proxy. Every opened controller is remembered so close() can tear it down along
 * with the service.
 */
package com.galtebex.venue.cabinremote.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.ResponseMessage;
import com.galtebex.venue.cabinremote.core.AppService;
import com.galtebex.venue.cabinremote.core.AppStatus;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.ui.action.ContextAction;
import com.galtebex.venue.cabinremote.ui.activity.ContextSelectionActivity;
import com.galtebex.venue.cabinremote.ui.activity.HomeActivity;
import com.galtebex.venue.cabinremote.ui.core.ActionManager;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.MainNodeBase;
import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;
import com.galtebex.venue.cabinremote.ui.fragment.ContextFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens screens quickly in demo mode as the app reaches them: AppService's state machine runs
 * START_DEMO (StateUninitialized -> StateDemoUninitialized -> StepDemo -> INIT_DEMO_DONE ->
 * StateDemoInitialized), ContextSelectionActivity grants a context through ContextAction (which
 * sets up CabinDesk and starts HomeActivity), and a node opens by clicking its home grid button.
 * Screens are resumed but not attached to a window, and frames (animations) run only when the test
 * advances the clock (idleFor): an attached home hangs as MSTemperatureLayout1QuickAccess in the
 * quick-access drawer re-lays itself out on every frame, and unattached fragments' slide
 * animations never end. Call close() in @After.
 */
public class ScreenTestSupport {

    /**
     * The application instance that every helper reads its status, proxy and preferences from.
     */
    public final CabinRemote app = (CabinRemote) RuntimeEnvironment.getApplication();
    /**
     * Created as a field initializer, before the constructor posts START_DEMO; close() destroys
     * it.
     */
    public final ServiceController<AppService> service = Robolectric.buildService(AppService.class).create();
    /**
     * Every activity controller opened, in order, so close() can tear each one down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Runs the demo start through AppService and waits for DEMO_INITIALIZED. */
    public ScreenTestSupport() throws InterruptedException {
        // With the Choreographer paused, frame callbacks run only when a test advances the
        // looper's clock.
        ShadowChoreographer.setPaused(true);
        // Statics that outlive a test: ContextAction's last grant, ActionManager's app.
        ReflectionHelpers.setStaticField(ActionManager.class, "mInst", null);
        // Cleared before START_DEMO is posted, so the demo start and the grant see none of an
        // earlier test's values.
        ReflectionHelpers.setStaticField(ContextAction.class, "previousContext", null);
        ReflectionHelpers.setStaticField(ContextAction.class, "previousRole", null);
        EventBus.postCommand(this, CommandEvent.Command.START_DEMO);
        // At most 200 passes with 25 ms sleeps, about five seconds of wall time; each pass drains
        // the main looper so work the state machine posted there runs, and the sleep lets
        // wall-clock time pass for anything else.
        for (int i = 0; i < 200 && app.getAppStatus() != AppStatus.DEMO_INITIALIZED; i++) {
            idle();
            Thread.sleep(25);
        }
        // A status other than DEMO_INITIALIZED after the loop fails setup and names the status
        // reached.
        if (app.getAppStatus() != AppStatus.DEMO_INITIALIZED) {
            throw new AssertionError("demo did not start: " + app.getAppStatus());
        }
    }

    /** The context selection screen as SplashActivity opens it after INIT_DEMO_DONE. */
    public ActivityController<ContextSelectionActivity> openContextSelection(Intent extras) {
        Intent intent = new Intent(app, ContextSelectionActivity.class);
        // Null extras leave the intent as it is.
        if (extras != null) intent.putExtras(extras);
        return open(ContextSelectionActivity.class, intent);
    }

    /** Creates and resumes the activity; it is not attached to a window (see the class comment). */
    public <A extends Activity> ActivityController<A> open(Class<A> type, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(type, intent);
        // Registered before the lifecycle calls, so close() still sees it if one of them throws.
        opened.add(c);
        // The lifecycle stops at resume, and the activity is never made visible in a window.
        c.create().start().postCreate(null).resume();
        idle();
        return c;
    }

    public static ContextFragment contextFragment(Activity activity) {
        // Cast fails if the activity is not a ContextSelectionActivity.
        return (ContextFragment) ((ContextSelectionActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.context_fragment_container);
    }

    /** Asks the seat map's ContextAction for the context (as a tap on its area does). */
    public HomeActivity grant(ContextSelectionActivity selection, String context) {
        // Calls the action the seat map's context view holds; the looper drain then lets the grant
        // finish and start the next activity.
        contextFragment(selection).getContextView().getAction().handleContextAccess(context);
        idle();
        // getNextStartedActivity takes the intent the shadow recorded, so a second call would not
        // see it again.
        Intent next = shadowOf(selection).getNextStartedActivity();
        if (next == null) throw new AssertionError("no screen started for " + context);
        return openHome(next);
    }

    /** Opens HomeActivity with the given intent (CabinDesk must be set up for the active context). */
    public HomeActivity openHome(Intent intent) {
        // get() returns the activity instance the controller drives.
        return open(HomeActivity.class, intent).get();
    }

    /** Context selection, then the grant of the context, then home. */
    public HomeActivity openHome(String context) {
        return grant(openContextSelection(null).get(), context);
    }

    /** The main node of the home grid with the given label (as configured or as shown). */
    public static MainNodeBase mainNode(String label) {
        // The first node in list order whose id or shown text equals the label wins.
        for (NodeKey n : CabinDesk.getInst().getMainNodes().getMainNodesAsList()) {
            MainNodeBase node = (MainNodeBase) n;
            // The label is the receiver of equals, so a node with a null id or text is skipped,
            // not a cause of a throw.
            if (label.equals(node.getId()) || label.equals(node.getText())) return node;
        }
        throw new AssertionError("no main node " + label);
    }

    /** Clicks the node's button on the home grid; returns the fragment then in the home container. */
    public static Fragment clickMainNode(HomeActivity home, String label) {
        // Nodes without a home grid button, such as "Cabin Settings", return null here and fail
        // with a clear message.
        View button = mainNode(label).getMainNodeView();
        if (button == null) throw new AssertionError("main node " + label + " has no home button");
        button.performClick();
        idle();
        // The same lookup as HomeScreenTestBase.shown().
        return home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
    }

    /** A finger's tap at (x, y) of the view; time passes until a gesture detector confirms the single tap. */
    public static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share downTime t, and UP is stamped 50 ms later; both are dispatched at
        // once.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing past the double-tap timeout, with 10 ms of margin, lets a pending single-tap
        // confirmation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));
    }

    /** A line from the cabin system, handed on as CommReaderTask and CommManager do. */
    public void receive(String line) {
        // The line is parsed with Gson into one ResponseMessage, and each message
        // toSingleDataMessageList returns goes to the cabin proxy in order; the looper drain then
        // runs the updates they posted.
        for (ResponseMessage single : new Gson().fromJson(line, ResponseMessage.class).toSingleDataMessageList()) {
            app.getCabinProxy().handleStatusResponse(single);
        }
        idle();
    }

    /** A status line of one widget control. */
    public void status(String devId, String inst, int ctrlId, String value) {
        // For example status("27", "1", 3, "true") builds msg.data with one object: Dev.ID "27",
        // Dev.inst "1", Cntrl.ID "3", value "true" and status "0".
        JsonObject item = new JsonObject();
        item.addProperty("Dev.ID", devId);
        item.addProperty("Dev.inst", inst);
        item.addProperty("Cntrl.ID", String.valueOf(ctrlId));
        item.addProperty("value", value);
        item.addProperty("status", "0");
        // The JsonObject's toString gives its JSON text, which is embedded as the single element
        // of msg.data.
        receive("{\"msg.type\":\"Status\",\"msg.data\":[" + item + "]}");
    }

    /** Every item of every list or grid under root, as its adapter builds it; [adapter view, position, item view]. */
    public static List<Object[]> items(View root) {
        List<Object[]> out = new ArrayList<>();
        // An adapter view with an adapter yields one entry per adapter position and its children
        // are not searched; any other ViewGroup is walked depth-first; other views yield nothing.
        if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) root;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // getView with a null convertView builds a fresh view for every position, so rows
                // off screen are included and the views returned are not the ones on screen.
                out.add(new Object[]{list, i, list.getAdapter().getView(i, null, list)});
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(items(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** The texts the items under root show. */
    public static List<String> itemTexts(View root) {
        List<String> out = new ArrayList<>();
        // An item with no text adds null to the list.
        for (Object[] item : items(root)) out.add(text((View) item[2]));
        return out;
    }

    /** The item under root that shows the text: [adapter view, position, item view]. */
    public static Object[] find(View root, String text) {
        for (Object[] item : items(root)) {
            // Depth-first order decides between items with the same text: the first found wins; a
            // null item text simply does not match.
            if (text.equals(text((View) item[2]))) return item;
        }
        // The failure message lists every item text found under root.
        throw new AssertionError("no item " + text + " in " + itemTexts(root));
    }

    public static View item(View root, String text) {
        return (View) find(root, text)[2];
    }

    /** Taps the item that shows the text: its own click listener, else the list's item click. */
    public static void clickItem(View root, String text) {
        Object[] item = find(root, text);
        // performClick returns false when the view has no click listener; the adapter view's item
        // click then gets the position as both position and id.
        if (!((View) item[2]).performClick()) {
            ((AdapterView<?>) item[0]).performItemClick((View) item[2], (Integer) item[1], (Integer) item[1]);
        }
        // Drains the looper, so a fragment change the click posted is committed on return.
        idle();
    }

    /** The first non-empty text of a view or its children. */
    public static String text(View v) {
        // Only a TextView with text counts; an empty TextView is not a ViewGroup, so it yields
        // null. Children are searched depth-first, so in a row holding an empty icon label and
        // then a title, the title is returned.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = text(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Lets n frames pass; with frames paused an animation advances one frame per frame passed. */
    public static void frames(int n) {
        // Each pass advances the clock by one frame delay, so exactly one paused frame runs per
        // pass; frames(1) runs one.
        for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    public static void idle() {
        // Runs every task already due on the main looper without advancing its clock, so frames
        // and delayed callbacks stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the screens opened here (they leave the event bus) and the service. */
    public void close() {
        for (ActivityController<?> c : opened) {
            // Activities already destroyed are skipped; the rest go through pause, stop and
            // destroy in that order, and the service is destroyed last.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        service.destroy();
    }
}
