/*
 * Drives ContextSelectionActivity under Robolectric through ScreenTestSupport. Each test opens the
 * screen and then taps the seat map, clicks tabs or feeds the server's ACL status. It then checks
 * which activity starts next and which context becomes active. The test registers itself on the
 * EventBus so that onCommandEvent captures the connection-lost overlay, whose message the denied
 * and expired cases read. setUp and tearDown pair registering with unregistering and closing the
 * support. Where AppStatus.INITIALIZED is not set, as in the first test, a tap starts home with no
 * ACL reply.
 */
package com.galtebex.venue.cabinremote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.AppStatus;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.ConnectionLostMessage;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.ui.action.PasswordDialogActivity;
import com.galtebex.venue.cabinremote.ui.activity.ContextSelectionActivity;
import com.galtebex.venue.cabinremote.ui.activity.HomeActivity;
import com.galtebex.venue.cabinremote.ui.fragment.ContextFragment;
import com.galtebex.venue.cabinremote.ui.widget.ContextView;
import com.galtebex.venue.cabinremote.ui.widget.TabControl;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Context selection on the seat map, the server's ACL and password-protected contexts. */
@RunWith(RobolectricTestRunner.class)
public class ContextSelectionScreenTest {
    /**
     * A fresh support is made in setUp. sel is assigned by each test when it opens the screen.
     */
    private ScreenTestSupport s;
    private ContextSelectionActivity sel;
    /**
     * Stays null until a SHOW_WIFI_LOST_SCREEN command arrives, so the tests that read it rely on
     * the screen having raised one.
     */
    private ConnectionLostMessage overlay;

    /**
     * The bus calls this for every CommandEvent while the test is registered. Only
     * SHOW_WIFI_LOST_SCREEN is kept, with its args cast to ConnectionLostMessage, so a later
     * command of that kind overwrites the earlier one.
     */
    @Subscribe
    public void onCommandEvent(CommandEvent e) {
        if (e.cmd == CommandEvent.Command.SHOW_WIFI_LOST_SCREEN) overlay = (ConnectionLostMessage) e.args;
    }

    @Before
    public void setUp() throws Exception {
        s = new ScreenTestSupport();
        // Registering in setUp, before any screen opens, means events raised while the screen
        // opens already reach onCommandEvent.
        EventBus.register(this);
    }

    @After
    public void tearDown() {
        // Unregistering before closing the support leaves the bus with no reference to this test
        // instance for the next test.
        EventBus.unregister(this);
        s.close();
    }

    private ContextFragment fragment() {
        return ScreenTestSupport.contextFragment(sel);
    }

    /** Taps the seat map as a finger does. */
    private void tap(float x, float y) {
        ScreenTestSupport.tap(fragment().getContextView(), x, y);
    }

    /**
     * Takes the first child of the left-bottom tab container as a TabControl and clicks every tab
     * whose label matches; there is no break, so duplicate labels are all clicked. It idles
     * afterwards so the tab switch is applied before the caller asserts.
     */
    private void clickTab(String label) {
        TabControl tabs = (TabControl) ((android.view.ViewGroup) fragment().getView()
                .findViewById(R.id.tab_container_left_bottom)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // A tab with empty text is matched by its tag instead. A null tag never equals the
            // label, so such a tab is skipped.
            if (label.equals(tab.getText().length() > 0 ? tab.getText().toString() : tab.getTag())) tab.performClick();
        }
        ScreenTestSupport.idle();
    }

    private String title() {
        return ((TextView) fragment().getView().findViewById(R.id.tv_actionbar_title)).getText().toString();
    }

    /** The server's ACL (widget 28, control 1) for one context. */
    private void acl(String context, String granted, String denied) {
        // The client id from preferences is the only entry ever put in granted or denied. A null
        // argument leaves that list empty, and any non-null value puts this client in it; the text
        // of that value is ignored.
        String client = s.app.getPrefString("CLIENT_ID");
        // For example, acl("ZONE.Fwd", "granted", null) sends
        // [{"context":"ZONE.Fwd","granted":["<client>"],"denied":[],"in_use":[]}] with the client
        // id in place of <client>.
        s.status("28", "1", 1, "[{\"context\":\"" + context + "\",\"granted\":[" + (granted == null ? "" : "\"" + client + "\"")
                + "],\"denied\":[" + (denied == null ? "" : "\"" + client + "\"") + "],\"in_use\":[]}]");
    }

    private void assertHomeStartedFor(String context) {
        // Consumes the next started intent, so call this once per expected start. If nothing was
        // started, next is null and getComponent throws.
        Intent next = shadowOf(sel).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Checks the context manager's active context too, so the selection must have been
        // applied, not just home launched.
        assertEquals(context, s.app.getCabinProxy().getContextManager().getActiveContext());
    }

    @Test
    public void seatMapListsZonesAndSeatsAndATapEntersTheDemo() {
        sel = s.openContextSelection(null).get();
        assertEquals("Select a zone", title());
        clickTab("Seats");
        assertEquals("Select a seat", title());

        // The point (40, 40) on the Seats tab's map lands on SEAT.1A, which is both stored under
        // KEY and made active.
        tap(40, 40);

        assertEquals("SEAT.1A", s.app.getPrefString(ContextSelectionActivity.KEY));
        assertHomeStartedFor("SEAT.1A");
    }

    @Test
    public void zoneRequestWaitsForTheServerAclGrant() {
        s.app.setAppStatus(AppStatus.INITIALIZED);
        sel = s.openContextSelection(null).get();
        // The first ACL lists nobody for ZONE.Fwd, so the tap at (80, 50) on that zone can only
        // send a request.
        acl("ZONE.Fwd", null, null);

        tap(80, 50);
        assertNull(shadowOf(sel).getNextStartedActivity());
        // A later ACL that grants this client completes the pending request and starts home with
        // no further tap.
        acl("ZONE.Fwd", "granted", null);

        assertHomeStartedFor("ZONE.Fwd");
    }

    @Test
    public void deniedRequestShowsTheRejectedMessage() {
        s.app.setAppStatus(AppStatus.INITIALIZED);
        sel = s.openContextSelection(null).get();
        acl("ZONE.Fwd", null, null);
        tap(80, 50);

        // Denying the pending request shows the overlay with a rejection message and a restart
        // button, and home is not started.
        acl("ZONE.Fwd", null, "denied");

        assertNull(shadowOf(sel).getNextStartedActivity());
        assertTrue(overlay.message, overlay.message.endsWith(" was rejected."));
        assertTrue(overlay.needRestartBtn);
    }

    @Test
    public void unansweredRequestShowsWaitThenExpires() {
        s.app.setAppStatus(AppStatus.INITIALIZED);
        sel = s.openContextSelection(null).get();
        acl("ZONE.Fwd", null, null);
        tap(80, 50);

        // Half a second of main-looper time brings the waiting message. The two minutes after it
        // pass the request's expiry, and the overlay field then holds the expiry message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Requesting access to Forward Cabin...", overlay.message);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("The request for Forward Cabin expired.", overlay.message);
        assertNull(shadowOf(sel).getNextStartedActivity());
    }

    @Test
    public void storedSeatIsGrantedWithoutAsking() {
        // A seat already stored under KEY is taken as soon as the screen opens, without a tap or
        // an ACL reply.
        s.app.putPrefString(ContextSelectionActivity.KEY, "SEAT.1B");
        sel = s.openContextSelection(null).get();

        assertHomeStartedFor("SEAT.1B");
    }

    @Test
    public void changeRequestFromHomeOffersCancelAndBackReturnsHome() {
        // CHANGE_CONTEXT_REQUEST true with FIRST_CONTEXT_REQUEST false opens selection as a change
        // from home. In that mode the action bar's right text is visible for cancelling.
        Intent change = new Intent();
        change.putExtra(ContextSelectionActivity.CHANGE_CONTEXT_REQUEST, true);
        change.putExtra(ContextSelectionActivity.FIRST_CONTEXT_REQUEST, false);
        sel = s.openContextSelection(change).get();
        TextView cancel = fragment().getView().findViewById(R.id.tv_actionbar_right);
        assertEquals(android.view.View.VISIBLE, cancel.getVisibility());

        // Back starts home again and finishes the selection screen instead of leaving it on the
        // stack.
        sel.onBackPressed();

        assertEquals(HomeActivity.class.getName(), shadowOf(sel).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sel.isFinishing());
    }

    @Test
    public void passwordContextAsksForThePasswordAndSendsIt() {
        s.app.setAppStatus(AppStatus.INITIALIZED);
        sel = s.openContextSelection(null).get();
        acl("ZONE.Aft", null, null);

        // The point (230, 50) hits ZONE.Aft, which opens the password dialog before any request.
        // The dialog intent carries the context as AUTH_CONTEXT.
        tap(230, 50);
        Intent ask = shadowOf(sel).getNextStartedActivity();
        assertEquals(PasswordDialogActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("ZONE.Aft", ask.getStringExtra(PasswordDialogActivity.AUTH_CONTEXT));

        // The dialog is built from the same intent, so it sees the same AUTH_CONTEXT.
        PasswordDialogActivity dialog = Robolectric.buildActivity(PasswordDialogActivity.class, ask).setup().get();
        assertEquals("Enter the password:", ((TextView) dialog.findViewById(R.id.password_label)).getText().toString());
        ((TextView) dialog.findViewById(R.id.password_entry)).setText("1234");
        dialog.findViewById(R.id.password_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // Robolectric does not pass results between activities, so the dialog's result is handed
        // to sel by hand with the original intent. The idle that follows lets sel act on it before
        // the grant arrives.
        shadowOf(sel).receiveResult(ask, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        ScreenTestSupport.idle();
        acl("ZONE.Aft", "granted", null);

        assertHomeStartedFor("ZONE.Aft");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void seatMapCountsTheSeatImageItDrewAsLoaded() {
        s.app.setAppStatus(AppStatus.INITIALIZED);
        sel = s.openContextSelection(null).get();
        clickTab("Seats");
        ContextView map = fragment().getContextView();
        // Native graphics makes drawing real. The map is measured, laid out and drawn into a 480 x
        // 400 bitmap so that its seat image is loaded during the draw.
        map.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 480, 400);
        map.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));
        assertTrue(map.wasImageLoaded("seat_vip"));
    }
}
