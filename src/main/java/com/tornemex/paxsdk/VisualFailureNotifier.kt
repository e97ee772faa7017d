/*
 * Reports a failed visual download by passing the error and the possibly null visual to
 * onDownloadVisualFailed.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXVisual

internal class VisualFailureNotifier(private val listener: APXDownloadVisualListener) :
  (APXError, APXVisual?) -> Unit {
  override fun invoke(error: APXError, visual: APXVisual?) {
    listener.onDownloadVisualFailed(error, visual)
  }
}
