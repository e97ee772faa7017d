/*
 * Appends a type test to the base query: APXPressItem maps to 'PressItem', APXAdvertisementItem to
 * 'AdvertisementItem', and any other class to 'None'; with isNot, press items give type IS NOT
 * 'PressItem'.
 */
package com.tornemex.paxsdk.criteria

import com.tornemex.paxsdk.model.items.APXAdvertisementItem
import com.tornemex.paxsdk.model.items.APXPressItem

class APXItemTypeCriteria<T>(private val itemType: Class<T>, private val isNot: Boolean = false) : APXCriteria() {

  override fun createQuery(appId: String?): String =
    super.createQuery(appId).let {
      val type = when (itemType) {
        APXPressItem::class.java -> "PressItem"
        APXAdvertisementItem::class.java -> "AdvertisementItem"
        else -> "None"
      }
      val not = "IS${when (isNot) {
        true -> " NOT"
        else -> ""
      }}"
      "$it type $not '$type'"
    }

}
