/*
 * Forwards an item list to APXCompletionListener.onSuccess without filtering, copying or
 * reordering it.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXItem

internal class ItemListSuccessForwarder(private val listener: APXCompletionListener<Any?>) :
  (List<APXItem>) -> Unit {
  override fun invoke(items: List<APXItem>) {
    listener.onSuccess(items)
  }
}
