package com.galtebex.venue.cabinremote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.activity.HomeActivity;
import com.galtebex.venue.cabinremote.ui.fragment.OutputDialogFragment;
import com.galtebex.venue.cabinremote.ui.fragment.OutputFragment;
import com.galtebex.venue.cabinremote.ui.fragment.SourcesFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** Job 8: entertainment outputs and sources. */
@RunWith(RobolectricTestRunner.class)
public class EntertainmentScreenTest {
    private ScreenTestSupport s;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        s = new ScreenTestSupport();
        home = s.openHome("SEAT.1A");
    }

    @After
    public void tearDown() {
        s.close();
    }

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
    }

    @Test
    public void outputsListTheirSourcesAndASourceOffersItsOutputs() {
        OutputFragment outputs = (OutputFragment) ScreenTestSupport.clickMainNode(home, "Cabin Entertainment");
        assertTrue(ScreenTestSupport.itemTexts(outputs.getView()).containsAll(Arrays.asList(
                "Forward Monitor", "Aft Monitor", "Forward Speakers", "Aft Speakers")));

        ScreenTestSupport.clickItem(outputs.getView(), "Forward Monitor");
        SourcesFragment sources = (SourcesFragment) shown();
        assertTrue(ScreenTestSupport.itemTexts(sources.getView()).containsAll(Arrays.asList(
                "DVD Player", "Blu-ray Player", "Satellite TV", "Cameras", "CD Player", "XM Radio", "Bluetooth")));

        // a long press on a source offers the outputs it can be sent to
        View dvd = ScreenTestSupport.item(sources.getView(), "DVD Player");
        long t = SystemClock.uptimeMillis();
        dvd.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        OutputDialogFragment dialog = (OutputDialogFragment) home.getSupportFragmentManager().findFragmentByTag("Output");
        assertEquals(Arrays.asList("Forward Monitor", "Forward Speakers", "Aft Monitor", "Aft Speakers"),
                ScreenTestSupport.itemTexts(dialog.getView()));
    }
}
