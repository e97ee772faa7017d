/*
 * A Runnable that wraps the exception it holds in an APXError of kind INTERNAL_ERROR, using its
 * localized message, and passes that to the callback with a null visual.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXVisual

internal class ErrorCallbackRunnable(private val callback: (error: APXError, visual: APXVisual?) -> Unit, private val exception: Exception) :
  Runnable {
  override fun run() {
    callback(APXError(exception.localizedMessage, APXErrorKind.INTERNAL_ERROR, exception), null)
  }
}
