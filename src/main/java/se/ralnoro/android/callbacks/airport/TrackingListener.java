/*
 * Tracking session contract: lifecycle calls to start, pause, finish and stop, state queries,
 * flush, and methods that take screen, event and transaction data as string maps.
 */
package se.ralnoro.android.callbacks.airport;

import java.util.HashMap;

public interface TrackingListener {
    void onTrackingStarted();

    void onFinish();

    void onPause();

    void onTrackingStopped();

    boolean isEnabled();

    void trackScreenEvent(HashMap<String, String> trackingPoint);

    void trackTransaction(HashMap<String, String> transactionMap);

    void trackEvent(HashMap<String, String> trackingPoint);

    void trackEventWithLabel(HashMap<String, String> eventMap, String path);

    boolean isTracking();

    void flush();
}
