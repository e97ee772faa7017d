/*
 * Movie item that extends the video item with a director and forwards every other field to it
 * unchanged.
 */
package com.tornemex.paxsdk.model.items

import com.tornemex.paxsdk.model.APXMedia

import java.util.Date

/**
 * *
 *
 * Movie contents are defined by this class.
 *
 */

class APXMovieItem(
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
    val director: String?
) : APXVideoItem(uuid, url, title, description, publishDate, hash, catalogId, medias, country, ratings, synopsis) {

    /**
     * Appends the director line to the video item's text, so the video fields always come first.
     */
    override fun toString(): String {
        return super.toString() + "director: $director\n"
    }
}
