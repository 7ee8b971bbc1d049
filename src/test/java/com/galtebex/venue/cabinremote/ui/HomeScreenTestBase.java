/*
 * Opens a demo home for context "SEAT.1A" before each test of a subclass and closes everything
 * after, giving tests the support object, the home activity and the screen currently shown.
 */
package com.galtebex.venue.cabinremote.ui;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;

/** Opens home in demo mode before each test of a screen reached from home, and closes it after. */
public abstract class HomeScreenTestBase {
    protected ScreenTestSupport s;
    protected HomeActivity home;

    @Before
    public void openHome() throws Exception {
        s = new ScreenTestSupport();
        // Runs after the ScreenTestSupport constructor has brought the demo to DEMO_INITIALIZED,
        // so context selection and the grant work.
        home = s.openHome("SEAT.1A");
    }

    @After
    public void closeHome() {
        s.close();
    }

    /** The screen shown in home's fragment container. */
    protected Fragment shown() {
        // Null when the container is empty; callers cast and use the result directly.
        return home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
    }
}
