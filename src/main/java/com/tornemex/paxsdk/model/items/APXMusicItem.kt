/*
 * Music item built on the audio item: it passes author through and adds album and track.
 */
package com.tornemex.paxsdk.model.items

import com.tornemex.paxsdk.model.APXMedia

import java.util.Date

/**
 * *
 *
 * This class represents a music content.
 *
 */

class APXMusicItem(
    uuid: String,
    url: String,
    title: String,
    description: String?,
    publishDate: Date,
    hash: String,
    catalogId: String?,
    medias: List<APXMedia>,
    author: String?,
    val album: String?,
    val track: String?
) : APXAudioItem(uuid, url, title, description, publishDate, hash, catalogId, medias, author) {

    /**
     * Extends the audio item's text with album and track lines; author is still not printed.
     */
    override fun toString(): String {
        return super.toString() + "album: $album\ntrack: $track\n"
    }
}
