/*
 * Checks home in a demo session for context "SEAT.1A": which main nodes have buttons on the grid,
 * the welcome text, the preset grid and menu sized from CabinDesk, the quick-access drawer
 * opening, and the menu drawer locking when the side bar preference is off. Unlike the other
 * screen tests it creates its own ScreenTestSupport before each test and opens home inside each
 * test.
 */
package com.galtebex.venue.cabinremote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.ui.activity.HomeActivity;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.widget.ExGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home with its main-node grid, extra-node presets and the two drawers. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private ScreenTestSupport s;

    @Before
    public void setUp() throws Exception {
        // The constructor blocks until the demo has initialized, or throws after its polling runs
        // out.
        s = new ScreenTestSupport();
    }

    @After
    public void tearDown() {
        // Destroys the activities and the service opened during the test before the next test
        // starts.
        s.close();
    }

    @Test
    public void homeShowsMainNodesPresetsAndBothDrawers() {
        HomeActivity home = s.openHome("SEAT.1A");

        ViewGroup grid = home.findViewById(R.id.main_node_container);
        for (String node : new String[]{"Map", "Cabin Entertainment", "Personal Audio", "Cabin", "Presets", "Settings"}) {
            // The node label is the assertion message; each listed node's button must be a direct
            // child of the grid container.
            assertSame(node, grid, ScreenTestSupport.mainNode(node).getMainNodeView().getParent());
        }
        // a generic node of setting panels is reached from the settings, not from the grid
        assertNull(ScreenTestSupport.mainNode("Cabin Settings").getMainNodeView());
        // Exactly six children, so the grid holds the six nodes above and nothing more.
        assertEquals(6, grid.getChildCount());
        assertEquals("Welcome aboard", ((TextView) home.findViewById(R.id.main_node_welcome)).getText().toString());

        ExGridView presets = home.findViewById(R.id.home_extra_node_preset_grid);
        // The adapter counts must match CabinDesk's lists, so every configured preset and main
        // node is shown; the next check rules out both being empty.
        assertEquals(CabinDesk.getInst().getExtraNodes().size(), presets.getAdapter().getCount());
        assertTrue(presets.getAdapter().getCount() > 0);

        ListView menu = home.findViewById(R.id.left_nav_menu);
        assertEquals(CabinDesk.getInst().getMainNodes().size(), menu.getAdapter().getCount());

        DrawerLayout drawers = home.findViewById(R.id.drawer_layout);
        assertFalse(drawers.isDrawerOpen(Gravity.RIGHT));
        home.findViewById(R.id.iv_qa_slide_button).performClick();
        ScreenTestSupport.idle();
        // The right drawer must be open once the queued work from the button click has run.
        assertTrue(drawers.isDrawerOpen(Gravity.RIGHT));
        assertEquals("Quick Access", ((TextView) home.findViewById(R.id.txt_quick_access_header)).getText().toString());
        // The quick-access list must hold at least two widgets.
        assertTrue(((ViewGroup) home.findViewById(R.id.quick_widget_list)).getChildCount() >= 2);
    }

    @Test
    public void hiddenSideBarLocksTheMenuDrawerOnToggle() {
        HomeActivity home = s.openHome("SEAT.1A");
        DrawerLayout drawers = home.findViewById(R.id.drawer_layout);
        View menu = home.findViewById(R.id.menu_fragment_container);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawers.getDrawerLockMode(menu));

        // The preference is stored before the toggle command is posted; once the command is
        // handled, the menu drawer must be locked closed.
        s.app.putPrefBoolean("SHOWLEFTSIDEBAR", false);
        EventBus.postCommand(this, CommandEvent.Command.CMD_TOGGEL_LEFT_PANEL);
        ScreenTestSupport.idle();

        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawers.getDrawerLockMode(menu));
    }
}
