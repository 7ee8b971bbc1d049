/*
 * Checks that Log.init, given the application Context and a minimum Level, writes entries to a
 * file in the "logs" folder under the app's files directory and drops entries below that level.
 * Each written line must hold the level in brackets, a number, the tag twice, the message, and
 * then Log.TimeStamp_Key followed by digits.
 */
package com.galtebex.venue.cabinremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.code.microlog4android.Level;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    @Test
    public void initWritesFormattedEntriesAtOrAboveLevelToLogFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With INFO as the threshold, the debug call below must leave no trace in the file, while
        // the info, warn and error entries must each appear.
        Log.init(context, Level.INFO);

        Log.debug("LogTest", "debug-entry");
        Log.info("LogTest", "info-entry");
        Log.warn("LogTest", "warn-entry");
        Log.error("LogTest", "error-entry");

        File file = new File(Log.getLogFilePath());
        assertEquals(new File(context.getFilesDir(), "logs").getAbsolutePath(), file.getParentFile().getAbsolutePath());
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertFalse(text, text.contains("debug-entry"));
        for (String level : new String[]{"INFO", "WARN", "ERROR"}) {
            // "(?m)" makes ^ and $ match at every line, so each level must fill a whole line of
            // its own. The key is quoted so that any regex characters in it count literally. For
            // WARN the pattern expects "[WARN] <digits> LogTest LogTest warn-entry", then the key,
            // then digits.
            String line = "(?m)^\\[" + level + "\\] \\d+ LogTest LogTest " + level.toLowerCase() + "-entry"
                    + Pattern.quote(Log.TimeStamp_Key) + "\\d+ ?$";
            assertTrue(text, Pattern.compile(line).matcher(text).find());
        }
    }
}
