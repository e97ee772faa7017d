/*
 * Keeps items that have an apx_download_info row for the given mediaCategory, doubling any single
 * quote so the SQL literal stays closed, and clears shouldLimitToLastEditionContents.
 */
package com.tornemex.paxsdk.criteria

import com.tornemex.paxsdk.model.APXMediaCategory

class APXDownloadingCriteria(val category: String = APXMediaCategory.MAIN.category) : APXCriteria() {

    init {
        shouldLimitToLastEditionContents = false
    }

    override fun createQuery(appId: String?): String =
            super.createQuery(appId).let {
                "$it uuid IN (SELECT apx_item.uuid FROM apx_item INNER JOIN apx_download_info ON apx_item.uuid = apx_download_info.itemId WHERE mediaCategory = '${category.replace("'", "''")}')"
            }
}
