/*
 * Forwards numeric progress to APXProgressListener as a Float; for example, Int 50 arrives as
 * 50.0f.
 */
package com.tornemex.paxsdk

internal class ProgressAdapter(private val listener: APXProgressListener) :
  (Number) -> Unit {
  override fun invoke(value: Number) {
    listener.onProgress(value.toFloat())
  }
}
