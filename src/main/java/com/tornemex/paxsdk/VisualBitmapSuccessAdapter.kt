/*
 * Forwards a downloaded Bitmap and its optional visual to the listener's onDownloadVisualSuccess,
 * in the same order and with the same nullability.
 */
package com.tornemex.paxsdk

import android.graphics.Bitmap
import com.tornemex.paxsdk.model.APXVisual

internal class VisualBitmapSuccessAdapter(private val listener: APXDownloadVisualListener) :
  (Bitmap, APXVisual?) -> Unit {
  override fun invoke(value: Bitmap, visual: APXVisual?) {
    listener.onDownloadVisualSuccess(value, visual)
  }
}
