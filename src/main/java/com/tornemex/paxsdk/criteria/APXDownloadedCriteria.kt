/*
 * Keeps items whose media in the given category have a positive downloadedAt, with single quotes
 * in the category doubled, and clears shouldLimitToLastEditionContents.
 */
package com.tornemex.paxsdk.criteria

import com.tornemex.paxsdk.model.APXMediaCategory

class APXDownloadedCriteria(private val category: String = APXMediaCategory.MAIN.category) : APXCriteria() {

  init {
    shouldLimitToLastEditionContents = false
  }

  override fun createQuery(appId: String?): String =
    super.createQuery(appId).let {
      "$it uuid in (SELECT itemId FROM apx_media WHERE category = '${category.replace("'", "''")}' AND apx_media.downloadedAt > 0)"
    }
}
