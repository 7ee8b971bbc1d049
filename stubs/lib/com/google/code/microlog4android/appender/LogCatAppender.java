// Stand-in for microlog4android (no registry serves it): writes formatted entries to android.util.Log.
package com.google.code.microlog4android.appender;

import com.google.code.microlog4android.Level;

public class LogCatAppender extends AbstractAppender {
    private static final int[] PRIORITIES = {android.util.Log.DEBUG, android.util.Log.INFO, android.util.Log.WARN, android.util.Log.ERROR};

    @Override
    public void open() {
        logOpen = true;
    }

    @Override
    public void close() {
        logOpen = false;
    }

    @Override
    public void clear() {
    }

    @Override
    public void doLog(String name, String message, long time, Level level, Object extraInfo, Throwable t) {
        if (logOpen && formatter != null) {
            String tag = name == null || name.isEmpty() ? "Microlog" : name;
            android.util.Log.println(PRIORITIES[level.ordinal()], tag, formatter.format(name, message, time, level, extraInfo, t));
        }
    }

    @Override
    public long getLogSize() {
        return -1L;
    }
}
