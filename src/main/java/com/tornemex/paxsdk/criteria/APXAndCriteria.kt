/*
 * Joins the base query prefix with each sub-criterion's query, built without an app id, separated
 * by "and"; onlyLastEditions holds only when every child agrees, or when the list is empty.
 */
package com.tornemex.paxsdk.criteria

class APXAndCriteria(private val criterias: List<APXCriteria>) : APXCriteria() {

  override fun createQuery(appId: String?): String =
    super.createQuery(appId).let { result ->
      var localResult = result
      criterias.indices.forEach {
        localResult =
          "$localResult${when (it) {
            0 -> criterias[it].createQuery(null)
            else -> " and${criterias[it].createQuery(null)}"
          }}"
      }
      localResult
    }

  override fun onlyLastEditions(): Boolean = criterias.all { it.onlyLastEditions() }

}
