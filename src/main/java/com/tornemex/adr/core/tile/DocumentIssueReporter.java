/*
 * Forwards a document problem to the ADRManager singleton, sending "Invalid format for tile" when
 * the message is null and swallowing any exception.
 */
package com.tornemex.adr.core.tile;

import com.tornemex.adr.ADRManager;

class DocumentIssueReporter implements Runnable {

    final String message;

    DocumentIssueReporter(ADRThumbRunnable task, String message) {
        super();
        this.message = message;
    }

    DocumentIssueReporter(ADRTile tile, String message) {
        this.message = message;
    }

    @Override
    public void run() {
        try {
            ADRManager.Singleton.get().onDocumentIssue(message == null ? "Invalid format for tile" : message);
        } catch (Exception e) { /* The exception is caught but ignored to prevent the app crash */ }
    }
}
