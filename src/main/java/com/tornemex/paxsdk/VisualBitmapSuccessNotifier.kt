/*
 * Passes a successfully downloaded Bitmap and its optional visual to onDownloadVisualSuccess,
 * without changing either argument.
 */
package com.tornemex.paxsdk

import android.graphics.Bitmap
import com.tornemex.paxsdk.model.APXVisual

internal class VisualBitmapSuccessNotifier(private val listener: APXDownloadVisualListener) :
  (Bitmap, APXVisual?) -> Unit {
  override fun invoke(value: Bitmap, visual: APXVisual?) {
    listener.onDownloadVisualSuccess(value, visual)
  }
}
