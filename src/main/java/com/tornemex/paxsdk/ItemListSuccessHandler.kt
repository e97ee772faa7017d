/*
 * Handles a list-of-items result by passing the same list object to
 * APXCompletionListener.onSuccess.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXItem

internal class ItemListSuccessHandler(private val listener: APXCompletionListener<Any?>) :
  (List<APXItem>) -> Unit {
  override fun invoke(items: List<APXItem>) {
    listener.onSuccess(items)
  }
}
