/*
 * Base video item that adds country, ratings and synopsis to the common item fields. Movie and
 * episode items extend it and append their own lines to its text.
 */
package com.tornemex.paxsdk.model.items

import com.tornemex.paxsdk.model.APXItem
import com.tornemex.paxsdk.model.APXMedia

import java.util.Date

/**
 * *
 *
 * This is an open class representing a video media content.
 *
 */
open class APXVideoItem(
    uuid: String,
    url: String,
    title: String,
    description: String?,
    publishDate: Date,
    hash: String,
    catalogId: String?,
    medias: List<APXMedia>,
    val country: String?,
    val ratings: String?,
    val synopsis: String?
) : APXItem(uuid, url, title, description, publishDate, hash, catalogId, medias) {

    /**
     * Video fields come after the title and before the description. Subclasses use this text as
     * their prefix, and medias are never included.
     */
    override fun toString(): String {
        var result = "uuid: $uuid\n"
        result += "url : $url\n"
        result += "title: $title\n"
        result += "country: $country\n"
        result += "ratings: $ratings\n"
        result += "synopsys: $synopsis\n"
        result += "description: $description\n"
        result += "publishDate: $publishDate\n"
        result += "hash: $hash\n"
        result += "catalogId: $catalogId"

        return result
    }
}
