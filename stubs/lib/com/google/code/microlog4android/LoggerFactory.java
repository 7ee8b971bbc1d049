// Stand-in for microlog4android (no registry serves it): hands out the one root logger.
package com.google.code.microlog4android;

public class LoggerFactory {
    private static final Logger ROOT = new Logger("");

    public static Logger getLogger() {
        return ROOT;
    }
}
