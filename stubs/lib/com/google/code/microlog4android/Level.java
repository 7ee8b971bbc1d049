// Stand-in for microlog4android (no registry serves it): the log levels, lowest first.
package com.google.code.microlog4android;

public enum Level {
    DEBUG, INFO, WARN, ERROR
}
