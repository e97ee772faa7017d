/*
 * Forwards a Boolean result unchanged to APXCompletionListener.onSuccess.
 */
package com.tornemex.paxsdk

internal class BooleanSuccessAdapter(private val listener: APXCompletionListener<Any?>) :
  (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    listener.onSuccess(value)
  }
}
