/*
 * Collects the settings needed to start the SDK: the application, its id, the servers, storage
 * folders, flags, the request timeout and the encryption key. Building it has side effects: it
 * creates the Data and Temp folders under the app's data directory, and it may build a
 * digital-reader parameter. isValid performs a partial check, and toString prints a multi-line
 * summary for logging.
 */
package com.tornemex.paxsdk

import android.app.Application
import android.os.Build
import com.tornemex.adr.ADRSetupParameter
import com.tornemex.paxsdk.model.APXReaderType
import app.reader.ReadersManager
import java.io.File

/**
 * The two folder paths have no initializer and are assigned in init, so they are set before any
 * other code can read them.
 */
class APXSetupParameter(
  /**
   * Application instance.
   */
  val application: Application,

  /**
   * Application unique identifier for this Adaptive Platform app.
   */
  val applicationId:String,

  /**
   * List of servers
   * */
  val servers: List<APXServer>

) {

  /**
   * Persist data folder path.
   * */
  var dataFolderPath: File

  /**
   * Persist temp folder path.
   * */
  var tempFolderPath: File

  /**
   * Enable/Disable the article mode reader.
   * */
  var enableArticleMode: Boolean = true

  /**
   * Enable/Disable the verbose logging.
   * */
  var isVerbose:Boolean = true

  /**
   * Collect usage statistics
   */
  var collectUsageStatistics:Boolean = false

  /**
   * Setup parameter for the digital reader, created only when the press reader is available.
   */
  var adrSetupParameter: ADRSetupParameter? = null
    /**
     * Only init can assign this; it stays null if the press reader is unavailable or if
     * getNewSetupParameter returns null.
     */
    private set

  /**
   * The timeout is stored in seconds; only the requestTimeout getter converts it to milliseconds.
   */
  private var requestTimeoutSeconds: Int = 10

  /**
   * Request timeout: set in seconds, returned in milliseconds.
   */
  var requestTimeout: Int
    get() = requestTimeoutSeconds * 1000
    set(value) {
      // Only negative values are rejected, so 0 is accepted and the getter then returns 0 ms. A
      // value of 30 is stored as 30 and read back as 30000.
      if (value < 0) {
        throw IllegalArgumentException("This value must be a positive number")
      }
      requestTimeoutSeconds = value
    }

  /**
   * Encryption key; blank values are ignored.
   */
  var encryptionKey: String = "ENCRYPTION_KEY_PLACEHOLDER"
    set(value) {
      // A blank or whitespace-only value is silently ignored, and the previous key is kept; for
      // example, setting "  " leaves the key unchanged.
      if (value.isNotBlank()) {
        field = value
      }
    }

  init {
    // Both paths end with a separator, so they resolve to <dataDir>/AdaptivePax/Data/ and
    // <dataDir>/AdaptivePax/Temp/.
    dataFolderPath = File("${application.applicationInfo.dataDir}${File.separator}AdaptivePax${File.separator}Data${File.separator}")
    tempFolderPath = File("${application.applicationInfo.dataDir}${File.separator}AdaptivePax${File.separator}Temp${File.separator}")
    // Folders that already exist are reused. If mkdirs fails, the constructor throws, and no setup
    // object is produced.
    if (!dataFolderPath.exists()) {
      if (!dataFolderPath.mkdirs()) {
        throw Exception("Failed to create AdaptivePax/Data dir")
      }
    }
    if (!tempFolderPath.exists()) {
      if (!tempFolderPath.mkdirs()) {
        throw Exception("Failed to create AdaptivePax/Temp dir")
      }
    }

    // The press reader's availability is checked at construction time, so adrSetupParameter
    // reflects that moment. The new parameter is told to save preferences and is given the same
    // application.
    if (ReadersManager().isReaderAvailable(APXReaderType.PRESS_READER)) {
      adrSetupParameter = ADRSetupParameter.getNewSetupParameter()?.apply {
        setSavePreference(true)
        setApplication(this@APXSetupParameter.application)
      }
    }
  }

  /**
   * Returns if a parameter setup is valid (not fully).
   */
  internal fun isValid(): Boolean {
    // Only the id and server list are checked: an id of " " or an empty server list gives false,
    // while folders, timeout and key are not checked.
    return applicationId.isNotBlank() && servers.isNotEmpty()
  }

  /**
   * Returns some information about the parameter setup.
   */
  override fun toString(): String {
    // Each entry is written on its own line as "name = value", and the compilation mode is always
    // reported as RELEASE.
    val buffer = StringBuffer()
    buffer.append("APXSetupParameter --> ").append('\n')
    buffer.append("PAXCompilationMode --> RELEASE").append('\n')
    buffer.append("applicationId = $applicationId").append('\n')
    buffer.append("servers = ${servers.size}").append('\n')
    buffer.append("isVerbose = $isVerbose").append('\n')
    buffer.append("encryptionKey = ***").append('\n')
    buffer.append("AdaptiveSDK = $sdkVersion").append('\n')
    buffer.append("ArticleModeActive = $enableArticleMode").append('\n')
    // This reports the stored seconds rather than the millisecond value that requestTimeout
    // returns.
    buffer.append("RequestTimeOut = $requestTimeoutSeconds in s").append('\n')
    buffer.append("CollectUsageStatistics = $collectUsageStatistics").append('\n')
    // The reader's availability is queried again here, so this line can differ from whether
    // adrSetupParameter was created.
    if (ReadersManager().isReaderAvailable(APXReaderType.PRESS_READER)) {
      buffer.append("hasDigitalReader = YES").append('\n')
    } else {
      buffer.append("hasDigitalReader = NO").append('\n')
    }
    return buffer.toString()
  }

  /**
   * The device properties read Build on every access; sdkVersion returns a fixed string that
   * toString also prints.
   */
  companion object {
    /**
     * Returns the actual model of this Android device.
     */
    val androidDeviceModel: String
      get() = Build.MODEL

    /**
     * Returns the actual android OS version.
     */
    val androidOSVersion: Int
      get() = Build.VERSION.SDK_INT

    /**
     * Returns the Adaptive Platform version.
     */
    val sdkVersion: String
      get() = "3.16.2"
  }
}
