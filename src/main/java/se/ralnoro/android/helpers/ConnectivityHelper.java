/*
 * Both checks read the active network from the ConnectivityManager and treat a missing manager or
 * network as offline.
 */
package se.ralnoro.android.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import se.ralnoro.android.SASApplication;

/**
 * Network state of the device, read from the application context.
 */
public class ConnectivityHelper {

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        // Also true while a connection is still being set up.
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) SASApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service yields null, which both callers read as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
