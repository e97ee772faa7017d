/*
 * Starts the App Center SDK with its analytics and crash modules and installs a crash listener
 * that adds the app log to each processed report. start() takes the Application and registers the
 * listener immediately after the SDK starts. The listener is a single static instance shared by
 * every initializer object.
 */
package se.ralnoro.android;

import android.app.Application;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog;
import com.microsoft.appcenter.crashes.model.ErrorReport;

import java.util.Arrays;

import se.ralnoro.android.misc.AppLogger;

public class AppCenterInitializer {
    /**
     * Crash listener; getErrorAttachments() attaches the current AppLogger contents as a text file named log.txt,
     * and the remaining callbacks are fixed returns or empty.
     */
    private static com.microsoft.appcenter.crashes.CrashesListener crashListener = new com.microsoft.appcenter.crashes.CrashesListener() {
        @Override
        public boolean shouldAwaitUserConfirmation() {
            // Returning false lets reports go out without asking the user first.
            return false;
        }

        @Override
        public Iterable<ErrorAttachmentLog> getErrorAttachments(ErrorReport errorReport) {
            // The log is read when the SDK asks for attachments, so it holds whatever AppLogger
            // has at that moment, not at crash time.
            return Arrays.asList(
                    ErrorAttachmentLog.attachmentWithText(AppLogger.getLogContents(), "log.txt")
            );
        }

        @Override
        public void onBeforeSending(ErrorReport errorReport) {

        }

        @Override
        public void onSendingSucceeded(ErrorReport errorReport) {

        }

        @Override
        public boolean shouldProcess(ErrorReport errorReport) {
            // Returning true means no crash report is filtered out.
            return true;
        }

        @Override
        public void onSendingFailed(ErrorReport errorReport, Exception e) {

        }
    };

    public void start(Application application) {
        // The SDK is started before Crashes.setListener so the Crashes module is active when the
        // listener is attached.
        AppCenter.start(application, "YOUR_APP_CENTER_APP_SECRET", Analytics.class, Crashes.class);
        Crashes.setListener(crashListener);
    }
}
