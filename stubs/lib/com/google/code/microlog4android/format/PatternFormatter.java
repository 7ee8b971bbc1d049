// Stand-in for microlog4android (no registry serves it): %P level, %r ms since start, %c name, %m message, %T throwable, %% percent.
package com.google.code.microlog4android.format;

import com.google.code.microlog4android.Level;

public class PatternFormatter {
    private String pattern = "%r %c [%P] %m %T";

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String format(String name, String message, long time, Level level, Object extraInfo, Throwable t) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 == pattern.length()) {
                sb.append(c);
                continue;
            }
            switch (pattern.charAt(++i)) {
                case 'P': sb.append(level); break;
                case 'r': sb.append(time); break;
                case 'c': sb.append(name); break;
                case 'm': sb.append(message); break;
                case 'T': if (t != null) sb.append(t); break;
                case '%': sb.append('%'); break;
                default: sb.append('%').append(pattern.charAt(i));
            }
        }
        return sb.toString();
    }
}
