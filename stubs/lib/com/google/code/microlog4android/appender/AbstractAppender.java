// Stand-in for microlog4android (no registry serves it): base of the appenders.
package com.google.code.microlog4android.appender;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.format.PatternFormatter;

import java.io.IOException;

public abstract class AbstractAppender {
    protected boolean logOpen;
    protected PatternFormatter formatter;

    public void setFormatter(PatternFormatter formatter) {
        this.formatter = formatter;
    }

    public boolean isLogOpen() {
        return logOpen;
    }

    public abstract void open() throws IOException;

    public abstract void close() throws IOException;

    public abstract void clear();

    public abstract void doLog(String name, String message, long time, Level level, Object extraInfo, Throwable t);

    public abstract long getLogSize();
}
