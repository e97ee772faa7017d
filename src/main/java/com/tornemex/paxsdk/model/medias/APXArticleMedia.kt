/*
 * Represents article media: the internal constructor hands its six fields straight to APXMedia and
 * adds no state of its own.
 */
package com.tornemex.paxsdk.model.medias

import com.tornemex.paxsdk.model.APXMedia

/**
 * Media corresponding to an article.
 */
class APXArticleMedia : APXMedia {

    internal constructor(
        mediaId: String,
        category: String,
        mimeType: String,
        position: Int,
        source: String?,
        itemId: String
    ) : super(mediaId, category, mimeType, position, source, itemId)

}
