/*
 * Takes item groups and, instead of calling listener itself, runs a ListSuccessRunnable built from
 * itself and the groups on the SDK thread-pool executor.
 */
package com.tornemex.paxsdk

internal class ItemGroupsDispatcher(@JvmField val function: (items: List<Any>) -> Unit) :
  (List<Any>) -> Unit {
  override fun invoke(itemGroups: List<Any>) {
    APXManager.instance.apxContext.executors().getExecutor()
      .execute(ListSuccessRunnable(this, itemGroups))
  }
}
