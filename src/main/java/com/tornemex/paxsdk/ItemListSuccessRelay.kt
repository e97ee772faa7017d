/*
 * Relays a received item list straight to the completion listener's onSuccess, keeping every
 * element.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXItem

internal class ItemListSuccessRelay(private val listener: APXCompletionListener<Any?>) :
  (List<APXItem>) -> Unit {
  override fun invoke(items: List<APXItem>) {
    listener.onSuccess(items)
  }
}
