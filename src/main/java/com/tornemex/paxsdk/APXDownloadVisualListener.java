/*
 * Callbacks for fetching an APXVisual image: a start notice, then either a Bitmap or an APXError.
 */
package com.tornemex.paxsdk;

import android.graphics.Bitmap;

import com.tornemex.paxsdk.model.APXVisual;

public interface APXDownloadVisualListener {
    void onDownloadVisualStart(APXVisual visual);

    void onDownloadVisualSuccess(Bitmap bitmap, APXVisual visual);

    void onDownloadVisualFailed(APXError error, APXVisual visual);
}
