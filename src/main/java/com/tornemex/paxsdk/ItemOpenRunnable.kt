/*
 * Opens a locally stored item in the reader on whatever thread runs it. It checks the repository
 * pool, rejects items the internal repository does not hold, attaches the activity and listener to
 * the ReadersManager, and then opens the item's MAIN media. Any failure becomes an APXError, and
 * the listener learns of it through onUnknownDocumentIssue, posted on the SDK executor.
 */
package com.tornemex.paxsdk

import android.app.Activity
import com.tornemex.adr.ADRListener
import com.tornemex.paxsdk.model.APXItem
import com.tornemex.paxsdk.model.APXMediaCategory
import logging.Logger
import app.reader.ReadersManager
import app.repository.InternalRepositoryPool

internal class ItemOpenRunnable(
  private val openInfo: APXItem.OpenInfo,
  private val reader: ReadersManager,
  private val activity: Activity,
  private val listener: ADRListener?
) : Runnable {
  override fun run() {
    try {
      with(InternalRepositoryPool) {
        // A missing repository only produces a log entry here and does not stop execution.
        if (InternalRepositoryPool.getInternalRepository() == null
          || InternalRepositoryPool.getExternalRepository() == null
        ) {
          Logger.error(
            "RepositoriesPool",
            "You need to configure the Repository Pool before use it"
          )
        }
        // If the internal repository is absent, this !! throws, and the catch below reports the
        // failure as an INTERNAL_ERROR.
        val internalItemsRepository = InternalRepositoryPool.getInternalRepository()!!
        // Only items already stored locally can be opened
        if (!internalItemsRepository.hasItemInCategory(openInfo.item.uuid)) {
          // The item is refused with SETUP_ERROR, and its title is included so the caller can tell
          // which item failed.
          throw APXException(
            "This item can't be opened it must be downloaded before Item: ${openInfo.item.title}",
            APXErrorKind.SETUP_ERROR
          )
        }
        // The activity and listener must be attached before openItem, so that the reader has a
        // host and a callback target while it opens the item.
        reader.attachActivity(activity, listener)
        reader.openItem(openInfo, APXMediaCategory.MAIN)
      }
    } catch (e: Exception) {
      // An APXException keeps its own message and error kind; any other exception is reported with
      // its localized message as INTERNAL_ERROR.
      val error = if (e is APXException) {
        APXError(e.message, e.errorKind, e)
      } else {
        APXError(e.localizedMessage, APXErrorKind.INTERNAL_ERROR, e)
      }
      // The report is posted to the executor rather than sent inline. With a null listener nothing
      // is reported, and "unknown error." is sent when error.cause is null.
      APXManager.instance.apxContext.executors().getExecutor().execute {
        listener?.onUnknownDocumentIssue(
          error.cause ?: "unknown error."
        )
      }
    }
  }
}
