/*
 * Relays a progress value and an optional error to the wrapped callback, unchanged and on the
 * calling thread.
 */
package com.tornemex.paxsdk

class ProgressForwarder(
    private val callback: (Int, APXError?) -> Unit
) : (Int, APXError?) -> Unit {

    override fun invoke(progress: Int, error: APXError?) {
        callback.invoke(
            progress,
            error
        )
    }
}
