/*
 * TV episode item built on the video item: it passes the shared and video fields up and keeps only
 * episode and season itself.
 */
package com.tornemex.paxsdk.model.items

import com.tornemex.paxsdk.model.APXMedia

import java.util.Date

/**
 * *
 *
 * TV series episode contents are defined by this class.
 *
 */

class APXEpisodeItem(
    uuid: String,
    url: String,
    title: String,
    description: String?,
    publishDate: Date,
    hash: String,
    catalogId: String?,
    medias: List<APXMedia>,
    country: String?,
    ratings: String?,
    synopsis: String?,
    val episode: String?,
    val season : String?
) : APXVideoItem(uuid, url, title, description, publishDate, hash, catalogId, medias, country, ratings, synopsis) {

    /**
     * Reuses the video item's text and appends episode and season, each ending in a newline.
     */
    override fun toString(): String {
        return super.toString() + " episode: $episode\n season: $season\n"
    }
}
