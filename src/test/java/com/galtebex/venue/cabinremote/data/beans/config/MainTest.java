/*
 * Runs Main.main against config/RemoteConfiguration.xml relative to the working directory,
 * capturing stdout and stderr in one buffer. A copy of the bundled asset must make it report 4
 * contexts, and with the file deleted the output must name FileNotFoundException. The finally
 * block restores both streams and puts back any file that was there before, or else removes what
 * the test created.
 */
package com.galtebex.venue.cabinremote.data.beans.config;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class MainTest {

    @Test
    public void printsContextCountAndErrorForMissingFile() throws Exception {
        // Main reads config/RemoteConfiguration.xml from the working directory (the project).
        File dir = new File("config");
        File file = new File(dir, "RemoteConfiguration.xml");
        // Keeps the contents of any existing file so it can be written back afterwards.
        byte[] kept = file.exists() ? Files.readAllBytes(file.toPath()) : null;
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(buf, true));
            System.setErr(new PrintStream(buf, true));
            dir.mkdirs();
            Files.copy(new File("src/main/assets/RemoteConfiguration.xml").toPath(), file.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            Main.main(new String[0]);
            // \R matches any line break, so the count line must end right after the 4.
            assertTrue(buf.toString(), buf.toString().matches("(?s).*config\\.getContextList\\(\\);\\s+: 4\\R.*"));

            file.delete();
            buf.reset();
            Main.main(new String[0]);
            // The missing file must show up in the captured output; an exception escaping main
            // would fail the test instead.
            assertTrue(buf.toString(), buf.toString().contains("FileNotFoundException"));
        } finally {
            System.setOut(out);
            System.setErr(err);
            if (kept != null) {
                Files.write(file.toPath(), kept);
            } else {
                file.delete();
                // File.delete removes the directory only if it is empty.
                dir.delete();
            }
        }
    }
}
