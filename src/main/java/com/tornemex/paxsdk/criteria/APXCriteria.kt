/*
 * Base of the item filters: each subclass appends its condition over apx_item to what createQuery
 * gives here (nothing: the SDK always calls it with no application id), and tells with
 * onlyLastEditions whether only the last edition of each title is wanted.
 */
package com.tornemex.paxsdk.criteria

abstract class APXCriteria {
    protected var shouldLimitToLastEditionContents = true

    open fun createQuery(appId: String?): String = ""

    open fun onlyLastEditions(): Boolean = shouldLimitToLastEditionContents
}
