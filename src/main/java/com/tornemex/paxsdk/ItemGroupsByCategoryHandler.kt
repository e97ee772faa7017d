/*
 * Groups item groups by their category string and posts the resulting map to the callback on the
 * main-thread executor.
 */
package com.tornemex.paxsdk

import com.tornemex.paxsdk.model.APXItemGroup

class ItemGroupsByCategoryHandler(
    @JvmField val function: (Map<String, List<APXItemGroup>>) -> Unit
) : (List<APXItemGroup>) -> Unit {

    override fun invoke(itemGroups: List<APXItemGroup>) {
        val groupedMap: MutableMap<String, MutableList<APXItemGroup>> = mutableMapOf()

        // Categories keep the order in which they first appear, for example A(x), B(y), C(x) gives
        // {x=[A, C], y=[B]}.
        itemGroups.forEach { itemGroup ->
            val category = itemGroup.category
            groupedMap.getOrPut(category) { mutableListOf() }.add(itemGroup)
        }

        // An empty input still posts, delivering an empty map.
        APXManager.instance.apxContext.executors().mainThread().execute {
            function(groupedMap)
        }
    }
}
