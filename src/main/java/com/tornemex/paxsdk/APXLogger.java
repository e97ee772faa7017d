/*
 * Logging interface with four levels; each level takes a tag and a message, or a template, a tag
 * and format arguments, and errors can also carry an exception.
 */
package com.tornemex.paxsdk;

public interface APXLogger {
    void debug(String tag, String message);
    void debug(String template, String tag, Object... args);

    void info(String tag, String message);
    void info(String template, String tag, Object... args);

    void warn(String tag, String message);
    void warn(String template, String tag, Object... args);

    void error(String tag, String message);
    void error(String tag, String message, Exception e);
    void error(String template, String tag, Object... args);
}
