package com.galtebex.venue.cabinremote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.fragment.GenericLopaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericNodeTypeEntmentOutputViewFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericNodeTypeSettingsDetailFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericNodeTypeSettingsFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericNodeTypeSettingsFragmentTablet;
import com.galtebex.venue.cabinremote.ui.fragment.GenericPanelFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericScreenFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericScreenFragmentTablet;
import com.galtebex.venue.cabinremote.ui.fragment.SeatInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Job 9: generic nodes, their screens, panels of widgets, seat map and setting panels. */
@RunWith(RobolectricTestRunner.class)
public class GenericNodeScreenTest extends HomeScreenTestBase {

    private String title() {
        return ((TextView) shown().getView().findViewById(R.id.tv_actionbar_title)).getText().toString();
    }

    private void back() {
        home.onBackPressed();
        ScreenTestSupport.idle();
    }

    @Test
    public void genericNodeListsScreensPanelsOfWidgetsAndSettings() {
        Fragment screens = ScreenTestSupport.clickMainNode(home, "Cabin");
        assertTrue(screens instanceof GenericScreenFragment);
        assertEquals(Arrays.asList("Lights", "Climate", "Seats", "Systems", "Seat Map", "Shades Map"),
                ScreenTestSupport.itemTexts(screens.getView()));

        ScreenTestSupport.clickItem(screens.getView(), "Lights");
        assertTrue(shown() instanceof GenericPanelFragment);
        assertEquals("Lights", title());
        assertTrue(ScreenTestSupport.itemTexts(shown().getView()).containsAll(Arrays.asList(
                "Forward Lights", "Aft Lights", "Cabin Colour", "Scenes")));
        back();

        ScreenTestSupport.clickItem(shown().getView(), "Seat Map");
        assertTrue(shown() instanceof SeatInfoFragment);
        assertNotNull(shown().getView().findViewById(R.id.seat_mgmt_view));
        back();
        ScreenTestSupport.clickItem(shown().getView(), "Shades Map");
        assertTrue(shown() instanceof GenericLopaFragment);
        assertNotNull(shown().getView().findViewById(R.id.generic_lopa_view));

        // a node of setting panels is reached from the menu drawer
        ScreenTestSupport.clickItem(home.findViewById(R.id.left_nav_menu), "Cabin Settings");
        Fragment settings = shown();
        assertTrue(settings instanceof GenericNodeTypeSettingsFragment);
        assertEquals(Arrays.asList("Preferences", "Displays"), ScreenTestSupport.itemTexts(settings.getView()));
        ScreenTestSupport.clickItem(settings.getView(), "Preferences");
        assertTrue(shown() instanceof GenericNodeTypeSettingsDetailFragment);
        assertTrue(ScreenTestSupport.itemTexts(shown().getView()).containsAll(Arrays.asList(
                "Use cabin settings", "Time format", "Units", "Seat")));
        back();
        ScreenTestSupport.clickItem(shown().getView(), "Displays");
        assertTrue(shown() instanceof GenericNodeTypeEntmentOutputViewFragment);
        assertEquals(Arrays.asList("Forward Monitor"), ScreenTestSupport.itemTexts(shown().getView()));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-mdpi")
    public void tabletShowsScreensBesideTheirPanels() {
        Fragment screens = ScreenTestSupport.clickMainNode(home, "Cabin");
        assertTrue(screens instanceof GenericScreenFragmentTablet);
        // the screen list beside the first screen's panels
        assertTrue(ScreenTestSupport.itemTexts(screens.getView()).containsAll(Arrays.asList("Forward Lights", "Aft Lights")));
        ScreenTestSupport.clickItem(home.findViewById(R.id.left_nav_menu), "Cabin Settings");
        assertTrue(shown() instanceof GenericNodeTypeSettingsFragmentTablet);
        assertTrue(ScreenTestSupport.itemTexts(shown().getView()).containsAll(Arrays.asList(
                "Use cabin settings", "Time format", "Units", "Seat")));
    }
}
