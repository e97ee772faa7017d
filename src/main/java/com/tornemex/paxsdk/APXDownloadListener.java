/*
 * Callbacks around an item download of a given kind; the end call reports completion, cancellation
 * or error.
 */
package com.tornemex.paxsdk;

import com.tornemex.paxsdk.model.APXItem;

public interface APXDownloadListener {
    void onDownloadStart(APXItem item, String kind);
    void onDownloadEnd(APXItem item, String kind, CompletionType type, APXError error);

    enum CompletionType {
        Complete,
        Cancelled,
        Error
    }
}
