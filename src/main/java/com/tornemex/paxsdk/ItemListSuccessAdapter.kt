/*
 * Adapts a list-of-items callback to an APXCompletionListener, handing the list unchanged to
 * onSuccess.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXItem

internal class ItemListSuccessAdapter(private val listener: APXCompletionListener<Any?>) :
  (List<APXItem>) -> Unit {
  override fun invoke(items: List<APXItem>) {
    listener.onSuccess(items)
  }
}
