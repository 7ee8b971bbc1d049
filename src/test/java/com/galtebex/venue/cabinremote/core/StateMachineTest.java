/*
 * Drives AppService's state machine under Robolectric. Each test sets the service's state directly
 * and posts a CommandEvent on EventBus, then waits for the commands the service answers with. The
 * test collects every CommandEvent on the bus, its own posts included, and await scans that list
 * while idling the main looper. Each test ends by checking that both the service state and the
 * app's AppStatus are back at uninitialized.
 */
package com.galtebex.venue.cabinremote.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.ConnectionLostMessage;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** The AppService state machine: a failing step, Wi-Fi lost and a restart while initialized. */
@RunWith(RobolectricTestRunner.class)
public class StateMachineTest {

    /**
     * Holds every command seen on the bus in order, including the ones this test posts itself.
     */
    private final List<CommandEvent> events = new ArrayList<>();
    private CabinRemote app;
    private ServiceController<AppService> controller;
    private AppService service;

    @Subscribe
    public void onCommandEvent(CommandEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        app = (CabinRemote) RuntimeEnvironment.getApplication();
        // create() runs only onCreate. The service is never started, so each test puts it into a
        // state by hand.
        controller = Robolectric.buildService(AppService.class).create();
        service = controller.get();
        EventBus.register(this);
    }

    @After
    public void tearDown() {
        EventBus.unregister(this);
        // Unregisters first, then destroys the service built in setUp.
        controller.destroy();
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 s in all, idling the main looper before each scan
     * so queued work and posts run. It returns the first matching event, even one that arrived
     * before the call. Otherwise it throws an AssertionError naming the command and how many
     * events were seen.
     */
    private CommandEvent await(CommandEvent.Command cmd) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (CommandEvent e : events) {
                if (e.cmd == cmd) return e;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + cmd + " in " + events.size() + " events");
    }

    private void assertUninitialized() {
        // Uses assertSame because the state is compared by identity with the object the service
        // hands out.
        assertSame(service.getStateUninitialized(), service.appState);
        assertEquals(AppStatus.UNINITIALIZED, app.getAppStatus());
    }

    @Test
    public void stepErrorEndsInitializationWithErrorScreen() throws Exception {
        // The custom source of DevPrefActivity hands its announcement to Step2, whose empty
        // configuration version is an error.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("option", "CUSTOM")
                .putString("address", "127.0.0.1").putString("confVersion", "").commit();
        // The service is put into the initializing state before START_INITIALIZING is posted. The
        // expected outcome is INITIALIZING_ERROR, followed by the Wi-Fi lost screen.
        service.setState(service.getStateInitializing());
        EventBus.postCommand(this, CommandEvent.Command.START_INITIALIZING);

        await(CommandEvent.Command.INITIALIZING_ERROR);
        // After the error, the Wi-Fi lost screen must be posted with non-null arguments.
        assertNotNull(await(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN).args);
        assertUninitialized();
    }

    @Test
    public void wifiLostWhileInitializedOffersDemo() throws Exception {
        // Sets both the service state and AppStatus, since the test checks afterwards that both
        // were reset.
        service.setState(service.getStateInitialized());
        app.setAppStatus(AppStatus.INITIALIZED);
        EventBus.postCommand(this, CommandEvent.Command.WIFI_UNAVAILABLE);

        ConnectionLostMessage msg = (ConnectionLostMessage) await(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN).args;
        // Losing Wi-Fi while initialized must set needRunDemo in the message.
        assertTrue(msg.needRunDemo);
        assertUninitialized();
    }

    @Test
    public void restartCleanWhileInitializedStartsInitAgain() throws Exception {
        service.setState(service.getStateInitialized());
        app.setAppStatus(AppStatus.INITIALIZED);
        EventBus.postCommand(this, CommandEvent.Command.RESTART_CLEAN);

        // RESTART_CLEAN in the initialized state must lead to INIT_AGAIN.
        await(CommandEvent.Command.INIT_AGAIN);
        assertUninitialized();
    }
}
