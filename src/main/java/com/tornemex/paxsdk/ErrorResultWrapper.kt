/*
 * Packs the code and the nullable error into a Pair and reports it through onSuccess, even when an
 * error is present.
 */
package com.tornemex.paxsdk

class ErrorResultWrapper(
    private val listener: APXCompletionListener<Any?>
) : (Int, APXError?) -> Unit {
    override fun invoke(code: Int, error: APXError?) {
        listener.onSuccess(Pair(code, error))
    }
}
