/*
 * Keeps items in any item group of the language category whose slug equals the code, with single
 * quotes doubled; for example, "fr" matches slug 'fr'.
 */
package com.tornemex.paxsdk.criteria

import com.tornemex.paxsdk.model.APXItemGroupCategory

class APXLanguageCriteria(private val languageCode: String) : APXCriteria() {

  override fun createQuery(appId: String?): String =
    super.createQuery(appId).let {
      "$it uuid IN (SELECT apx_item.uuid FROM apx_item_itemgroup INNER JOIN apx_item ON apx_item.uuid=apx_item_itemgroup.itemId WHERE apx_item_itemgroup.itemGroupId IN (SELECT url FROM apx_item_group WHERE category = '${APXItemGroupCategory.LANGUAGE.value}' and slug = '${languageCode.replace("'", "''")}'))"
    }

}
