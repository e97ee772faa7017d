/*
 * Represents image media, extending APXMedia with a width and height that the internal constructor
 * sets once; both are plain Ints with no range check here.
 */
package com.tornemex.paxsdk.model.medias

import com.tornemex.paxsdk.model.APXMedia

/**
 * Media corresponding to an image file.
 */
class APXImageMedia : APXMedia {

    /**
     * Width of the image.
     */
    val width: Int

    /**
     * Height of the image.
     */
    val height: Int

    internal constructor(
        mediaId: String,
        category: String,
        mimeType: String,
        position: Int,
        source: String?,
        itemId: String,
        width: Int,
        height: Int
    ) : super(mediaId, category, mimeType, position, source, itemId) {
        this.width = width
        this.height = height
    }

}
