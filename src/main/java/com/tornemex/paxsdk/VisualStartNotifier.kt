/*
 * Tells APXDownloadVisualListener that a visual download has started, passing on the possibly null
 * visual as received.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXVisual

internal class VisualStartNotifier(private val listener: APXDownloadVisualListener) :
  (APXVisual?) -> Unit {
  override fun invoke(visual: APXVisual?) {
    listener.onDownloadVisualStart(visual)
  }
}
