/*
 * Turns the stored rows into the SDK's public model: an item into the APXItem subclass its type
 * names, a media into the APXMedia subclass its type names, a visual and an item group into theirs.
 */
package mapper

import com.tornemex.paxsdk.model.APXItem
import com.tornemex.paxsdk.model.APXItemGroup
import com.tornemex.paxsdk.model.APXMedia
import com.tornemex.paxsdk.model.APXVisual
import com.tornemex.paxsdk.model.items.APXAdvertisementItem
import com.tornemex.paxsdk.model.items.APXAudioItem
import com.tornemex.paxsdk.model.items.APXBookItem
import com.tornemex.paxsdk.model.items.APXComicItem
import com.tornemex.paxsdk.model.items.APXEpisodeItem
import com.tornemex.paxsdk.model.items.APXGameItem
import com.tornemex.paxsdk.model.items.APXMovieItem
import com.tornemex.paxsdk.model.items.APXMusicItem
import com.tornemex.paxsdk.model.items.APXPressItem
import com.tornemex.paxsdk.model.items.APXTravelGuideItem
import com.tornemex.paxsdk.model.items.APXVideoItem
import com.tornemex.paxsdk.model.medias.APXArticleMedia
import com.tornemex.paxsdk.model.medias.APXAudioMedia
import com.tornemex.paxsdk.model.medias.APXContainerMedia
import com.tornemex.paxsdk.model.medias.APXDocumentMedia
import com.tornemex.paxsdk.model.medias.APXImageMedia
import com.tornemex.paxsdk.model.medias.APXThumbsMedia
import com.tornemex.paxsdk.model.medias.APXTileMedia
import com.tornemex.paxsdk.model.medias.APXVideoMedia
import entities.CatalogItem
import entities.ItemGroup
import entities.Media
import entities.VisualItemMedia
import java.util.Date

/**
 * Each toModel maps one stored row to a new public object. Items and medias pick their subclass by
 * an exact, case-sensitive match on the stored type string. For an Image media, a null width or
 * height becomes 0.
 */
object PaxDatabaseMapper {

    /** Null for a type the SDK doesn't know. */
    fun toModel(e: CatalogItem, medias: List<APXMedia>): APXItem? {
        // publishDate holds epoch milliseconds. CatalogParser stores 0 for a missing date, which
        // turns into the epoch itself rather than null.
        val date = Date(e.publishDate)
        // Every branch passes the same eight leading values and then the fields of its kind. For
        // example, MusicItem adds author, album and trackNumber, and EpisodeItem adds episode and
        // season after country, ratings and synopsis. A null actionType on an AdvertisementItem
        // becomes "none". A type such as "pressitem" or "Press" falls to else, and the whole item
        // is dropped even if it has medias.
        val item = when (e.type) {
            "PressItem" -> APXPressItem(e.id, e.url, e.name, e.description, date, e.hash, e.catalogId, medias, e.edition)
            "AdvertisementItem" -> APXAdvertisementItem(e.id, e.url, e.name, e.description, date, e.hash, e.catalogId, medias, e.actionType ?: "none", e.actionValue)
            "BookItem" -> APXBookItem(e.id, e.url, e.name, e.description, date, e.hash, e.catalogId, medias, e.author, e.edition, e.tome)
            "ComicItem" -> APXComicItem(e.id, e.url, e.name, e.description, date, e.hash, e.catalogId, medias, e.author, e.episode)
            "GameItem" -> APXGameItem(e.id, e.url, e.name, e.description, date, e.hash, e.catalogId, medias, e.edition)
            "TravelGuideItem" -> APXTravelGuideItem(e.id, e.url, e.name, e.description, date, e.hash, e.catalogId, medias, e.destination)
            "AudioItem" -> APXAudioItem(e.id, e.url, e.name, e.description, date, e.hash, e.catalogId, medias, e.author)
            "MusicItem" -> APXMusicItem(e.id, e.url, e.name, e.description, date, e.hash, e.catalogId, medias, e.author, e.album, e.trackNumber)
            "VideoItem" -> APXVideoItem(e.id, e.url, e.name, e.description, date, e.hash, e.catalogId, medias, e.country, e.ratings, e.synopsis)
            "MovieItem" -> APXMovieItem(e.id, e.url, e.name, e.description, date, e.hash, e.catalogId, medias, e.country, e.ratings, e.synopsis, e.director)
            "EpisodeItem" -> APXEpisodeItem(e.id, e.url, e.name, e.description, date, e.hash, e.catalogId, medias, e.country, e.ratings, e.synopsis, e.episode, e.season)
            else -> return null
        }
        // These four fields are set after construction for every matched type. An unmatched type
        // returns from the when before reaching them.
        item.isRtl = e.isRtl
        item.revision = e.revision
        item.isRead = e.isRead
        item.catalogIndex = e.catalogIndex
        return item
    }

    /** Null for a type the SDK doesn't know. */
    fun toModel(e: Media): APXMedia? = when (e.type) {
        "Document" -> APXDocumentMedia(e.id, e.mediaCategory, e.mimeType, e.totalSize, e.protection, e.itemId)
        "Article" -> APXArticleMedia(e.id, e.mediaCategory, e.mimeType, e.totalSize, e.protection, e.itemId)
        "Thumbs" -> APXThumbsMedia(e.id, e.mediaCategory, e.mimeType, e.totalSize, e.protection, e.itemId)
        "Tile" -> APXTileMedia(e.id, e.mediaCategory, e.mimeType, e.totalSize, e.protection, e.itemId)
        "Container" -> APXContainerMedia(e.id, e.mediaCategory, e.mimeType, e.totalSize, e.protection, e.itemId)
        "Audio" -> APXAudioMedia(e.id, e.mediaCategory, e.mimeType, e.totalSize, e.protection, e.itemId, e.duration)
        "Video" -> APXVideoMedia(e.id, e.mediaCategory, e.mimeType, e.totalSize, e.protection, e.itemId, e.duration)
        "Image" -> APXImageMedia(e.id, e.mediaCategory, e.mimeType, e.totalSize, e.protection, e.itemId, e.width ?: 0, e.height ?: 0)
        else -> null
    }

    /**
     * This always returns a visual despite the nullable return type. The row's index, order and
     * language are not carried into it.
     */
    fun toModel(e: VisualItemMedia): APXVisual? =
        APXVisual(e.category, e.height, e.width, e.url, e.size, e.itemId, e.mediaId)

    /**
     * This always returns a group. The id is whatever the row holds, and CatalogParser fills it
     * from the group's url.
     */
    fun toModel(e: ItemGroup): APXItemGroup? = APXItemGroup(e.id, e.slug, e.name, e.category, e.catalogId)
}
