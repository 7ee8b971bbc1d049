package com.galtebex.venue.cabinremote.ui;

import android.app.Instrumentation;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens home in demo mode before each test of a screen reached from home, and closes it after. */
public abstract class HomeScreenTestBase {
    protected ScreenTestSupport s;
    protected HomeActivity home;

    @Before
    public void openHome() throws Exception {
        s = new ScreenTestSupport();
        home = s.openHome("SEAT.1A");
    }

    @After
    public void closeHome() {
        s.close();
    }

    /** The screen shown in home's fragment container. */
    protected Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
    }

    /** Pauses home, saves its state, ends it and builds home again from the state, as the system does after a configuration change. */
    protected ActivityController<HomeActivity> recreateHome() {
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        Bundle state = new Bundle();
        system.callActivityOnPause(home);
        system.callActivityOnSaveInstanceState(home, state);
        system.callActivityOnStop(home);
        system.callActivityOnDestroy(home);
        return Robolectric.buildActivity(HomeActivity.class, home.getIntent()).create(state).start().postCreate(state).resume();
    }
}
