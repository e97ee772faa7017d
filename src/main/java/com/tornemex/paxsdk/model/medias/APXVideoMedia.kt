/*
 * Represents video media as the APXMedia fields plus a nullable duration, which is set once in the
 * internal constructor, so instances come from this module.
 */
package com.tornemex.paxsdk.model.medias

import com.tornemex.paxsdk.model.APXMedia

/**
 * Media containing a video.
 */
class APXVideoMedia : APXMedia {

    /**
     * Duration of the video, if known.
     */
    val duration: Long?

    internal constructor(
        mediaId: String,
        category: String,
        mimeType: String,
        position: Int,
        source: String?,
        itemId: String,
        duration: Long?
    ) : super(mediaId, category, mimeType, position, source, itemId) {
        // Null stands for a duration that is not known.
        this.duration = duration
    }

}
