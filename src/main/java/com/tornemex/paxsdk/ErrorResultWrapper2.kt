/*
 * Wraps the code and the optional error in a Pair and always delivers it through the listener's
 * onSuccess.
 */
package com.tornemex.paxsdk

class ErrorResultWrapper2(
    private val listener: APXCompletionListener<Any?>
) : (Int, APXError?) -> Unit {
    override fun invoke(code: Int, error: APXError?) {
        listener.onSuccess(Pair(code, error))
    }
}
