/*
 * Asks the server to validate the installed app version and hands the result to a VersionListener,
 * caching it through SharedPreferenceHelper. While a check is still running, a new call answers at
 * once with the cached info instead of starting a second request. cancelVersionCheck cancels and
 * drops the task, so the next call starts fresh.
 */
package se.ralnoro.android.boardingpass2;

import android.content.pm.PackageManager;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.VersionInfoModel;
import se.ralnoro.android.net.requests.ValidateVersionTask;

public class VersionChecker {

    private ValidateVersionTask versionTask;

    public void checkVersion(final VersionListener listener) {
        // If the package name cannot be resolved, the exception is swallowed and the listener is
        // never called.
        try {
            if (versionTask != null && versionTask.isRunning()) {
                listener.onVersionInfo(SharedPreferenceHelper.getInstance().getVersionInfo());
            } else {
                versionTask = new ValidateVersionTask(getAppVersionName(), new ValidateVersionTask.VersionListener() {
                    @Override
                    public void onSuccess(VersionInfoModel versionInfo) {
                        SharedPreferenceHelper.getInstance().setVersionInfo(versionInfo);
                        listener.onVersionInfo(versionInfo);
                    }

                    // Errors are ignored, so the listener gets no callback when validation fails.
                    @Override
                    public void onError(boolean isConnectionProblem) {

                    }
                });
                versionTask.load();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    public void cancelVersionCheck() {
        if (versionTask != null) {
            versionTask.cancel();
            versionTask = null;
        }
    }

    public String getAppVersionName() throws PackageManager.NameNotFoundException {
        return SASApplication.getAppContext().getPackageManager().getPackageInfo(
                SASApplication.getAppContext().getPackageName(), 0).versionName;
    }
}
