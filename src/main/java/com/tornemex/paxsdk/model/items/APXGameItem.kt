/*
 * Game item that adds an edition string to the common item fields and renders them as multi-line
 * text.
 */
package com.tornemex.paxsdk.model.items

import com.tornemex.paxsdk.model.APXItem
import com.tornemex.paxsdk.model.APXMedia

import java.util.Date

/**
 * *
 *
 * This class represents a game content.
 *
 */

class APXGameItem(
    uuid: String,
    url: String,
    title: String,
    description: String?,
    publishDate: Date,
    hash: String,
    catalogId: String?,
    medias: List<APXMedia>,
    val edition: String?
) : APXItem(uuid, url, title, description, publishDate, hash, catalogId, medias) {
    /**
     * Edition is printed right after the title. Medias are omitted, nulls print as null, and the
     * final catalogId line has no trailing newline.
     */
    override fun toString(): String {
        var result = "uuid: $uuid\n"
        result += "url : $url\n"
        result += "title: $title\n"
        result += "edition: $edition\n"
        result += "description: $description\n"
        result += "publishDate: $publishDate\n"
        result += "hash: $hash\n"
        result += "catalogId: $catalogId"

        return result
    }
}
