/*
 * Reads the content server's catalog JSON into the store's rows: the catalog ({uuid, name, links}),
 * its item groups ({url, slug, name, category}) and its items ({uuid, url, title, description,
 * publish_date yyyy-MM-dd, hash, type, edition, author, is_rtl, groups: [group url], medias:
 * [{uuid, url, category, mime_type, total_size, components_url, decryption_url, type, protection}],
 * visuals: [{url, category, width, height, size, media}]}).
 */
package parser

import entities.Catalog
import entities.CatalogItem
import entities.ItemGroup
import entities.Media
import entities.RelatedItemGroup
import entities.VisualItemMedia
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Nothing is stored or cached here. Each call builds fresh rows from one JSON object, and the
 * caller decides what to save.
 */
object CatalogParser {

    /** One item with the rows that hang on it. */
    class ParsedItem(
        val item: CatalogItem,
        val medias: List<Media>,
        val visuals: List<VisualItemMedia>,
        val groups: List<RelatedItemGroup>
    )

    /**
     * Only "uuid" is required, and its absence throws JSONException. A missing "links" object or
     * "self" key leaves url empty.
     */
    fun parse(json: JSONObject): Catalog = Catalog().apply {
        id = json.getString("uuid")
        /**
         * optString with a null fallback returns null when the key is absent, not an empty string.
         */
        name = json.optString("name", null)
        url = json.optJSONObject("links")?.optString("self", "") ?: ""
        languageId = null
    }

    /**
     * The group's url becomes its id. That is the value an item's "groups" array lists, so
     * RelatedItemGroup rows match groups by url.
     */
    fun parseItemGroup(json: JSONObject, catalogId: String): ItemGroup = ItemGroup().apply {
        id = json.getString("url")
        slug = json.optString("slug", "")
        name = json.optString("name", "")
        category = json.optString("category", "")
        this.catalogId = catalogId
    }

    /**
     * index is stored as catalogIndex, the item's position in the catalog's list.
     */
    fun parseItem(json: JSONObject, catalogId: String, index: Int): ParsedItem {
        val item = CatalogItem().apply {
            id = json.getString("uuid")
            url = json.optString("url", "")
            name = json.optString("title", "")
            description = json.optString("description", null)
            // A missing or empty publish_date gives 0. Any other value is read as midnight UTC of
            // that day, and a value that doesn't start with yyyy-MM-dd makes parse throw
            // ParseException.
            publishDate = json.optString("publish_date", "").let { date ->
                if (date.isEmpty()) 0L else dateFormat().parse(date)?.time ?: 0L
            }
            hash = json.optString("hash", "")
            this.catalogId = catalogId
            catalogIndex = index
            type = json.optString("type", "")
            edition = json.optString("edition", null)
            author = json.optString("author", null)
            isRtl = json.optBoolean("is_rtl", false)
            actionType = json.optString("action_type", null)
            actionValue = json.optString("action_value", null)
        }
        val medias = ArrayList<Media>()
        // Without a "medias" array the item has no media rows. Each element must be an object with
        // "uuid", otherwise getJSONObject or getString throws.
        json.optJSONArray("medias")?.let { array ->
            for (i in 0 until array.length()) {
                val mediaJson = array.getJSONObject(i)
                medias += Media().apply {
                    id = mediaJson.getString("uuid")
                    url = mediaJson.optString("url", "")
                    // When absent, the category defaults to "main", the mime type and components
                    // url to empty, and protection and the decryption url to null.
                    mediaCategory = mediaJson.optString("category", "main")
                    mimeType = mediaJson.optString("mime_type", "")
                    totalSize = mediaJson.optInt("total_size", 0)
                    componentUrl = mediaJson.optString("components_url", "")
                    keyUrl = mediaJson.optString("decryption_url", null)
                    itemId = item.id
                    type = mediaJson.optString("type", "")
                    protection = mediaJson.optString("protection", null)
                }
            }
        }
        val visuals = ArrayList<VisualItemMedia>()
        json.optJSONArray("visuals")?.let { array ->
            for (i in 0 until array.length()) {
                val visualJson = array.getJSONObject(i)
                visuals += VisualItemMedia().apply {
                    url = visualJson.getString("url")
                    category = visualJson.optString("category", "cover")
                    width = visualJson.optInt("width", 0)
                    height = visualJson.optInt("height", 0)
                    size = visualJson.optInt("size", 0)
                    mediaId = visualJson.optString("media", null)
                    // A visual whose JSON names a "media" is tied to that media and gets no
                    // itemId. Otherwise it is tied to the item. In both cases exactly one of the
                    // two foreign keys is set.
                    itemId = if (mediaId == null) item.id else null
                    // index and order both take the array position, so the third visual gets 2 for
                    // each.
                    this.index = i
                    order = i
                }
            }
        }
        val groups = ArrayList<RelatedItemGroup>()
        json.optJSONArray("groups")?.let { array ->
            for (i in 0 until array.length()) groups += RelatedItemGroup(item.id, array.getString(i))
        }
        return ParsedItem(item, medias, visuals, groups)
    }

    /**
     * A fresh formatter is made on every call, because a shared SimpleDateFormat isn't
     * thread-safe. Locale.US and UTC keep the parsed time the same on any device.
     */
    private fun dateFormat() = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
}
