/*
 * Reports the error's cause to an optional listener as an unknown document issue, using a fixed
 * text when cause is null, and does nothing when the listener is null.
 */
package com.tornemex.paxsdk

import com.tornemex.adr.ADRListener

class UnknownIssueNotifier(
    private val listener: ADRListener?,
    private val error: APXError
) : Runnable {
    override fun run() {
        listener?.onUnknownDocumentIssue(error.cause ?: "unknown error.")
    }
}
