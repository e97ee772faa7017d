/*
 * Receives progress updates as a single float value.
 */
package com.tornemex.paxsdk;

public interface APXProgressListener {
    void onProgress(float progress);
}
