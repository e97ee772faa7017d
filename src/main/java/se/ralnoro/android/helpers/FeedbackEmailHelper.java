package se.ralnoro.android.helpers;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.misc.AppLogger;

/**
 * The hidden developer feedback: an e-mail with the device, the app version and the in-memory
 * log (AppLogger) as text.
 */
public class FeedbackEmailHelper {

    public static Intent createFeedbackIntent() {
        String version = SharedPreferenceHelper.getInstance().getLastAppVersion();
        String body = "App version: " + version
                + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")"
                + "\n\n" + AppLogger.getLogContents();

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "App feedback (" + SASApplication.getAppContext().getPackageName() + ")");
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return Intent.createChooser(intent, "Send feedback");
    }
}
