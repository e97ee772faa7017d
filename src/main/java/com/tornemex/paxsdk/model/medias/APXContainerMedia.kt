/*
 * Represents container media; the internal constructor forwards its six fields to APXMedia
 * unchanged and adds no state or behaviour.
 */
package com.tornemex.paxsdk.model.medias

import com.tornemex.paxsdk.model.APXMedia

/**
 * Media corresponding to a container.
 */
class APXContainerMedia : APXMedia {

    internal constructor(
        mediaId: String,
        category: String,
        mimeType: String,
        position: Int,
        source: String?,
        itemId: String
    ) : super(mediaId, category, mimeType, position, source, itemId)

}
