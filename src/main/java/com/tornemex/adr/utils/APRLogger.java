/*
 * The reader's log, written through android.util.Log under the caller's tag.
 */
package com.tornemex.adr.utils;

import android.util.Log;

/**
 * Static wrappers that pass each message, and an optional throwable, straight to the
 * android.util.Log method of the same level (debug, info, warning, error), so the reader's logging
 * goes through one class.
 */
public final class APRLogger {
    /**
     * No instances; only the static methods are used.
     */
    private APRLogger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String message, Throwable error) {
        Log.d(tag, message, error);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
