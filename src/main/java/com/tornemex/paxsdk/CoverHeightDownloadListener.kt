/*
 * Adapts visual download events into three callbacks, posting each one to the main-thread executor
 * so that start, success and failure all reach the caller there.
 */
package com.tornemex.paxsdk

import android.graphics.Bitmap
import com.tornemex.paxsdk.model.APXVisual

/**
 * The visual may be null in every event and is passed through as received, and no state is kept
 * between events.
 */
class CoverHeightDownloadListener(
    private val startCallback: (APXVisual?) -> Unit,
    private val successCallback: (Bitmap, APXVisual?) -> Unit,
    private val failureCallback: (APXError, APXVisual?) -> Unit
) : APXDownloadVisualListener {

    override fun onDownloadVisualStart(visual: APXVisual?) {
        APXManager.instance.apxContext.executors().mainThread().execute {
            startCallback.invoke(visual)
        }
    }

    override fun onDownloadVisualSuccess(bitmap: Bitmap, visual: APXVisual?) {
        APXManager.instance.apxContext.executors().mainThread().execute {
            successCallback.invoke(bitmap, visual)
        }
    }

    override fun onDownloadVisualFailed(error: APXError, visual: APXVisual?) {
        APXManager.instance.apxContext.executors().mainThread().execute {
            failureCallback.invoke(error, visual)
        }
    }
}
