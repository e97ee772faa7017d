package se.ralnoro.android.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import se.ralnoro.android.helpers.SharedPreferenceHelper;

/**
 * Receiver that sets the GCM registration id to null on package replace actions.
 */
public class PackageUpdateReceiver extends BroadcastReceiver {
    /**
     * The action is not checked, so every broadcast delivered here clears the stored registration
     * id.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.logDebug("PackageUpdateReceiver", "onReceive");
        SharedPreferenceHelper.getInstance().setGcmRegId(null);
    }

}
