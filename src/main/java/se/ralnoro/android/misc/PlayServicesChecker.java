package se.ralnoro.android.misc;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Helper class that will check if the phone has support for Google Play Services.
 */
public class PlayServicesChecker {

    /**
     * Checks if the Google Play Services is available
     * @param context the context
     * @return true if supported, false if not.
     */
    public static boolean isPlayServicesAvailable(Context context) {
        // Any result other than SUCCESS counts as unavailable, including ones the user could
        // resolve by updating or enabling the services.
        if (ConnectionResult.SUCCESS != GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)) {
            return false;
        } else {
            return true;
        }
    }
}
