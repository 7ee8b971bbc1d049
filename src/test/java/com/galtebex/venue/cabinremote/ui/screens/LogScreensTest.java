/*
 * Writes entries through the app's Log, then walks Settings → Support → Logs and opens the list
 * entry stamped with the second the entries were logged. It then checks the HTML that the detail
 * screen loads into its WebView. The log helper returns that second so the entry can be found by
 * its time text, including when an exception was logged just before it.
 */
package com.galtebex.venue.cabinremote.ui.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;


import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.HomeScreenTestBase;
import com.galtebex.venue.cabinremote.ui.ScreenTestSupport;
import com.galtebex.venue.cabinremote.ui.fragment.LogFragment;
import com.galtebex.venue.cabinremote.ui.fragment.LogViewDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The app's log file shown by the log viewer screens of the settings. */
@RunWith(RobolectricTestRunner.class)
public class LogScreensTest extends HomeScreenTestBase {

    /** Logs through the app's Log; returns the second the entries were stamped with. */
    private static long log(Throwable error, String message) {
        long before;
        // The loop repeats the logging until the start and the end fall in the same wall-clock
        // second. That way every entry of the last pass carries the returned second. If a second
        // boundary is crossed, all the entries are written again.
        do {
            before = System.currentTimeMillis() / 1000;
            if (error != null) Log.error("LogScreensTest", "failed", error);
            Log.warn("LogScreensTest", message);
        } while (System.currentTimeMillis() / 1000 != before);
        return before;
    }

    /** Opens the log screen from the settings and then the entry of the second; returns its page. */
    private String openEntry(long second) throws InterruptedException {
        ScreenTestSupport.clickMainNode(home, "Settings");
        ScreenTestSupport.clickItem(shown().getView(), "Support");
        ScreenTestSupport.clickItem(shown().getView(), "Logs");
        assertTrue(shown() instanceof LogFragment);
        // List entries end with ":" followed by the time in this pattern and the default locale,
        // so the pattern must match how the list labels its entries.
        String time = new SimpleDateFormat("MM/dd/yy HH:mm:ss a", Locale.getDefault()).format(new Date(second * 1000));
        // Polls up to 200 times with 20 ms sleeps, about 4 s in all, because the list may fill in
        // after the screen opens. If no entry matches, the loop falls through to the
        // AssertionError, which lists what was shown.
        for (int i = 0; i < 200; i++) {
            ScreenTestSupport.idle();
            for (String entry : ScreenTestSupport.itemTexts(shown().getView())) {
                if (entry != null && entry.startsWith("LOG ") && entry.endsWith(":" + time)) {
                    ScreenTestSupport.clickItem(shown().getView(), entry);
                    assertTrue(shown() instanceof LogViewDetailFragment);
                    // Returns the data last loaded into the detail screen's WebView, as recorded
                    // by Robolectric's shadow. That data is the page's HTML.
                    return shadowOf((WebView) shown().getView().findViewById(R.id.log_web_view)).getLastLoadData().data;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no log entry at " + time + " in " + ScreenTestSupport.itemTexts(shown().getView()));
    }

    @Test
    public void logViewerListsTheLogFileAndShowsAnEntry() throws Exception {
        String page = openEntry(log(null, "viewer-entry <b>"));
        // The level tag "[WARN]" must appear, and the message's "<b>" must appear escaped as
        // "&lt;b&gt;" rather than as markup.
        assertTrue(page, page.contains("[WARN]") && page.contains("viewer-entry &lt;b&gt;"));
        // The Log.TimeStamp_Key marker stored in the file must not appear on the page.
        assertFalse(page, page.contains(Log.TimeStamp_Key));
    }

    @Test
    public void entryWithAnExceptionDoesNotHideTheEntriesAfterIt() throws Exception {
        // An error with a stack trace is logged in the same second, just before the warning. The
        // test passes only if the warning that follows it still shows on the page.
        String page = openEntry(log(new IllegalStateException("boom"), "after-the-error"));
        assertTrue(page, page.contains("after-the-error"));
    }
}
