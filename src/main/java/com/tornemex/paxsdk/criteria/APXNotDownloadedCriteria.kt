/*
 * Keeps items whose media in the given category have downloadedAt equal to 0, with single quotes
 * doubled, and sets shouldLimitToLastEditionContents.
 */
package com.tornemex.paxsdk.criteria

import com.tornemex.paxsdk.model.APXMediaCategory

class APXNotDownloadedCriteria(private val category: String = APXMediaCategory.MAIN.category) : APXCriteria() {

  init {
    shouldLimitToLastEditionContents = true
  }

  override fun createQuery(appId: String?): String =
    super.createQuery(appId).let {
      "$it uuid in (SELECT itemId FROM apx_media WHERE category = '${category.replace("'", "''")}' AND apx_media.downloadedAt = 0)"
    }
}
