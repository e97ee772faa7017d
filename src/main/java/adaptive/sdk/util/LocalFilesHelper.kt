/*
 * Deletes SDK data under a given directory and logs each result. It removes the "items"
 * subdirectory first, then the top-level files picked out by SdkFileFilter.
 */
package adaptive.sdk.util

import logging.Logger
import java.io.File
import java.io.FilenameFilter

internal object LocalFilesHelper {

  private const val TAG = "LocalFilesHelper"

  fun removeLocalFiles(currentSDKDataPath: String) {
    val cacheDirectoryFile = File(currentSDKDataPath, "items")
    if (cacheDirectoryFile.exists()) {
      // deleteRecursively returns false when any entry fails, and the entries it already deleted
      // stay gone, which is why the log says "partially".
      val cacheFilesRemoved = cacheDirectoryFile.deleteRecursively()
      Logger.debug(
          TAG,
          if (cacheFilesRemoved) {
            "File ${cacheDirectoryFile.name} was removed from the system"
          } else {
            "File ${cacheDirectoryFile.name} was partially removed from the system"
          }
      )
    }

    // listFiles returns null when the path is not a readable directory, and then this step does
    // nothing.
    File(currentSDKDataPath).listFiles(SdkFileFilter)?.forEach { file ->
      val fileRemoved = file.delete()
      Logger.debug(
          TAG,
          if (fileRemoved) {
            "File ${file.name} was removed from the system"
          } else {
            "File ${file.name} wasn't removed from the system"
          }
      )
    }
  }

  private object SdkFileFilter : FilenameFilter {
    /**
     * Matching ignores case, so "APXcache" and "user_passwords.properties" both match, while
     * "items" does not.
     */
    override fun accept(dir: File?, name: String): Boolean =
        name.startsWith("apx", ignoreCase = true) || name.endsWith("passwords.properties", ignoreCase = true)
  }

}
