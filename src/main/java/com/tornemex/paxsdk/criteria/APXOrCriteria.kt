/*
 * Joins the base query prefix with each sub-criterion's query, built without an app id, separated
 * by "or"; onlyLastEditions is true only if all children say so, or if there are none.
 */
package com.tornemex.paxsdk.criteria

class APXOrCriteria(private val criterias: List<APXCriteria>) : APXCriteria() {

  override fun createQuery(appId: String?): String =
    super.createQuery(appId).let { result ->
      var localResult = result
      criterias.indices.forEach {
        localResult = "$localResult${when (it) {
          0 -> criterias[it].createQuery(null)
          else -> " or ${criterias[it].createQuery(null)}"
        }}"
      }
      localResult
    }


  override fun onlyLastEditions(): Boolean = criterias.all { it.onlyLastEditions() }

}
