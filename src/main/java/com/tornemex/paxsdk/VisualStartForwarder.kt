/*
 * Forwards the start of a visual download to the listener, passing the possibly null visual on as
 * received.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXVisual

internal class VisualStartForwarder(private val listener: APXDownloadVisualListener) :
  (APXVisual?) -> Unit {
  override fun invoke(visual: APXVisual?) {
    listener.onDownloadVisualStart(visual)
  }
}
