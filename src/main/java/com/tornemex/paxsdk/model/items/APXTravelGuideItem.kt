/*
 * Travel guide item that adds a destination string to the common item fields and prints them as
 * labelled lines.
 */
package com.tornemex.paxsdk.model.items

import com.tornemex.paxsdk.model.APXItem
import com.tornemex.paxsdk.model.APXMedia

import java.util.Date

/**
 * *
 *
 * This item represents a simple media struct for travel guide.
 *
 */
class APXTravelGuideItem(
    uuid: String,
    url: String,
    title: String,
    description: String?,
    publishDate: Date,
    hash: String,
    catalogId: String?,
    medias: List<APXMedia>,
    val destination: String?
) : APXItem(uuid, url, title, description, publishDate, hash, catalogId, medias) {

    /**
     * Destination follows the title. Medias are not printed, null fields print as null, and the
     * catalogId line ends without a newline.
     */
    override fun toString(): String {
        var result = "uuid: $uuid\n"
        result += "url : $url\n"
        result += "title: $title\n"
        result += "destination: $destination\n"
        result += "description: $description\n"
        result += "publishDate: $publishDate\n"
        result += "hash: $hash\n"
        result += "catalogId: $catalogId"

        return result
    }
}
