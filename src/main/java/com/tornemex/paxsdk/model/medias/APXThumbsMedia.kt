/*
 * Represents thumbnail media built only inside this module; unlike the base APXMedia it declares
 * itself not downloadable, while its six fields are forwarded unchanged.
 */
package com.tornemex.paxsdk.model.medias

import com.tornemex.paxsdk.model.APXMedia

/**
 * Media corresponding to an image thumbnail.
 */
class APXThumbsMedia : APXMedia {

    /**
     * This getter always returns false.
     */
    override val isDownloadable: Boolean
        get() = false

    internal constructor(
        mediaId: String,
        category: String,
        mimeType: String,
        position: Int,
        source: String?,
        itemId: String
    ) : super(mediaId, category, mimeType, position, source, itemId)

}
