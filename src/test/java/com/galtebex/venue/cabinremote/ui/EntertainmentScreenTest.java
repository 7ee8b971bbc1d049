/*
 * Walks home's entertainment screens from the main nodes: outputs to sources, sources to stacks
 * and widgets, the media panel, and the LOPA headset and camera maps. Each test starts from the
 * home opened by HomeScreenTestBase and clicks through items with ScreenTestSupport. It reads the
 * fragment in home's container through shown(), or the dialog found by the tag "Output". Cabin
 * status replies from s.status feed the screens, such as the monitor map's address and the AV
 * mapping. Two tests rebuild home with recreateHome, check that the shown panel or stack survives,
 * and then wind the rebuilt controller down themselves.
 */
package com.galtebex.venue.cabinremote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.activity.HomeActivity;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.Sources;
import com.galtebex.venue.cabinremote.ui.fragment.MediaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.OutputDialogFragment;
import com.galtebex.venue.cabinremote.ui.fragment.OutputFragment;
import com.galtebex.venue.cabinremote.ui.fragment.OutputLopaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.SourcesFragment;
import com.galtebex.venue.cabinremote.ui.fragment.SourcesLopaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.StackedFragment;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;
import com.galtebex.venue.cabinremote.ui.widget.bluetooth.BluetoothLayout1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Entertainment outputs, sources, stacks, the media panel and the LOPA screens. */
@RunWith(RobolectricTestRunner.class)
public class EntertainmentScreenTest extends HomeScreenTestBase {

    @Test
    public void outputsListTheirSourcesAndASourceOffersItsOutputs() {
        OutputFragment outputs = (OutputFragment) ScreenTestSupport.clickMainNode(home, "Cabin Entertainment");
        assertTrue(ScreenTestSupport.itemTexts(outputs.getView()).containsAll(Arrays.asList(
                "Forward Monitor", "Aft Monitor", "Forward Speakers", "Aft Speakers")));

        // Clicking an output replaces the container with that output's sources list.
        ScreenTestSupport.clickItem(outputs.getView(), "Forward Monitor");
        SourcesFragment sources = (SourcesFragment) shown();
        assertTrue(ScreenTestSupport.itemTexts(sources.getView()).containsAll(Arrays.asList(
                "DVD Player", "Blu-ray Player", "Satellite TV", "Cameras", "CD Player", "XM Radio", "Bluetooths")));

        // a long press on a source offers the outputs it can be sent to
        View dvd = ScreenTestSupport.item(sources.getView(), "DVD Player");
        // The event time is taken from uptimeMillis so the press starts now on the looper's clock.
        // Only ACTION_DOWN is sent, with no ACTION_UP, so the press stays held.
        long t = SystemClock.uptimeMillis();
        dvd.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing 100 ms past the long-press timeout fires the long press, which adds the output
        // dialog under the tag Output.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        OutputDialogFragment dialog = (OutputDialogFragment) home.getSupportFragmentManager().findFragmentByTag("Output");
        // The order is asserted exactly here: forward monitor, forward speakers, then the aft
        // pair. The outputs list above was only checked with containsAll.
        assertEquals(Arrays.asList("Forward Monitor", "Forward Speakers", "Aft Monitor", "Aft Speakers"),
                ScreenTestSupport.itemTexts(dialog.getView()));
    }

    @Test
    public void bluetoothSourceOpensItsWidgetFromItsStack() {
        OutputFragment outputs = (OutputFragment) ScreenTestSupport.clickMainNode(home, "Cabin Entertainment");
        ScreenTestSupport.clickItem(outputs.getView(), "Forward Monitor");
        // Bluetooths is a stack. Its Bluetooth item opens in the stack's own popover, not in the
        // container, so the page is read from the private mPopOverView field.
        ScreenTestSupport.clickItem(shown().getView(), "Bluetooths");
        StackedFragment stack = (StackedFragment) shown();
        ScreenTestSupport.clickItem(stack.getView(), "Bluetooth");
        View page = ((PopOverView) ReflectionHelpers.getField(stack, "mPopOverView")).getPopOverContent();
        assertTrue(page instanceof BluetoothLayout1);
        assertEquals("Disconnect", ((TextView) page.findViewById(R.id.disconnect_btn)).getText().toString());
    }

    /** The texts of the buttons a LOPA screen places on its map; the map places them when first drawn. */
    private static List<String> lopaButtons(Fragment lopa) {
        // Measuring, laying out and drawing on a 480 x 800 bitmap gives the map its first draw,
        // which is when it places its buttons in lopa_button_container.
        View v = lopa.getView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        v.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        ViewGroup buttons = v.findViewById(R.id.lopa_button_container);
        List<String> out = new ArrayList<>();
        // The labels are read in child order, so the returned list keeps the order in which the
        // map placed its buttons.
        for (int i = 0; i < buttons.getChildCount(); i++) out.add(ScreenTestSupport.text(buttons.getChildAt(i)));
        return out;
    }

    @Test
    public void stackedHdmiInputsAndTheCameraMapOfAnOutput() {
        OutputFragment outputs = (OutputFragment) ScreenTestSupport.clickMainNode(home, "Cabin Entertainment");
        ScreenTestSupport.clickItem(outputs.getView(), "Aft Monitor");
        SourcesFragment sources = (SourcesFragment) shown();
        List<String> shownSources = ScreenTestSupport.itemTexts(sources.getView());
        // The Aft Monitor groups its HDMI inputs in a stack and its cameras in a map, so neither
        // HDMI nor Forward Camera appears at the top level. The list's text is the failure
        // message.
        assertTrue(shownSources.toString(), shownSources.containsAll(Arrays.asList("HDMI CECs", "Camera Map", "DVD Player")));
        assertFalse(shownSources.contains("HDMI") || shownSources.contains("Forward Camera"));

        ScreenTestSupport.clickItem(sources.getView(), "Camera Map");
        // The camera map places Forward Camera before Aft Camera.
        assertEquals(Arrays.asList("Forward Camera", "Aft Camera"), lopaButtons((SourcesLopaFragment) shown()));
    }

    @Test
    public void aftMonitorMapLoadsItsPage() {
        OutputFragment outputs = (OutputFragment) ScreenTestSupport.clickMainNode(home, "Cabin Entertainment");
        ScreenTestSupport.clickItem(outputs.getView(), "Aft Monitor");
        // The address is reported before the map item is opened. The page URL is built from it
        // with port 80 and fixed query values, as the expected string shows.
        s.status("23", "2", 244, "127.0.0.1"); // the cabin reports the monitor map's address
        ScreenTestSupport.clickItem(shown().getView(), "Aft Map");
        WebView page = shown().getView().findViewById(R.id.webview_monitor_map);
        assertEquals("http://127.0.0.1:80/asxi/preferences.php?3d=true&lan=en&res=1280x720&type=iphone&ip=127.0.0.1:80",
                shadowOf(page).getLastLoadedUrl());

        // Back, then at once a player, while the map page is still leaving (its exit animation
        // holds it); a frame later the player's page is in
        home.onBackPressed();
        ScreenTestSupport.idle();
        ScreenTestSupport.clickItem(shown().getView(), "DVD Player");
        ScreenTestSupport.frames(1);
        // The widgetId argument tells the player's page apart from the map page that the exit
        // animation was still holding.
        assertEquals("DVD.Cabin", shown().getArguments().getString("widgetId"));
    }

    @Test
    public void mediaPanelOpensAStackAndPicksHeadsetsOnTheSeatMap() {
        MediaFragment media = (MediaFragment) ScreenTestSupport.clickMainNode(home, "Personal Audio");
        // Personal Audio opens MediaFragment, whose list mixes single sources such as DVD Player
        // with stacks such as HDMI CECs and Bluetooths.
        assertTrue(ScreenTestSupport.itemTexts(media.getView()).containsAll(Arrays.asList("DVD Player", "HDMI CECs", "Bluetooths")));

        ScreenTestSupport.clickItem(media.getView(), "HDMI CECs");
        StackedFragment stack = (StackedFragment) shown();
        // The exact list pins both the members of the stack and their order.
        assertEquals(Arrays.asList("HDMI", "HDMI Forward", "HDMI Aft", "HDMI Side"), ScreenTestSupport.itemTexts(stack.getView()));

        // a source that plays nowhere asks for its outputs, here on the seat map of the headsets
        ScreenTestSupport.clickItem(stack.getView(), "HDMI");
        // The output dialog hosts the headset LOPA as a child fragment in popup_layout, so it is
        // looked up in the dialog's child manager, not in home's.
        OutputDialogFragment dialog = (OutputDialogFragment) home.getSupportFragmentManager().findFragmentByTag("Output");
        OutputLopaFragment headsets = (OutputLopaFragment) dialog.getChildFragmentManager().findFragmentById(R.id.popup_layout);
        assertEquals(Arrays.asList("Headset 1A", "Headset 1B"), lopaButtons(headsets));
        // The left action-bar button closes the dialog. After the idle, the tag Output is no
        // longer found in home's manager.
        headsets.getView().findViewById(R.id.tv_actionbar_left).performClick();
        ScreenTestSupport.idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("Output"));
    }

    @Test
    public void mediaPanelComesBackWhenTheSystemRecreatesHome() {
        ScreenTestSupport.clickMainNode(home, "Personal Audio");
        // recreateHome saves the current home's state and builds a new controller from it. The new
        // home's container is expected to hold the media panel again.
        ActivityController<HomeActivity> again = recreateHome();
        Fragment media = again.get().getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
        assertTrue(ScreenTestSupport.itemTexts(media.getView()).containsAll(Arrays.asList("DVD Player", "HDMI CECs", "Bluetooths")));
        // the panel still takes the cabin's AV mapping: the DVD now plays on Headset 1A
        s.status("101", "1", 10, "[{\"Dev.ID\":\"35\",\"Dev.inst\":\"1\",\"MainSource\":\"1.1\",\"Power\":\"On\"}]");
        // The entertainment node is read from CabinDesk's singleton, which the status reply
        // updated. Its id 35.1 is made of Dev.ID and Dev.inst, and its main source is the reply's
        // MainSource.
        assertEquals("1.1", CabinDesk.getInst().getEntNodesByZone().getEntNodeById("35.1").getMainSourceInstId());
        // The base class only closes the support, so the rebuilt home's controller is paused,
        // stopped and destroyed here.
        again.pause().stop().destroy();
    }

    @Test
    public void emptiedStackComesBackWhenTheSystemRecreatesHome() {
        MediaFragment media = (MediaFragment) ScreenTestSupport.clickMainNode(home, "Personal Audio");
        ScreenTestSupport.clickItem(media.getView(), "HDMI CECs");
        StackedFragment stack = (StackedFragment) shown();
        // every source of the stack is one shown on now playing only, and a visibility update drops them
        Sources sources = ReflectionHelpers.getField(stack, "mSources");
        for (int i = 0; i < sources.size(); i++) sources.get(i).setShowOnNowPlayingOnly(true);
        stack.processVisibilty(s.app.getCabinProxy().getWidgetVisibilityStatus());
        assertEquals(0, ScreenTestSupport.itemTexts(stack.getView()).size());

        // After the rebuild the container again holds a StackedFragment, and its list is still
        // empty.
        ActivityController<HomeActivity> again = recreateHome();
        Fragment shownAgain = again.get().getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
        assertTrue(shownAgain instanceof StackedFragment);
        assertEquals(0, ScreenTestSupport.itemTexts(shownAgain.getView()).size());
        again.pause().stop().destroy();
    }

    /** Lays the screen out on a phone-sized area, as a first frame does; coach marks are checked then. */
    private static void layOut(Fragment screen) {
        View v = screen.getView();
        // Only measure and layout are done, at exactly 480 x 800, with no draw, which is enough
        // for the coach-mark check the doc comment describes.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    @Test
    public void mediaCoachMarkShowsAfterTheSourcesCoachMarkWasDismissed() {
        // Clears the coach-mark singleton so that one left by an earlier test does not count here.
        // Overlay permission and the instructions preference are both turned on so a coach mark
        // can be added as a window.
        CoachMarkManager.removeCoachMarkInstance();
        ShadowSettings.setCanDrawOverlays(true);
        s.app.putPrefBoolean("showOnScreenInstructions", true);
        ShadowWindowManagerImpl windows = Shadow.extract(s.app.getSystemService(Context.WINDOW_SERVICE));
        // Windows are counted from the number already present, so only the window the coach mark
        // adds is measured.
        int before = windows.getViews().size();

        OutputFragment outputs = (OutputFragment) ScreenTestSupport.clickMainNode(home, "Cabin Entertainment");
        ScreenTestSupport.clickItem(outputs.getView(), "Forward Monitor");
        layOut(shown());
        assertEquals(before + 1, windows.getViews().size());
        // An ACTION_UP on the coach-mark window dismisses it. Twenty frames let its removal finish
        // before the count is checked again.
        windows.getViews().get(before).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ScreenTestSupport.frames(20);
        assertEquals(before, windows.getViews().size());

        // With the sources coach mark dismissed, laying out the Personal Audio screen is what
        // brings up the media coach mark.
        layOut(ScreenTestSupport.clickMainNode(home, "Personal Audio"));
        assertTrue(CoachMarkManager.getInstance(home).isCoachMarkShowing());
    }
}
