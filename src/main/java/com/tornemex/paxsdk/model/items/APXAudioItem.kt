/*
 * Base audio item that adds an author to the common item fields; music items extend it and add to
 * its string form.
 */
package com.tornemex.paxsdk.model.items

import com.tornemex.paxsdk.model.APXItem
import com.tornemex.paxsdk.model.APXMedia

import java.util.Date

/**
 * *
 *
 * This is an open class representing a simple audio media content.
 *
 */

open class APXAudioItem(
    uuid: String,
    url: String,
    title: String,
    description: String?,
    publishDate: Date,
    hash: String,
    catalogId: String?,
    medias: List<APXMedia>,
    val author: String?
) : APXItem(uuid, url, title, description, publishDate, hash, catalogId, medias) {

    /**
     * Builds one labelled line per base field. Author and medias are not printed, and the last
     * line has no trailing newline.
     */
    override fun toString(): String {

        var result = "uuid: $uuid\n"
        result += "url : $url\n"
        result += "title: $title\n"
        result += "description: $description\n"
        result += "publishDate: $publishDate\n"
        result += "hash: $hash\n"
        result += "catalogId: $catalogId"

        return result
    }
}
