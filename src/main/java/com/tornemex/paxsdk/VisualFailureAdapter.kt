/*
 * Adapts a visual download failure to APXDownloadVisualListener, passing the error and the
 * possibly null visual on unchanged.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXVisual

internal class VisualFailureAdapter(private val listener: APXDownloadVisualListener) :
  (APXError, APXVisual?) -> Unit {
  override fun invoke(error: APXError, visual: APXVisual?) {
    listener.onDownloadVisualFailed(error, visual)
  }
}
