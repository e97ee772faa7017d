package se.ralnoro.android.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;

/**
 * The "do you like the app" prompt. Events such as a finished trip set the flag through
 * AppPreferences.setShowRateAppDialog(true); showing the prompt postpones it until the next such
 * event.
 */
public class AppRatingHelper {

    public static boolean shouldShowRatingDialog() {
        return PreferenceManager.getDefaultSharedPreferences(SASApplication.getAppContext()).getBoolean("SHOW_RATE_APP_DIALOG", false);
    }

    public static void postponeRatingDialog() {
        AppPreferences.setShowRateAppDialog(false);
    }

    /**
     * Both answers go to the listener, with which = BUTTON_POSITIVE (yes) or BUTTON_NEGATIVE (no).
     */
    public static void showSatisfactionDialog(Context context, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_app_satisfaction_title)
                .setPositiveButton(R.string.yes, listener)
                .setNegativeButton(R.string.no, listener)
                .create()
                .show();
    }
}
