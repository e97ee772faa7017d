/*
 * A function object that takes a list of items and passes it, as received, to the completion
 * listener's onSuccess.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXItem

internal class ItemListSuccessNotifier(private val listener: APXCompletionListener<Any?>) :
  (List<APXItem>) -> Unit {
  override fun invoke(items: List<APXItem>) {
    listener.onSuccess(items)
  }
}
