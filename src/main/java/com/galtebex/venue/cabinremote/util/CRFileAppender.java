/*
 * Writes microlog4android log entries to a file as formatted lines. Call setFileName and setAppend
 * before open, because open reads both: it creates the file if it is missing and opens a stream
 * that either truncates or extends it. open also sets the inherited logOpen flag, which doLog
 * checks together with the formatter and writer before it writes anything. close releases the
 * writer.
 */
package com.galtebex.venue.cabinremote.util;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.appender.AbstractAppender;
import com.galtebex.venue.cabinremote.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * This class handle the log to a file.
 * Allow to set the filename and if the log will append (default is false)
 *
 */
public class CRFileAppender extends AbstractAppender {

    public static final String DEFAULT_FILENAME = "microlog.txt";
    private static final String TAG = CRFileAppender.class.getSimpleName();

    private PrintWriter writer;

    private String fileName = DEFAULT_FILENAME;
    /**
     * False makes open truncate an existing file.
     */
    private boolean append = false;

    public CRFileAppender() {
        super();
    }

    @Override
    public void open() throws IOException {

        File logFile = getLogFile();
        // Cleared first so that a failed open, including a stream constructor that throws, leaves
        // doLog writing nothing.
        logOpen = false;
        if (logFile != null) {
            if (!logFile.exists()) {
                boolean fileCreated = logFile.createNewFile();
                if (!fileCreated) {
                    Log.error(TAG, "Unable to create new log file");
                }
            }

            // The second argument chooses append mode; when it is false, existing content is
            // discarded.
            FileOutputStream fileOutputStream = new FileOutputStream(logFile, append);
            writer = new PrintWriter(fileOutputStream);
            logOpen = true;
        }

    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void close() throws IOException {
        Log.info(TAG, "Closing the FileAppender");
        if (writer != null) {
            writer.close();
        }
    }

    @Override
    public void doLog(String name, String message, long time, Level level, Object extraInfo,
                      Throwable t) {

        if (logOpen && formatter != null && writer != null) {
            writer.println(formatter.format(name, message, time, level, extraInfo, t));
            // A flush after every entry keeps the file current, at the cost of one write per
            // entry.
            writer.flush();
            if (t != null) {
                // The stack trace goes to standard error, not into the log file.
                t.printStackTrace();
            }
        } else if (formatter == null) {
            Log.error(TAG, "Please set a formatter.");
        }

    }

    public void setFileName(String fileName) {
        // A null name keeps the previous one.
        if (fileName != null) {
            this.fileName = fileName;
        }
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    private File getLogFile() {
        return new File(fileName);
    }

    @Override
    public long getLogSize() {
        // Always -1, because no size is tracked.
        return -1L;
    }

}
