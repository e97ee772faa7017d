/*
 * Callback through which checkVersion delivers cached or freshly loaded version info.
 */
package se.ralnoro.android.boardingpass2;

import se.ralnoro.android.models.VersionInfoModel;

public interface VersionListener {

    void onVersionInfo(VersionInfoModel versionInfo);
}
