/*
 * Turns the start, success and failure events of a visual download into the three supplied
 * callbacks, each queued on APXManager's main-thread executor.
 */
package com.tornemex.paxsdk

import android.graphics.Bitmap
import com.tornemex.paxsdk.model.APXVisual

/**
 * Keeps no state of its own, and each event forwards its bitmap, error and nullable visual exactly
 * as received.
 */
class CoverWidthDownloadListener(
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
