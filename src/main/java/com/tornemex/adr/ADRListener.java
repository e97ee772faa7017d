/*
 * What a host hears from the reader about one opened document: open and close, pages shown and
 * closed, the kinds of failure, and the links the user follows.
 */
package com.tornemex.adr;

import android.net.Uri;

public interface ADRListener {
    void onDocumentOpened(int pageCount);

    void onDocumentClosed();

    void onPageDisplayed(int pageIndex);

    void onPageClosed(int pageIndex);

    void onPasswordIssue();

    void onUnknownDocumentIssue(String message);

    void onDocumentIssue(String message);

    void onIOIssue(String message);

    void onEncryptionIssue();

    void onHandleExternalLink(Uri externalUri);

    void onHandleContentClick(Uri destinationUri, int pageIndex);
}
