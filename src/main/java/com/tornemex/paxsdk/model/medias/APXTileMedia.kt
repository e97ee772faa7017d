/*
 * Represents tile media built only inside this module; its six fields go to APXMedia unchanged,
 * and it overrides isDownloadable so tiles are never downloadable.
 */
package com.tornemex.paxsdk.model.medias

import com.tornemex.paxsdk.model.APXMedia

/**
 * Media corresponding to a tile.
 */
class APXTileMedia : APXMedia {

    /**
     * Always returns false.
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
