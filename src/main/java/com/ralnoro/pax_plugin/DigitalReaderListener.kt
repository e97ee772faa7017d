/*
 * Bridges reader events from an ADRListener to one pending Flutter MethodChannel.Result handed in
 * at construction. The Flutter call is answered with true when the document opens, or with an
 * error when the reader reports a password, encryption, IO, document or unknown document issue.
 * Every other callback only writes to the log under the ReaderListener
 * tag and does not touch the result.
 */
package com.ralnoro.pax_plugin

import android.net.Uri
import android.util.Log
import com.tornemex.adr.ADRListener
import io.flutter.plugin.common.MethodChannel

class DigitalReaderListener(private val result: MethodChannel.Result) : ADRListener {

    override fun onDocumentOpened(pageCount: Int) {
        Log.i("ReaderListener", "Document opened")
        // Here we send a success result to the MethodChannel
        // We pass true to indicate that the document is properly opened on the reader
        result.success(true)
    }


    override fun onDocumentClosed() {
        Log.i("ReaderListener", "Document closed")
    }

    override fun onPageDisplayed(pageIndex: Int) {
        Log.i("ReaderListener", "Page displayed $pageIndex")
    }

    override fun onPageClosed(pageIndex: Int) {
        Log.i("ReaderListener", "Page closed: $pageIndex")
    }

    override fun onPasswordIssue() {
        Log.i("ReaderListener", "On password issue")
        result.error("onPasswordIssue", "Password issue", "")
    }

    // Here we call result.error
    override fun onUnknownDocumentIssue(message: String) {
        Log.i("ReaderListener", "Unknown issue: $message")
        // We pass 'message' as the result error value
        result.error("onUnknownDocumentIssue", message, "")
    }

    override fun onDocumentIssue(message: String) {
        Log.i("ReaderListener", "Document issue; $message")
        result.error("onDocumentIssue", message, "")
    }

    override fun onIOIssue(message: String) {
        Log.i("ReaderListener", "IOIssue")
        result.error("onIOIssue", message, "")
    }

    override fun onEncryptionIssue() {
        Log.i("ReaderListener", "Encryption issue")
        result.error("onEncryptionIssue", "Encryption issue", "")
    }

    override fun onHandleExternalLink(externalUri: Uri) {
        Log.i("ReaderListener", "Handle external link: $externalUri")
    }

    override fun onHandleContentClick(destinationUri: Uri, pageIndex: Int) {
        val scheme = destinationUri.scheme
        val msg = StringBuilder()
        // compareTo returning zero means an exact, case-sensitive match, so only the scheme page
        // takes this branch, and a null scheme falls to the other one; for example, page:12 has
        // the scheme-specific part 12 and logs Navigation to page : 12, while any other Uri is
        // logged whole.
        if (scheme != null && scheme.compareTo("page") == 0) {
            msg.append("Navigation to page : ")
            msg.append(destinationUri.schemeSpecificPart)
        } else {
            msg.append("Navigation to www : ")
            msg.append(destinationUri)
        }
        Log.i("ReaderListener", msg.toString())
    }
}
