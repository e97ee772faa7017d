/*
 * Describes one visual of a media asset: category, height and width, url and file size. Visuals
 * are ordered by url string comparison.
 */
package com.tornemex.paxsdk.model

import java.io.Serializable

class APXVisual constructor(
    val category: String,
    val height: Int,
    val width: Int,
    val url: String,
    val fileSize: Int,
    val itemId: String?,
    internal val mediaId: String?
) : Comparable<APXVisual>, Serializable {

    override fun compareTo(other: APXVisual): Int {
        return url.compareTo(other.url)
    }
}
