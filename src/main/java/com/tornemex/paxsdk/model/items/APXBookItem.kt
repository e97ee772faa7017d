/*
 * Book item that adds author, edition and tome to the common item fields and renders them all as
 * multi-line labelled text.
 */
package com.tornemex.paxsdk.model.items

import com.tornemex.paxsdk.model.APXItem
import com.tornemex.paxsdk.model.APXMedia

import java.util.Date

/**
 * *
 *
 * This class represents a book item content.
 *
 */

class APXBookItem(
    uuid: String,
    url: String,
    title: String,
    description: String?,
    publishDate: Date,
    hash: String,
    catalogId: String?,
    medias: List<APXMedia>,
    val author: String?,
    val edition: String?,
    val tome: String?
) :
    APXItem(uuid, url, title, description, publishDate, hash, catalogId, medias) {

    /**
     * Book-specific fields are printed right after the title. Null values appear as the text null,
     * medias are left out, and the final catalogId line has no trailing newline.
     */
    override fun toString(): String {

        var result = "uuid: $uuid\n"
        result += "url : $url\n"
        result += "title: $title\n"
        result += "author: $author\n"
        result += "edition: $edition\n"
        result += "tome: $tome\n"
        result += "description: $description\n"
        result += "publishDate: $publishDate\n"
        result += "hash: $hash\n"
        result += "catalogId: $catalogId"

        return result
    }
}
