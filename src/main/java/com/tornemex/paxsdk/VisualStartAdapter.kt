/*
 * Adapts a visual-start callback to APXDownloadVisualListener, passing the possibly null visual
 * through as it is.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXVisual

internal class VisualStartAdapter(private val listener: APXDownloadVisualListener) :
  (APXVisual?) -> Unit {
  override fun invoke(visual: APXVisual?) {
    listener.onDownloadVisualStart(visual)
  }
}
