/*
 * Walks the Presets node of the demo configuration from rooms to preset types, views and sources.
 * It also opens the cabin-preset popup from the footer of the Settings screen. Each step reads the
 * item texts of the fragment shown in the home container.
 */
package com.galtebex.venue.cabinremote.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;


import com.galtebex.venue.cabinremote.R;
import org.robolectric.util.ReflectionHelpers;
import com.galtebex.venue.cabinremote.ui.HomeScreenTestBase;
import com.galtebex.venue.cabinremote.ui.ScreenTestSupport;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;
import com.galtebex.venue.cabinremote.ui.widget.preset.PresetLayout;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.fragment.PresetTypeFragment;
import com.galtebex.venue.cabinremote.ui.fragment.PresetViewFragment;
import com.galtebex.venue.cabinremote.ui.fragment.RoomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Rooms -> preset types -> preset views -> preset sources, and the cabin-preset popup. */
@RunWith(RobolectricTestRunner.class)
public class PresetsEditScreenTest extends HomeScreenTestBase {

    @Test
    public void roomsTypesViewsAndSources() {
        RoomFragment rooms = (RoomFragment) ScreenTestSupport.clickMainNode(home, "Presets");
        // The demo configuration has exactly one room, "Cabin".
        assertEquals(Arrays.asList("Cabin"), ScreenTestSupport.itemTexts(rooms.getView()));
        // the room has one preset type, which opens by itself
        ScreenTestSupport.clickItem(rooms.getView(), "Cabin");
        // Checks the PresetTypeFragment singleton. The message lists the activity's fragments, so
        // a failure shows where the navigation stopped.
        assertTrue(home.getSupportFragmentManager().getFragments().toString(), PresetTypeFragment.getInst().onlyHasOneChild());
        // Because the type screen passed itself by, the shown fragment is already the list of
        // preset views.
        PresetViewFragment views = (PresetViewFragment) shown();
        assertEquals(Arrays.asList("Day", "Night"), ScreenTestSupport.itemTexts(views.getView()));
        ScreenTestSupport.clickItem(views.getView(), "Day");
        PresetSourceFragment sources = (PresetSourceFragment) shown();
        assertEquals(Arrays.asList("Forward Lights", "Aft Lights"), ScreenTestSupport.itemTexts(sources.getView()));
    }

    @Test
    public void cabinPresetPopupOffersTheCabinPresets() {
        ScreenTestSupport.clickMainNode(home, "Settings");
        // the demo places the cabin presets in the footer's centre
        View footer = shown().getView().findViewById(R.id.linerLayout_footer_center);
        // The preset icon is found by its tag "iv_preset" inside the centre of the footer; the
        // idle afterwards lets the popup show.
        footer.findViewWithTag("iv_preset").performClick();
        ScreenTestSupport.idle();
        // The popup is read from the shown fragment's private field mPresetPopOver through
        // reflection.
        PopOverView popup = ReflectionHelpers.getField(shown(), "mPresetPopOver");
        assertTrue(popup.getPopOverContent() instanceof PresetLayout);
        assertEquals(Arrays.asList("Day", "Night"), ScreenTestSupport.itemTexts(popup.getPopOverContent()));
    }
}
