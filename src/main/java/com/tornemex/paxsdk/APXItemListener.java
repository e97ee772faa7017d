/*
 * Change notifications for one item keyed by its id: read flag, per-kind download progress and
 * download state.
 */
package com.tornemex.paxsdk;

import com.tornemex.paxsdk.model.APXItem;

public interface APXItemListener {
    void onIsReadDidChange(String itemId, boolean newState);

    void onProgressDidChange(String itemId, String kind, float progress);

    void onStateDidChange(String itemId, String kind, APXItem.APXDownloadState state);
}
