/*
 * The reader's full listener: what a host hears through ADRListener plus the document's id once it
 * is opened and the articles (contents) shown and closed. ADRManager and the SDK's reader bridge
 * implement it.
 */
package com.tornemex.adr;

public interface ADRDocumentManagerListener extends ADRListener {
    void onDocumentOpened(String documentId);

    void onContentDisplayed(String contentId);

    void onContentClosed(String contentId);
}
