/*
 * Drives the Settings node through the home activity. It covers the Settings and Support screens,
 * the setting rows and their stored preferences, the long-press path from Logs to device details,
 * Keep awake and Restore, the health screen under the Cabin Settings diagnostics, the seat-role
 * popover, and the tablet two-pane layout. Rows are found by their text through ScreenTestSupport.
 * Preferences are read back from the app to prove that a tap was saved.
 */
package com.galtebex.venue.cabinremote.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.KeepAwakeManager;
import com.galtebex.venue.cabinremote.ui.HomeScreenTestBase;
import com.galtebex.venue.cabinremote.ui.ScreenTestSupport;
import com.galtebex.venue.cabinremote.ui.fragment.CabinRemoteHealthFragment;
import com.galtebex.venue.cabinremote.ui.fragment.DeviceDetailsFragment;
import com.galtebex.venue.cabinremote.ui.fragment.LogFragment;
import com.galtebex.venue.cabinremote.ui.fragment.LogFragmentTablet;
import com.galtebex.venue.cabinremote.ui.fragment.SettingsDetailFragment;
import com.galtebex.venue.cabinremote.ui.fragment.SettingsFragment;
import com.galtebex.venue.cabinremote.ui.fragment.SettingsFragmentTablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Locale;

/** The settings node, its setting rows, device details and health. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest extends HomeScreenTestBase {

    /**
     * Reads the value text of a setting row from its tv_setting_value view.
     */
    private static String value(View row) {
        return ((TextView) row.findViewById(R.id.tv_setting_value)).getText().toString();
    }

    @Test
    public void settingsNodeScreensRowsAndLogs() {
        SettingsFragment screens = (SettingsFragment) ScreenTestSupport.clickMainNode(home, "Settings");
        assertTrue(ScreenTestSupport.itemTexts(screens.getView()).containsAll(Arrays.asList("Settings", "Support")));

        ScreenTestSupport.clickItem(screens.getView(), "Settings");
        View detail = ((SettingsDetailFragment) shown()).getView();
        assertTrue(ScreenTestSupport.itemTexts(detail).containsAll(Arrays.asList(
                "Keep awake", "Side bar", "Startup details", "Units", "Time format", "Seat")));
        // The Seat row names the seat that the home screen was opened on.
        assertEquals("Seat 1A", value(ScreenTestSupport.item(detail, "Seat")));

        View startup = ScreenTestSupport.item(detail, "Startup details").findViewById(R.id.tb_setting_switch);
        // The starting value is read first, because the test does not fix it. The check is only
        // that the tap inverts the stored preference.
        boolean was = s.app.getPrefBoolean("SHOW_STARTUP_DETAILS", false);
        startup.performClick();
        assertEquals(!was, s.app.getPrefBoolean("SHOW_STARTUP_DETAILS", false));

        // Tapping the Units row must change its shown value. The test checks only that the value
        // differs, not which unit it becomes.
        String unit = value(ScreenTestSupport.item(detail, "Units"));
        ScreenTestSupport.clickItem(detail, "Units");
        assertNotEquals(unit, value(ScreenTestSupport.item(detail, "Units")));

        // Going back returns to the list of screens, where Support is tapped next.
        home.onBackPressed();
        ScreenTestSupport.idle();
        ScreenTestSupport.clickItem(((SettingsFragment) shown()).getView(), "Support");
        View support = shown().getView();
        View logs = ScreenTestSupport.item(support, "Logs");
        // A long press, sent through the listener the shadow recorded on the Logs row, opens
        // device details instead of the log. A normal click on the same row, after going back,
        // opens LogFragment.
        shadowOf(logs).getOnLongClickListener().onLongClick(logs);
        ScreenTestSupport.idle();
        assertTrue(shown() instanceof DeviceDetailsFragment);
        assertFalse(ScreenTestSupport.itemTexts(shown().getView()).isEmpty());

        home.onBackPressed();
        ScreenTestSupport.idle();
        ScreenTestSupport.clickItem(shown().getView(), "Logs");
        assertTrue(shown() instanceof LogFragment);
    }

    @Test
    public void deviceDetailsOpenWhereTheDecimalSeparatorIsAComma() {
        // The default locale is JVM-wide, so it is restored in finally. Under the German locale
        // the decimal separator is a comma, and the details screen must still open.
        Locale was = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            ScreenTestSupport.clickMainNode(home, "Settings");
            ScreenTestSupport.clickItem(shown().getView(), "Support");
            View logs = ScreenTestSupport.item(shown().getView(), "Logs");
            shadowOf(logs).getOnLongClickListener().onLongClick(logs);
            ScreenTestSupport.idle();
            assertTrue(shown() instanceof DeviceDetailsFragment);
        } finally {
            Locale.setDefault(was);
        }
    }

    private static boolean switchOn(View screen, String row) {
        // Reads whether the row's CabinSwitch is checked.
        return ((CabinSwitch) ScreenTestSupport.item(screen, row).findViewById(R.id.tb_setting_switch)).isChecked();
    }

    @Test
    public void keepAwakeKeepsTheScreenOnUntilRestore() {
        ScreenTestSupport.clickMainNode(home, "Settings");
        ScreenTestSupport.clickItem(shown().getView(), "Settings");
        View settings = shown().getView();
        // A click toggles the switch, so it is clicked only when it is off. This leaves it on
        // whatever the stored starting state was.
        if (!switchOn(settings, "Keep awake")) {
            ScreenTestSupport.item(settings, "Keep awake").findViewById(R.id.tb_setting_switch).performClick();
        }
        // FLAG_KEEP_SCREEN_ON on the activity's window shows that the setting reached the window.
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(switchOn(settings, "Keep awake"));

        home.onBackPressed();
        ScreenTestSupport.idle();
        ScreenTestSupport.clickItem(shown().getView(), "Support");
        // After Restore, the manager must no longer keep the screen awake, and both the
        // "keep_screen_on" and "SHOW_STARTUP_DETAILS" preferences must read false.
        ScreenTestSupport.clickItem(shown().getView(), "Restore");
        // the Keep awake row (and the next start) read the manager and the saved state
        assertFalse(KeepAwakeManager.getInst().isAwake());
        assertFalse(s.app.getPrefBoolean("keep_screen_on", false));
        assertFalse(s.app.getPrefBoolean("SHOW_STARTUP_DETAILS", false));
    }

    @Test
    public void healthOpensFromTheDiagnosticsOfTheCabinSettings() {
        // Cabin Settings opens from the left navigation menu, not from a main node.
        ScreenTestSupport.clickItem(home.findViewById(R.id.left_nav_menu), "Cabin Settings");
        ScreenTestSupport.clickItem(shown().getView(), "Preferences");
        View diagnostics = ScreenTestSupport.item(shown().getView(), "Diagnostics");
        // The health screen opens from the tv_sub_menu_3 view of the Diagnostics row, not from a
        // tap on the row itself.
        diagnostics.findViewById(R.id.tv_sub_menu_3).performClick();
        ScreenTestSupport.idle();
        assertTrue(shown() instanceof CabinRemoteHealthFragment);
        ViewGroup stats = shown().getView().findViewById(R.id.stats_table_layout);
        // The first row of the stats table must be the Widget_Header string.
        assertEquals(s.app.getString(R.string.Widget_Header), ScreenTestSupport.text(stats.getChildAt(0)));
    }

    /** Taps the "Seat" row of the shown settings; the content of the popover it opens, or null. */
    private View seatRolePopover() {
        // The latest popup is compared by identity before and after the tap. If it is the same
        // object, the tap opened nothing, and the method returns null.
        PopupWindow before = shadowOf(s.app).getLatestPopupWindow();
        ScreenTestSupport.clickItem(shown().getView(), "Seat");
        PopupWindow pop = shadowOf(s.app).getLatestPopupWindow();
        return pop == before ? null : pop.getContentView();
    }

    private static int mark(View roles, String role) {
        // Returns the visibility of the role row's selection mark: VISIBLE when the row is the
        // active role, otherwise INVISIBLE.
        return ScreenTestSupport.item(roles, role).findViewById(R.id.iv_right_selection).getVisibility();
    }

    @Test
    public void seatRoleSettingInAZoneAndOnASeatWithAndWithoutRole() {
        // a zone has no roles: the setting opens nothing
        home = s.openHome("ZONE.Fwd");
        ScreenTestSupport.clickItem(home.findViewById(R.id.left_nav_menu), "Cabin Settings");
        ScreenTestSupport.clickItem(shown().getView(), "Preferences");
        assertNull(seatRolePopover());

        // the cabin has not reported the seat's role: none marked; a pick takes the role, then marked
        home = s.openHome("SEAT.1A");
        ScreenTestSupport.clickItem(home.findViewById(R.id.left_nav_menu), "Cabin Settings");
        ScreenTestSupport.clickItem(shown().getView(), "Preferences");
        View roles = seatRolePopover();
        // No role is marked until one is picked. Picking VIP makes it the active sub-context of
        // the active context, and the reopened popover then marks VIP but not Std.
        assertEquals(View.INVISIBLE, mark(roles, "VIP"));
        ScreenTestSupport.clickItem(roles, "VIP");
        assertEquals("VIP", s.app.getCabinProxy().getContextManager().getActiveContextInfo().getActiveSubContext().getId());
        roles = seatRolePopover();
        assertEquals(View.VISIBLE, mark(roles, "VIP"));
        assertEquals(View.INVISIBLE, mark(roles, "Std"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletShowsScreensBesideTheirSettingsAndLogsInThePanel() {
        SettingsFragmentTablet settings = (SettingsFragmentTablet) ScreenTestSupport.clickMainNode(home, "Settings");
        View nav = settings.getView().findViewById(R.id.settings_screen_list);
        // the screens as icons beside the first screen's settings
        assertEquals(2, ScreenTestSupport.items(nav).size());
        assertTrue(ScreenTestSupport.itemTexts(panel(settings)).contains("Keep awake"));

        Object[] support = ScreenTestSupport.items(nav).get(1);
        ((ListView) nav).performItemClick((View) support[2], 1, 1);
        ScreenTestSupport.idle();
        ScreenTestSupport.clickItem(panel(settings), "Logs");
        assertTrue(shown() instanceof LogFragmentTablet);
    }

    /** The child screen shown in the settings panel (placed through the activity's fragments). */
    private static View panel(Fragment parent) {
        // Uses the activity's fragment manager, not a child manager, because the panel's fragment
        // is placed there.
        return parent.getFragmentManager().findFragmentById(R.id.settings_panel).getView();
    }
}
