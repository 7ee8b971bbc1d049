// Stand-in for microlog4android (no registry serves it): passes entries at or above its level to its appenders.
package com.google.code.microlog4android;

import com.google.code.microlog4android.appender.AbstractAppender;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Logger {
    private static final long START = System.currentTimeMillis();
    private final String name;
    private final List<AbstractAppender> appenders = new CopyOnWriteArrayList<>();
    private volatile Level level = Level.DEBUG;
    private volatile String clientID;

    Logger(String name) {
        this.name = name;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void addAppender(AbstractAppender appender) {
        if (!appenders.contains(appender)) {
            appenders.add(appender);
        }
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public boolean isDebugEnabled() {
        return level.compareTo(Level.DEBUG) <= 0;
    }

    public void log(Level level, Object message) {
        log(level, message, null);
    }

    public synchronized void log(Level level, Object message, Throwable t) {
        if (level.compareTo(this.level) < 0) {
            return;
        }
        String source = clientID != null ? clientID : name;
        long time = System.currentTimeMillis() - START;
        for (AbstractAppender appender : appenders) {
            if (!appender.isLogOpen()) {
                try {
                    appender.open();
                } catch (IOException e) {
                    android.util.Log.e("Microlog", "Failed to open the log: " + e);
                }
            }
            appender.doLog(source, String.valueOf(message), time, level, null, t);
        }
    }
}
