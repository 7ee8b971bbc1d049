/*
 * Opens the Map node from the home screen and checks what it shows. The node has a button panel
 * with a map-mode button and, in some cases, a map-app launch button, plus a flight-info panel
 * whose values come from a status fed through the shared support object. The tests check the
 * flight info on a full-screen layout, the map-mode popover, the button panel when the map app is
 * unpaid, and that the Map fragment survives a recreation of home. The purchase state is a static
 * value on CabinRemote, so it is reset after every test.
 */
package com.galtebex.venue.cabinremote.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.AppStatus;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.init.AirshowDiscoveryListener;
import com.galtebex.venue.cabinremote.ui.HomeScreenTestBase;
import com.galtebex.venue.cabinremote.ui.ScreenTestSupport;
import com.galtebex.venue.cabinremote.ui.activity.HomeActivity;
import com.galtebex.venue.cabinremote.ui.fragment.MapNodePanelFragment;
import com.galtebex.venue.cabinremote.ui.fragment.MapNodeScreenFragment;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;
import com.galtebex.venue.cabinremote.ui.widget.mapmode.MapModesLayout1;
import com.galtebex.venue.cabinremote.ui.widget.flightdata.FlightDataLayoutBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The map node with its map modes, flight information and map-app launch buttons. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest extends HomeScreenTestBase {
    @After
    public void resetPurchaseState() {
        // The unpaid test sets this static state, so it is put back to UNKNOWN here to keep it
        // from leaking into later tests.
        CabinRemote.setAirshowPurchaseState(AirshowDiscoveryListener.PurchaseState.UNKNOWN);
    }

    @Test
    public void mapNodeShowsModesFlightInfoAndLaunchButton() {
        MapNodeScreenFragment map = (MapNodeScreenFragment) ScreenTestSupport.clickMainNode(home, "Map");
        ViewGroup buttons = map.getView().findViewById(R.id.mapnode_panel_container);
        // in demo mode the map-app button shows beside the map-mode button
        assertEquals("Map\nModes", ScreenTestSupport.text(buttons.getChildAt(0)));
        assertEquals("Map\nApp", ScreenTestSupport.text(buttons.getChildAt(1)));

        ViewGroup flight = map.getView().findViewById(R.id.flightinfo_panel_container);
        assertTrue(flight.getChildAt(0) instanceof FlightDataLayoutBase);
        // TSD is 137 minutes, which is 2 h 17 min, so the departure field below is expected to
        // read "02:17".
        s.status("75", "1", 291, "{\"response\":[{\"results\":{\"TSD\":\"137|MIN\",\"TTD\":\"65|MIN\"}}]}");
        assertTrue(((TextView) flight.findViewById(R.id.fdDepartInfo)).getText().toString().contains("02:17"));
        // laid out on the phone's screen, both buttons and the flight values take room
        DisplayMetrics screen = home.getResources().getDisplayMetrics();
        // Measuring and laying out at exactly the screen's pixel size makes the width and height
        // checks below test the layout against the phone's real dimensions.
        map.getView().measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        map.getView().layout(0, 0, screen.widthPixels, screen.heightPixels);
        // A right edge within the panel's width means the launch button fits beside the map-mode
        // button and is not pushed past the container.
        assertTrue(buttons.getChildAt(1).getWidth() > 0 && buttons.getChildAt(1).getRight() <= buttons.getWidth());
        assertTrue(flight.findViewById(R.id.fdDepartInfo).getHeight() > 0);

        buttons.getChildAt(1).performClick();
        // The shadow keeps the intents started through the application, so this is the intent the
        // launch click fired: the store page of the map app.
        Intent launch = shadowOf(s.app).getNextStartedActivity();
        assertNotNull(launch);
        assertEquals("market://details?id=com.galtebex.airshow3", launch.getDataString());
    }

    @Test
    public void mapModeButtonOpensTheMapModes() {
        MapNodeScreenFragment map = (MapNodeScreenFragment) ScreenTestSupport.clickMainNode(home, "Map");
        ((ViewGroup) map.getView().findViewById(R.id.mapnode_panel_container)).getChildAt(0).performClick();
        // Runs the posted work so the popover the click opened is in place before it is read.
        ScreenTestSupport.idle();
        PopOverView modes = MapNodePanelFragment.getInstance().getPopOverView();
        assertTrue(modes.getPopOverContent() instanceof MapModesLayout1);
        assertTrue(ScreenTestSupport.itemTexts(modes.getPopOverContent()).containsAll(Arrays.asList("North up", "Total Route")));
    }

    @Test
    public void launchButtonStaysUnavailableWhileUnpaid() {
        // connected (not demo) and the map app not purchased
        CabinRemote.setAirshowPurchaseState(AirshowDiscoveryListener.PurchaseState.NOT_PURCHASED);
        // The INITIALIZED status leaves demo mode, and together with NOT_PURCHASED the panel keeps
        // only its map-mode button.
        s.app.setAppStatus(AppStatus.INITIALIZED);
        MapNodeScreenFragment map = (MapNodeScreenFragment) ScreenTestSupport.clickMainNode(home, "Map");
        ViewGroup buttons = map.getView().findViewById(R.id.mapnode_panel_container);
        assertEquals(1, buttons.getChildCount());
        assertEquals("Map\nModes", ScreenTestSupport.text(buttons.getChildAt(0)));
    }

    @Test
    public void mapScreenComesBackWhenTheSystemRecreatesHome() {
        ScreenTestSupport.clickMainNode(home, "Map");
        ActivityController<HomeActivity> again = recreateHome();
        // The recreated activity's fragment manager must restore the Map fragment into the home
        // container without a new click.
        assertTrue(again.get().getSupportFragmentManager().findFragmentById(R.id.home_fragment_container) instanceof MapNodeScreenFragment);
        // The recreated controller is taken through pause, stop and destroy so it ends with the
        // test.
        again.pause().stop().destroy();
    }
}
