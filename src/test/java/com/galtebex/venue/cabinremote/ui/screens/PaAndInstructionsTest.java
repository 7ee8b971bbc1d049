/*
 * Opens the home activity for "SEAT.1A" itself, not through HomeScreenTestBase, after clearing two
 * app-wide singletons. One test drives the PA status 100/1/71 with overlay permission denied and
 * counts the permission dialogs. The other opens Instructions from Settings → Support and watches
 * a window be added to, and later removed from, the window manager.
 */
package com.galtebex.venue.cabinremote.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.CoachMarkManager;
import com.galtebex.venue.cabinremote.ui.PAHandler;
import com.galtebex.venue.cabinremote.ui.ScreenTestSupport;
import com.galtebex.venue.cabinremote.ui.activity.HomeActivity;
import com.galtebex.venue.cabinremote.ui.showcase.ShowcaseView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The PA overlay's permission prompt (system status 100/71; AppStartTest shows the overlay) and the on-screen instructions. */
@RunWith(RobolectricTestRunner.class)
public class PaAndInstructionsTest {
    private ScreenTestSupport s;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // both are app-wide singletons that would keep an earlier test's application
        ReflectionHelpers.setStaticField(PAHandler.class, "mPAHandler", null);
        CoachMarkManager.removeCoachMarkInstance();
        s = new ScreenTestSupport();
        home = s.openHome("SEAT.1A");
    }

    @After
    public void tearDown() {
        s.close();
    }

    private androidx.fragment.app.Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
    }

    private List<View> overlays() {
        // The window-manager shadow lists every view added as a window, so both the PA overlay and
        // the coach marks are looked for there.
        ShadowWindowManagerImpl wm = Shadow.extract(s.app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    @Test
    public void withoutOverlayPermissionPaAsksOncePerAnnouncement() {
        // Without overlay permission, a PA-on status must raise a permission dialog instead of
        // drawing the overlay.
        ShadowSettings.setCanDrawOverlays(false);
        ScreenTestSupport.clickMainNode(home, "Cabin Entertainment");
        s.status("100", "1", 71, "1");
        // A second "1" while the announcement is still on counts as the same announcement, so only
        // one dialog must have been shown.
        s.status("100", "1", 71, "1");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // No window may hold the PA message view, which proves the overlay was not drawn.
        for (View window : overlays()) assertNull(window.findViewById(R.id.tv_pa_message));
        // "0" ends the announcement, so the following "1" starts a new one and brings a second
        // dialog, for a total of 2.
        s.status("100", "1", 71, "0");
        s.status("100", "1", 71, "1");
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void instructionsAskedForInSettingsShowOverTheScreenUntilTouched() {
        ShadowSettings.setCanDrawOverlays(true);
        // Windows that already exist are counted first. The coach marks must be the one new
        // window, at index before.
        int before = overlays().size();
        ScreenTestSupport.clickMainNode(home, "Settings");
        ScreenTestSupport.clickItem(shown().getView(), "Support");
        ScreenTestSupport.clickItem(shown().getView(), "Instructions");
        assertEquals(before + 1, overlays().size());
        View marks = overlays().get(before);
        ShowcaseView showcase = (ShowcaseView) ((android.view.ViewGroup) marks).getChildAt(0);
        assertEquals(View.VISIBLE, showcase.getVisibility());
        // A single ACTION_UP on the marks window dismisses it. The 20 frames let the removal run
        // before the window count is checked again.
        marks.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ScreenTestSupport.frames(20);
        assertEquals(before, overlays().size());
    }
}
