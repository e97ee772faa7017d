package se.ralnoro.android.analytics;

/**
 * Callback for implementing screen name
 */
public interface ScreenNameProvider {
    String getScreenName();
}
