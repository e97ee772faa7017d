/*
 * Stand-in for the Google Analytics crash reporter: records an exception hit, then hands the
 * crash to the previous handler.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler previous;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        tracker.send(new HitBuilders.ExceptionBuilder().setDescription(String.valueOf(throwable)).setFatal(true).build());
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
