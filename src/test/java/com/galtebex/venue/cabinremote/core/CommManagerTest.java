/*
 * Exercises CommManager against a real ServerSocket bound to loopback on a free port, with the app
 * settings pointed at that port before the manager is built. The test subscribes itself to
 * EventBus and collects ReceivedStatusEvent and ReceivedErrorEvent objects in arrival order. Each
 * test plays the server by hand: it accepts the connection, then reads the lines the client writes
 * or writes JSON lines back. tearDown unregisters, cleans up the manager and closes the server,
 * even when a test has already closed it or cleaned up.
 */
package com.galtebex.venue.cabinremote.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtebex.venue.cabinremote.comm.CommManager;
import com.galtebex.venue.cabinremote.comm.message.ErrorStatus;
import com.galtebex.venue.cabinremote.comm.message.request.RequestFactory;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedErrorEvent;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** CommManager against a plain socket server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class CommManagerTest {

    /**
     * Filled by the two subscribers below. statusEntriesAndErrorsAreRouted waits on its size while
     * idling the main looper.
     */
    private final List<Object> events = new ArrayList<>();
    private CommManager comm;
    private ServerSocket server;

    @Subscribe
    public void onStatus(ReceivedStatusEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onError(ReceivedErrorEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        CabinRemote app = (CabinRemote) RuntimeEnvironment.getApplication();
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        // The 20 s accept timeout turns a client that never connects into a failed test instead of
        // a hang.
        server.setSoTimeout(20000);
        // Points the app's server setting at this socket before the manager is created, so init
        // connects here.
        app.getAppSettings().setServerToConnect("127.0.0.1", server.getLocalPort());
        comm = new CommManager(app, app.getCabinProxy());
        EventBus.register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.unregister(this);
        comm.cleanup();
        server.close();
    }

    private static BufferedReader reader(Socket peer) throws Exception {
        return new BufferedReader(new InputStreamReader(peer.getInputStream()));
    }

    @Test
    public void initFailsQuietlyWithoutServer() throws Exception {
        server.close();
        // With the server closed, init reports false. Sending and cleaning up afterwards must not
        // throw, which is what "quietly" means here.
        assertFalse(comm.init());
        comm.sendRequest(RequestFactory.newQueryRequest("5", "1", "3"));
        comm.cleanup();
    }

    @Test
    public void requestsSentWhileDisconnectedAreDropped() throws Exception {
        // This Control request is sent before init, while there is no connection. The loop below
        // proves it never reaches the server.
        comm.sendRequest(RequestFactory.newControlRequest("5", "1", "2", "on", null));
        assertTrue(comm.init());
        BufferedReader in = reader(server.accept());
        // The first line the client writes after connecting is a Connection message.
        assertTrue(in.readLine().contains("\"msg.type\":\"Connection\""));
        comm.sendRequest(RequestFactory.newQueryRequest("5", "1", "3"));
        String line;
        // Reads until the Query line arrives; a Control line seen before it would be the dropped
        // request and fails the test. If the stream ends first, readLine returns null and the
        // contains call throws.
        while (!(line = in.readLine()).contains("\"Query\"")) {
            assertFalse(line, line.contains("\"Control\""));
        }
    }

    @Test
    public void statusEntriesAndErrorsAreRouted() throws Exception {
        assertTrue(comm.init());
        PrintWriter out = new PrintWriter(server.accept().getOutputStream(), true);
        // One Status message with two entries should give two ReceivedStatusEvents, one per entry,
        // and the ErrorMsg below a third event.
        out.println("{\"msg.type\":\"Status\",\"msg.data\":["
                + "{\"Dev.ID\":\"5\",\"Dev.inst\":\"1\",\"Cntrl.ID\":\"2\",\"value\":\"a\",\"status\":\"0\"},"
                + "{\"Dev.ID\":\"5\",\"Dev.inst\":\"2\",\"Cntrl.ID\":\"2\",\"value\":\"b\",\"status\":\"0\"}]}");
        out.println("{\"msg.type\":\"ErrorMsg\",\"msg.data\":[{\"Dev.ID\":\"5\",\"Dev.inst\":\"1\",\"Cntrl.ID\":\"2\",\"status\":\"3\"}]}");
        // Polls up to 100 times at 50 ms, about 5 s in all. It idles the main looper each time so
        // posted events get delivered, and stops once three have arrived.
        for (int i = 0; i < 100 && events.size() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, events.size());
        assertEquals("a", ((ReceivedStatusEvent) events.get(0)).response.getValue());
        assertEquals("2", ((ReceivedStatusEvent) events.get(1)).response.getInstanceId());
        // Status "3" in the error entry is expected to map to ErrorStatus.DEVICE_BUSY.
        assertEquals(ErrorStatus.DEVICE_BUSY, ((ReceivedErrorEvent) events.get(2)).response.getErrorStatus());
    }

    @Test
    public void reconnectsAfterServerDropsConnection() throws Exception {
        assertTrue(comm.init());
        Socket first = server.accept();
        // Reads the Connection line before closing, so the drop comes after a completed handshake.
        reader(first).readLine();
        first.close();
        // A second accept that receives a fresh Connection line shows the manager reconnected
        // without being told to.
        assertTrue(reader(server.accept()).readLine().contains("\"msg.type\":\"Connection\""));
    }
}
