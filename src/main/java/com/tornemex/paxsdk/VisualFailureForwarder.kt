/*
 * Forwards a visual download error and its possibly null visual to the listener's
 * onDownloadVisualFailed, unchanged.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXVisual

internal class VisualFailureForwarder(private val listener: APXDownloadVisualListener) :
  (APXError, APXVisual?) -> Unit {
  override fun invoke(error: APXError, visual: APXVisual?) {
    listener.onDownloadVisualFailed(error, visual)
  }
}
