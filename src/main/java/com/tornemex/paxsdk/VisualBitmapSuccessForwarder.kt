/*
 * Hands a downloaded Bitmap and its possibly null visual to
 * APXDownloadVisualListener.onDownloadVisualSuccess, keeping the argument order.
 */
package com.tornemex.paxsdk

import android.graphics.Bitmap
import com.tornemex.paxsdk.model.APXVisual

internal class VisualBitmapSuccessForwarder(private val listener: APXDownloadVisualListener) :
  (Bitmap, APXVisual?) -> Unit {
  override fun invoke(value: Bitmap, visual: APXVisual?) {
    listener.onDownloadVisualSuccess(value, visual)
  }
}
