/*
 * Comic item that adds author and episode strings to the common item fields and renders them in
 * its text form.
 */
package com.tornemex.paxsdk.model.items

import com.tornemex.paxsdk.model.APXItem
import com.tornemex.paxsdk.model.APXMedia

import java.util.Date

/**
 * *
 *
 * This class represents a comic book item content.
 *
 */

class APXComicItem(
    uuid: String,
    url: String,
    title: String,
    description: String?,
    publishDate: Date,
    hash: String,
    catalogId: String?,
    medias: List<APXMedia>,
    val author: String?,
    val episode: String?
) :
    APXItem(uuid, url, title, description, publishDate, hash, catalogId, medias) {

    /**
     * Follows the book layout, with episode in place of edition and tome. Nulls print as null and
     * medias are not included.
     */
    override fun toString(): String {

        var result = "uuid: $uuid\n"
        result += "url : $url\n"
        result += "title: $title\n"
        result += "author: $author\n"
        result += "episode: $episode\n"
        result += "description: $description\n"
        result += "publishDate: $publishDate\n"
        result += "hash: $hash\n"
        result += "catalogId: $catalogId"

        return result
    }
}
