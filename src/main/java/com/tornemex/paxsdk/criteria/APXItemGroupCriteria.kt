/*
 * Keeps items linked through apx_item_itemgroup to the group whose id equals the group's url, with
 * single quotes in that url doubled.
 */
package com.tornemex.paxsdk.criteria

import com.tornemex.paxsdk.model.APXItemGroup

class APXItemGroupCriteria(private val itemGroup: APXItemGroup) : APXCriteria() {

  override fun createQuery(appId: String?): String =
    super.createQuery(appId).let {
      "$it uuid IN (SELECT apx_item.uuid FROM apx_item_itemgroup INNER JOIN apx_item ON apx_item.uuid=apx_item_itemgroup.itemId WHERE apx_item_itemgroup.itemGroupId = '${itemGroup.url.replace("'", "''")}')"
    }
}
