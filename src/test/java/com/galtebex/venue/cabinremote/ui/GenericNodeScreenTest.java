/*
 * Walks the generic-node screens reached from home's Cabin node and the menu drawer: the screen
 * list, a panel of widgets, the seat map with its footer popover, the shades LOPA map and the
 * setting panels. It also covers a tablet layout. Tests click items through ScreenTestSupport,
 * read the fragment in home's container with shown(), and call back() to return before opening the
 * next item. Cabin status replies from s.status drive the lock switch and flags. openWidgetPage
 * places a widget page in the container directly, with arguments built by hand.
 */
package com.galtebex.venue.cabinremote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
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
import com.galtebex.venue.cabinremote.ui.data.AreaInfo;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;
import com.galtebex.venue.cabinremote.ui.widget.WidgetExtraFragment;
import com.galtebex.venue.cabinremote.ui.widget.WidgetFragment;
import com.galtebex.venue.cabinremote.ui.widget.shade.ShadeLayout1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** Generic nodes, their screens, panels of widgets, seat map and setting panels. */
@RunWith(RobolectricTestRunner.class)
public class GenericNodeScreenTest extends HomeScreenTestBase {

    /**
     * Reads the action-bar title of whichever fragment the container shows at the moment of the
     * call.
     */
    private String title() {
        return ((TextView) shown().getView().findViewById(R.id.tv_actionbar_title)).getText().toString();
    }

    private void back() {
        // Idling after back lets the pop transaction run before the next shown() call reads the
        // container.
        home.onBackPressed();
        ScreenTestSupport.idle();
    }

    @Test
    public void genericNodeListsScreensPanelsOfWidgetsAndSettings() {
        Fragment screens = ScreenTestSupport.clickMainNode(home, "Cabin");
        assertTrue(screens instanceof GenericScreenFragment);
        // The order is asserted exactly, as the Cabin node lists its screens.
        assertEquals(Arrays.asList("Lights", "Climate", "Seats", "Systems", "Seat Map", "Shades Map"),
                ScreenTestSupport.itemTexts(screens.getView()));

        ScreenTestSupport.clickItem(screens.getView(), "Lights");
        assertTrue(shown() instanceof GenericPanelFragment);
        assertEquals("Lights", title());
        assertTrue(ScreenTestSupport.itemTexts(shown().getView()).containsAll(Arrays.asList(
                "Forward Lights", "Aft Lights", "Cabin Colour", "Scenes")));
        back();

        // only tiles that act: the seat group (no tile node) opens from the Seat Map's footer
        ScreenTestSupport.clickItem(shown().getView(), "Seats");
        assertEquals(Arrays.asList("Seat 1A Position", "Dining Table"), ScreenTestSupport.itemTexts(shown().getView()));
        back();

        ScreenTestSupport.clickItem(shown().getView(), "Seat Map");
        assertTrue(shown() instanceof SeatInfoFragment);
        // The seat map screen is recognised by its seat_mgmt_view.
        assertNotNull(shown().getView().findViewById(R.id.seat_mgmt_view));
        back();
        ScreenTestSupport.clickItem(shown().getView(), "Shades Map");
        assertTrue(shown() instanceof GenericLopaFragment);
        // the Shades Map draws its areas, and a tap on an area opens the area's widget
        View lopa = shown().getView().findViewById(R.id.generic_lopa_view);
        // The LOPA view is measured, laid out and drawn at 480 x 400 first, so the area rectangles
        // read below belong to that size.
        lopa.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        lopa.layout(0, 0, 480, 400);
        lopa.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));
        // The first area's rectangle comes from the private mAreInfoList. Its centre is tapped, so
        // the hit lands inside the area whatever the rectangle's size.
        RectF forward = ((List<AreaInfo>) ReflectionHelpers.getField(lopa, "mAreInfoList")).get(0).mRectF;
        ScreenTestSupport.tap(lopa, forward.centerX(), forward.centerY());
        // The area's widget opens in the fragment's private mLopaPopOverView. It is dismissed
        // before the drawer is used.
        PopOverView shade = ReflectionHelpers.getField(shown(), "mLopaPopOverView");
        assertEquals("SHADES.Fwd", ((ShadeLayout1) shade.getPopOverContent()).getWidgetInfo().getId());
        shade.dismiss();

        // a node of setting panels is reached from the menu drawer
        ScreenTestSupport.clickItem(home.findViewById(R.id.left_nav_menu), "Cabin Settings");
        Fragment settings = shown();
        assertTrue(settings instanceof GenericNodeTypeSettingsFragment);
        // The settings node lists exactly two panels, in this order.
        assertEquals(Arrays.asList("Preferences", "Displays"), ScreenTestSupport.itemTexts(settings.getView()));
        ScreenTestSupport.clickItem(settings.getView(), "Preferences");
        assertTrue(shown() instanceof GenericNodeTypeSettingsDetailFragment);
        assertTrue(ScreenTestSupport.itemTexts(shown().getView()).containsAll(Arrays.asList(
                "Use cabin settings", "Time format", "Units", "Seat")));
        back();
        ScreenTestSupport.clickItem(shown().getView(), "Displays");
        assertTrue(shown() instanceof GenericNodeTypeEntmentOutputViewFragment);
        // Displays opens an output view that lists the one Forward Monitor entry.
        assertEquals(Arrays.asList("Forward Monitor"), ScreenTestSupport.itemTexts(shown().getView()));
    }

    @Test
    public void widgetPageShowsAllRowsOfItsList() {
        ScreenTestSupport.clickMainNode(home, "Cabin");
        ScreenTestSupport.clickItem(shown().getView(), "Lights");
        ScreenTestSupport.clickItem(shown().getView(), "Cabin Colour");
        // the page laid out on the phone's screen (320 x 470)
        View page = shown().getView();
        page.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 320, 470);
        // A ListView creates children only for rows that fit. Four children at 320 x 470 means
        // every row of Cabin Colour's list is within the page's height.
        assertEquals(4, ((ListView) page.findViewById(R.id.list)).getChildCount());
    }

    @Test
    public void seatMapRoleLockAndRemoteLockStatusComeBack() {
        ScreenTestSupport.clickMainNode(home, "Cabin");
        ScreenTestSupport.clickItem(shown().getView(), "Seat Map");
        // the footer's "Seats" popover (SEAT_INFO_GROUP layout 1)
        shown().getView().findViewWithTag("textview_footer_right").performClick();
        ScreenTestSupport.idle();
        View group = shadowOf(s.app).getLatestPopupWindow().getContentView();
        CompoundButton roleLock = group.findViewById(R.id.info_grp_seat_role_lock_switch);
        // The click is followed by a status reply. The checks run after that reply: the switch is
        // checked and the cabin status reports role lock.
        roleLock.performClick();
        s.status("27", "1", 3, "true");
        assertTrue(roleLock.isChecked());
        assertTrue(s.app.getCabinProxy().getCabinStatus().isRoleLocked());
        // A second reply, differing only in its third argument, sets the context lock read from
        // the same cabin status.
        s.status("27", "1", 4, "true");
        assertTrue(s.app.getCabinProxy().getCabinStatus().isContextLocked());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-mdpi")
    public void tabletShowsScreensBesideTheirPanels() {
        Fragment screens = ScreenTestSupport.clickMainNode(home, "Cabin");
        assertTrue(screens instanceof GenericScreenFragmentTablet);
        // the screen list beside the first screen's panels
        assertTrue(ScreenTestSupport.itemTexts(screens.getView()).containsAll(Arrays.asList("Forward Lights", "Aft Lights")));
        ScreenTestSupport.clickItem(home.findViewById(R.id.left_nav_menu), "Cabin Settings");
        // On the tablet, Cabin Settings shows the Preferences entries inside the settings fragment
        // itself, with no detail screen opened.
        assertTrue(shown() instanceof GenericNodeTypeSettingsFragmentTablet);
        assertTrue(ScreenTestSupport.itemTexts(shown().getView()).containsAll(Arrays.asList(
                "Use cabin settings", "Time format", "Units", "Seat")));
    }
    /** Opens the widget page as a source's slide does, with a layout no widget is made for. */
    private void openWidgetPage(BaseFragmentImpl page, String widgetId) {
        // The arguments are the widget id, the layout reference 99 and a new colour setting.
        // replaceFragment with LEFT_RIGHT puts the page in home's container, and the idle commits
        // it.
        Bundle args = new Bundle();
        args.putString(WidgetFragment.WIDGET_ID, widgetId);
        args.putString(WidgetFragment.LAYOUT_REF, "99");
        args.putParcelable("colorSetting", ColorSetting.newIntance());
        page.setArguments(args);
        home.replaceFragment(R.id.home_fragment_container, page, BaseFragmentImpl.AnimationType.LEFT_RIGHT);
        ScreenTestSupport.idle();
    }

    @Test
    public void widgetPageWithoutAWidgetTakesStatusOfItsType() {
        openWidgetPage(new WidgetExtraFragment(), "SATTV.Cabin");
        // Each page gets a status reply of its widget's type after opening. The check is that the
        // page is still the shown screen afterwards.
        s.status("14", "1", 5, "1");
        assertTrue(shown() instanceof WidgetExtraFragment);
        openWidgetPage(new WidgetFragment(), "CABINCOLOR.Cabin");
        s.status("19", "1", 305, "1");
        assertTrue(shown() instanceof WidgetFragment);
    }
}
