/*
 * Opens an HttpURLConnection for a URL and sets its headers and timeouts. A User-Agent header
 * always carries the SDK version, application id, Android version and device model. A Cookie
 * header with the same details is added only when asked for. openConnection calls
 * openConnectionWithCookies with cookies turned off. URL.openConnection does not connect, so
 * callers can still change the connection before using it.
 */
package adaptive.sdk.util

import com.tornemex.paxsdk.APXSetupParameter
import java.net.HttpURLConnection
import java.net.URL

/**
 * @suppress
 */
object ConnectionFactory {

  /**
   * Creates an HTTP/HTTPS connection.
   *
   * @param urlToConnect
   * @param applicationId
   * @param timeoutInMilliSeconds
   */
  fun openConnection(
    urlToConnect: URL,
    applicationId: String,
    timeoutInMilliSeconds: Int
  ) = openConnectionWithCookies(urlToConnect, applicationId, timeoutInMilliSeconds, sendCookies = false)

  /**
   * Creates an HTTP/HTTPS connection adding Adaptive cookies if required.
   *
   * @param urlToConnect
   * @param applicationId
   * @param timeoutInMilliSeconds
   * @param sendCookies
   */
  fun openConnectionWithCookies(
    urlToConnect: URL,
    applicationId: String,
    timeoutInMilliSeconds: Int,
    sendCookies: Boolean
  ) = (urlToConnect.openConnection() as HttpURLConnection).apply {

    // If reading the version or device details throws, the error is printed and the set stays
    // empty, so the connection is returned without a User-Agent header rather than failing.
    mutableSetOf<Pair<String, String>>().apply{
      try {
        add(
            "User-Agent" to
                "AdaptiveSDK/${APXSetupParameter.sdkVersion} " +
                "ApplicationId/${applicationId} " +
                "Android(${APXSetupParameter.androidOSVersion}, ${APXSetupParameter.androidDeviceModel})"
        )
      } catch(e: Exception) {
        e.printStackTrace()
      }
    }.forEach{
      addRequestProperty(it.first, it.second)
    }

    if (sendCookies) {
      mutableSetOf<Pair<String, String>>().apply{
        try {
          // All cookie pairs go into one header joined by "; ", for example "ADAPTIVE-PRODUCT=SDK;
          // ADAPTIVE-PLATFORM=Android". If any value throws, the whole header is dropped.
          add(
              "Cookie" to
                  arrayListOf<String?>().apply{
                    add("ADAPTIVE-PRODUCT=SDK")
                    add("ADAPTIVE-PRODUCT-VERSION=${APXSetupParameter.sdkVersion}")
                    add("ADAPTIVE-APP-ID=${applicationId}")
                    add("ADAPTIVE-PLATFORM=Android")
                    add("ADAPTIVE-PLATFORM-VERSION=${APXSetupParameter.androidOSVersion}")
                    add("ADAPTIVE-DEVICE-MODEL=${APXSetupParameter.androidDeviceModel}")
                  }.joinToString("; ")
          )
        } catch(e: Exception) {
          e.printStackTrace()
        }
      }.forEach{
        addRequestProperty(it.first, it.second)
      }
    }

    // The same limit applies to both connecting and reading, and zero means no timeout for
    // HttpURLConnection.
    connectTimeout = timeoutInMilliSeconds
    readTimeout = timeoutInMilliSeconds
  }
}
