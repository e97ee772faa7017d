/*
 * Adapts a download-state result to APXCompletionListener, passing the APXDownloadState value
 * unchanged to onSuccess.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXItem

internal class DownloadStateSuccessAdapter(private val listener: APXCompletionListener<Any?>) :
  (APXItem.APXDownloadState) -> Unit {
  override fun invoke(value: APXItem.APXDownloadState) {
    listener.onSuccess(value)
  }
}
