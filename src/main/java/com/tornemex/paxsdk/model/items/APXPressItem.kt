/*
 * Press item that adds an edition and supplies its own open info with press-only reader options.
 * Opening goes through getOpenInfoUsingReaderType, which creates a press OpenInfo and sets the
 * requested reader type. Callers then chain the page and outline setters on that object. The
 * setters change the same instance, so options stay set for as long as that instance is reused.
 */
package com.tornemex.paxsdk.model.items

import com.tornemex.paxsdk.model.APXItem
import com.tornemex.paxsdk.model.APXMedia
import com.tornemex.paxsdk.model.APXReaderType

import java.util.Date

/**
 * *
 *
 * This class represents a magazine item content.
 *
 */

class APXPressItem(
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
     * The requested reader type is kept as the preferred one. The declared result type is the base
     * OpenInfo, so callers must cast it to reach the page and outline options.
     */
    override fun getOpenInfoUsingReaderType(readerType: APXReaderType): APXItem.OpenInfo {
        return OpenInfo(this).setPreferredReaderType(readerType)
    }

    /**
     * Uses the same layout as the other item types, with edition after the title. The open options
     * are not part of this text.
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

    /**
     * Press item related open information.
     */
    class OpenInfo : APXItem.OpenInfo {

        /**
         * Instantiates a new Open info.
         *
         * @param item the press item to open
         */
        constructor(item: APXPressItem) : super(item)

        /**
         * Starts at -1 and holds exactly what setPageToOpen is given, with no range check.
         */
        private var pageToOpen = -1
        /**
         * Outlines stay enabled until setDocumentOutlinesEnabled(false) is called on this
         * instance.
         */
        private var documentOutlinesEnabled = true

        /**
         * Get document outlines enabled.
         *
         * @return the document outlines enabled
         */
        fun getDocumentOutlinesEnabled(): Boolean {
            return this.documentOutlinesEnabled
        }

        /**
         * Get page to open.
         *
         * @return the page to open
         */
        fun getPageToOpen(): Int {
            return this.pageToOpen
        }

        /**
         * Sets if the document outlines will be enabled at open time. True by default.
         *
         * @param documentOutlinesEnabled the option to set document outlines enabled
         * @return the open info instance
         */
        fun setDocumentOutlinesEnabled(documentOutlinesEnabled: Boolean): OpenInfo {
            this.documentOutlinesEnabled = documentOutlinesEnabled
            return this
        }

        /**
         * Sets the page to open when the reader UI is opened.
         *
         * The default value is -1.
         *
         * @param pageToOpen the page to open
         * @return the open info instance
         */
        fun setPageToOpen(pageToOpen: Int): OpenInfo {
            this.pageToOpen = pageToOpen
            return this
        }
    }
 }
