/*
 * Opens downloaded press items in the ADR reader and relays the reader's callbacks back to the
 * app. A caller first registers an activity and a client listener with attachActivity. It then
 * calls openItem, which picks the item's article and page medias, decrypts the page media's
 * password and builds an ADRDocument. The open call runs on the main-thread executor. A private
 * DocumentListener instance, created per open, forwards each reader event to the client listener
 * on the main thread, emits analytics events and marks main content as read the first time it is
 * opened or closed.
 */
package app.reader

import android.app.Activity
import android.net.Uri
import core.ApxContext
import encryption.EncryptionManager
import app.events.EventsManager
import logging.Logger
import app.repository.InternalRepositoryPool
import listeners.ItemListenerManager
import com.tornemex.adr.ADRDocumentManagerListener
import com.tornemex.adr.ADRListener
import com.tornemex.adr.ADRManager
import com.tornemex.adr.core.ADRDocument
import com.tornemex.paxsdk.APXErrorKind
import com.tornemex.paxsdk.APXException
import com.tornemex.paxsdk.model.APXItem
import com.tornemex.paxsdk.model.APXItemGroupCategory
import com.tornemex.paxsdk.model.APXMediaCategory
import com.tornemex.paxsdk.model.APXMediaOpenMode
import com.tornemex.paxsdk.model.APXReaderType
import com.tornemex.paxsdk.model.items.APXPressItem
import com.tornemex.paxsdk.model.medias.APXArticleMedia
import com.tornemex.paxsdk.model.medias.APXDocumentMedia
import com.tornemex.paxsdk.model.medias.APXTileMedia
import java.lang.ref.WeakReference
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.Executor
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * One instance serves one app context, and the reader-availability list it fills is shared by
 * every instance.
 */
internal class ReadersManager {

    /**
     * This and the next two fields are set only by the three-argument constructor; openItem and
     * updateIsRead need them, so an instance built with the no-argument constructor fails on first
     * access there.
     */
    private lateinit var paxContext: ApxContext
    private lateinit var stateManager: ItemListenerManager
    private lateinit var eventsManager: EventsManager
    /**
     * Held weakly so the manager does not keep a destroyed activity alive; it is consumed and
     * cleared by the next openItem.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * The client callback receiver; each DocumentListener copies the value present when openItem
     * runs, so later changes do not reach documents already opened.
     */
    var listener: ADRListener? = null
        private set
    /**
     * Kept on the instance so the listener object stays referenced after the open call is posted.
     */
    private var documentListener: DocumentListener? = null

    companion object {
        /**
         * Process-wide cache of available readers; null means detection has not run yet.
         */
        private var detectedReaders: MutableList<APXReaderType>? = null
    }

    /**
     * Runs detection only for the first instance, because the list lives in the companion object.
     */
    constructor() {
        if (detectedReaders == null) {
            detectReaders()
        }
    }

    /**
     * Delegates to the no-argument constructor so reader detection also happens on this path.
     */
    constructor(paxContext: ApxContext, stateManager:ItemListenerManager, eventsManager: EventsManager) : this() {
        this.paxContext = paxContext
        this.stateManager = stateManager
        this.eventsManager = eventsManager
    }

    /**
     * Fills detectedReaders and returns a human-readable report; callers here ignore the report.
     */
    private fun detectReaders(): String {

        val sb = StringBuilder()
        // Reset before probing so the list only ever holds readers found by this run.
        detectedReaders = mutableListOf()

        sb.append("Reader detection results:\n")

        // ADR
        try {
            // The reader type is added after the version call, so a ClassNotFoundException from
            // that call leaves PRESS_READER unlisted.
            sb.append("ADR (Digital press reader): OK\n")
            sb.append("ADR Version: ").append(ADRManager.getADRVersion()).append(" compiled for: ").append("2.9.3").append("\n")
            detectedReaders?.add(APXReaderType.PRESS_READER)
        } catch (e: ClassNotFoundException) {
            sb.append("ADR (Digital press reader): Not found\n")
        }

        return "$sb"
    }

    /**
     * Must precede openItem, which reads and then clears the stored activity, so every open needs
     * a fresh attach.
     */
    fun attachActivity(activity: Activity, adrListener: ADRListener?) {
        this.activityRef = WeakReference(activity)
        listener = adrListener
    }

    @Throws(
        APXException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Throws DATA_FORMAT_ERROR when the item has no downloaded medias for the category; the crypto
     * exceptions come from decrypting the page media password.
     */
    fun openItem(pInfo: APXItem.OpenInfo, mediaCategory: APXMediaCategory) {
        val activity = activityRef?.get()
        // A second open without a new attachActivity will pass a null activity to the reader.
        activityRef = null

        // Without an explicit direction, an item with an arabic language group is read right to left
        val isRtl = pInfo.getRightToLeft() ?: (InternalRepositoryPool.getInternalRepository().getItemGroups(
            pInfo.item.uuid, APXItemGroupCategory.LANGUAGE.value
        ).count { it.name == "arabic" } > 0)

        val item = pInfo.item
        // Only medias in DOWNLOAD open mode are considered.
        val medias = item.mediasForCategory(mediaCategory.category, APXMediaOpenMode.DOWNLOAD.mode)
        if (medias == null || medias.isEmpty()) {
            throw APXException(
                "Impossible to open the given item " + item.title + " using the given media category " + mediaCategory + ". Its related medias are empty",
                APXErrorKind.DATA_FORMAT_ERROR
            )
        } else {
            var mediaIdArticle: String? = null
            var mediaIdPdf: String? = null
            // If several medias share a class the last one wins; for [tile A, document B, article
            // C] the page id is B and the article id is C.
            for (media in medias) {
                if (media.javaClass.kotlin == APXArticleMedia::class) {
                    mediaIdArticle = media.mediaId
                } else if ((media.javaClass.kotlin == APXTileMedia::class) || (media.javaClass.kotlin == APXDocumentMedia::class)) {
                    mediaIdPdf = media.mediaId
                }
            }

            // With article mode turned off in setup, an article media is ignored and the item
            // opens as pages only.
            if (!paxContext.setupParameter()!!.enableArticleMode) {
                mediaIdArticle = null
            }

            // The type is RICH only when an article id survived the check above, and it later
            // decides the analytics content_type.
            var type = ADRDocument.Builder.DocumentTypes.PAGE_DOCUMENT
            if (mediaIdArticle != null) {
                type = ADRDocument.Builder.DocumentTypes.RICH
            }
            val mediaArticle = if (mediaIdArticle != null) {
                InternalRepositoryPool.getInternalRepository().getMedia(mediaIdArticle)
            } else {
                null
            }
            // The non-null assertion means an item without a tile or document media fails here
            // with a NullPointerException.
            val mediaPdf = (if (mediaIdPdf != null) {
                InternalRepositoryPool.getInternalRepository().getMedia(mediaIdPdf)
            } else {
                null
            })!!
            val encryptionKey = mediaPdf.encryptedKey

            // An empty password is passed to the reader when the page media carries no encrypted
            // password; otherwise it is decrypted with the setup's encryption key.
            val password = if (encryptionKey != null) {
                val encryptionManager = EncryptionManager()
                encryptionManager.setKey(paxContext.setupParameter()!!.encryptionKey)
                encryptionManager.decrypt(encryptionKey)
            } else {
                ""
            }
            // Only the first component's bundle identifier is used, and an empty string stands in
            // when the media has no components.
            val pdfBundleIdentifier = InternalRepositoryPool.getInternalRepository().getComponentsForMedia(mediaPdf.id).firstOrNull()?.localPath ?: ""
            val docInfo = Pair(pdfBundleIdentifier,  password)

            val articleBundleIdentifier = mediaArticle?.let { InternalRepositoryPool.getInternalRepository().getComponentsForMedia(it.id).firstOrNull()?.localPath } ?: ""
            // With an article media the two-bundle builder is used and the type computed above is
            // not passed to it.
            val builder = if (mediaArticle == null) ADRDocument.Builder(type, docInfo.first, pInfo.getReaderTitle()) else ADRDocument.Builder(docInfo.first, articleBundleIdentifier,  pInfo.getReaderTitle())
            // Outline display is a press-only option; other item kinds keep the builder's own
            // setting.
            if (pInfo is APXPressItem.OpenInfo) {
                builder.documentOutlinesEnabled(pInfo.getDocumentOutlinesEnabled())
            }
            val doc = builder.password(docInfo.second).rightToLeft(isRtl).build()
            val openLastPage = pInfo.isOpenLastPosition()
            // Non-press items always open at page 0 unless openLastPage asks the reader to resume.
            var pageToOpen = 0

            if (pInfo is APXPressItem.OpenInfo) {
                pageToOpen = pInfo.getPageToOpen()
            }

            val executor = paxContext.executors().mainThread()
            // readMarked starts from item.isRead, so an item already read is never marked again by
            // this listener.
            documentListener = DocumentListener(executor, listener, { this.updateIsRead(it) }, eventsManager, item.uuid, item.title, item.isRead, mediaCategory, type)
            // The reader is opened on the main thread; failures there are logged and reported to
            // the client instead of being thrown to the caller of openItem.
            paxContext.executors().mainThread().execute {
                try {
                    ADRManager.Singleton.get().openItem(doc, activity, true, documentListener, openLastPage, pageToOpen)
                } catch (e: java.lang.Exception) {
                    Logger.warn("ReadersManager", "Error while open the item. Error : ${e.localizedMessage}")
                    listener?.onUnknownDocumentIssue(e.localizedMessage ?: "Error while open the item.")
                }
            }

        }
    }

    /**
     * Marks the stored item read and tells its listeners, off the main thread, logging rather than
     * throwing any failure, including a failure to schedule the task.
     */
    private fun updateIsRead(itemUuid: String) {
        try {
            paxContext.executors().runInBackground(Runnable {
                try {
                    InternalRepositoryPool.getInternalRepository().getItem(itemUuid)?.let { item ->
                        item.isRead = true
                        InternalRepositoryPool.getInternalRepository().updateItem(item)
                    }
                    // The read state is always recorded against the MAIN category, matching the
                    // only case in which DocumentListener calls this.
                    stateManager.updateReadState(itemUuid, APXMediaCategory.MAIN.category, true)
                } catch (e: Exception) {
                    Logger.warn("ReadersManager", e.localizedMessage ?: e.toString())
                }
            })
        } catch (e: Exception) {
            Logger.warn("ReadersManager", e.localizedMessage ?: e.toString())
        }
    }

    /**
     * Returns false when detection has never run.
     */
    fun isReaderAvailable(pAPXReader: APXReaderType) : Boolean {
        return detectedReaders?.contains(pAPXReader) ?: false
    }

    /**
     * Bridges one opened document to the client listener, the read-state update and analytics.
     * Client callbacks are posted to mainThread and any exception they throw is swallowed, so a
     * faulty client cannot break the reader.
     */
    private class DocumentListener(
        private val mainThread: Executor,
        private val listener: ADRListener?,
        private val updateReadMethod: (itemUuid: String) -> Unit,
        private val eventsManager: EventsManager?,
        private val contentId: String?,
        private val itemTitle: String?,
        private var readMarked: Boolean,
        private val mediaCategory: APXMediaCategory?,
        private val lItemType: ADRDocument.Builder.DocumentTypes,
    ) : ADRDocumentManagerListener
    {
        // The string overload is left empty; only the page-count overload triggers marking and
        // events.
        override fun onDocumentOpened(documentId: String) {
        }

        // When opened, main content is marked read and an open-content event is sent with the
        // item's type and whether it has articles.
        override fun onDocumentOpened(totalPages: Int) {
            Logger.info("ReadersManager","PDF item correctly opened " + itemTitle)
            // The main content is marked as read only once
            if(!readMarked && mediaCategory == APXMediaCategory.MAIN && contentId != null) {
                updateReadMethod.invoke(contentId)
                readMarked = true
            }

            // Posted, so the client hears of the opening after this method has already marked the
            // item read.
            mainThread.execute {
                try {
                    listener?.onDocumentOpened(totalPages)
                } catch (e: Exception) {
                }
            }

            // PAGE_DOCUMENT and ARTICLE both report content_type pdf with has_articles false.
            eventsManager?.let {
                it.openContent(
                    mapOf<String, Any>(
                        "content_identifier" to (contentId ?: "unknown"),
                        "content_type" to when (lItemType) {
                            ADRDocument.Builder.DocumentTypes.RICH -> "article"
                            ADRDocument.Builder.DocumentTypes.ARTICLE -> "pdf"
                            ADRDocument.Builder.DocumentTypes.PAGE_DOCUMENT -> "pdf"
                            ADRDocument.Builder.DocumentTypes.EPUB -> "epub"
                        },
                        "has_articles" to when (lItemType) {
                            ADRDocument.Builder.DocumentTypes.RICH -> true
                            ADRDocument.Builder.DocumentTypes.ARTICLE -> false
                            ADRDocument.Builder.DocumentTypes.PAGE_DOCUMENT -> false
                            ADRDocument.Builder.DocumentTypes.EPUB -> false
                        }
                    )
                )
            }
        }

        // Logs the issue and forwards the message unchanged to the client on the main thread.
        override fun onDocumentIssue(pMessage: String) {
            Logger.warn("ReadersManager","PDF issue for item " + itemTitle)

            mainThread.execute {
                try {
                    listener?.onDocumentIssue(pMessage)
                } catch (e: Exception) {
                }
            }
        }

        // Closing also marks main content read, which covers a document that closes without a
        // successful open callback.
        override fun onDocumentClosed() {
            Logger.debug("ReadersManager","Closing PDF reader for item " + itemTitle)

            // Same guard as in onDocumentOpened, so at most one of the two callbacks ever calls
            // updateReadMethod.
            if(!readMarked && mediaCategory == APXMediaCategory.MAIN && contentId != null) {
                updateReadMethod.invoke(contentId)
                readMarked = true
            }

            mainThread.execute {
                try {
                    listener?.onDocumentClosed()
                } catch (e: Exception) {
                }
            }

            eventsManager?.let {
                it.closeContent(
                    "close_content",
                    mapOf<String, Any>(
                        "content_identifier" to (contentId ?: "unknown")
                    )
                )
            }
        }

        // Unlike the other forwards, this runs on the reader's calling thread and logs client
        // errors instead of ignoring them.
        override fun onHandleExternalLink(uri: Uri) {
            try {
                listener?.onHandleExternalLink(uri)
            } catch (e: Exception) {
                Logger.error("ReadersManager", "Error from client handling the external link. $e")
            }
        }

        // Forwards the click on the main thread and records a click_on_link event for the page and
        // its destination.
        override fun onHandleContentClick(destination: Uri, pageNumber: Int) {
            mainThread.execute {
                try {
                    listener?.onHandleContentClick(destination, pageNumber)
                } catch (e: Exception) {
                    Logger.error("ReadersManager", "Error from client handling the content link. $e")
                }
            }

            eventsManager?.let {
                var target = destination.toString()
                // For a page-scheme link only the scheme-specific part is reported, so a
                // destination of page:12 is recorded as 12; other links keep the full URI text.
                if(destination.scheme?.compareTo("page") == 0) {
                    target = destination.schemeSpecificPart
                }

                it.closeContent(
                    "click_on_link",
                    mapOf<String, Any>(
                        "content_identifier" to (contentId ?: "unknown"),
                        "page_number" to pageNumber,
                        "destination" to target
                    )
                )
            }
        }

        // Logs the password problem and forwards it to the client on the main thread.
        override fun onPasswordIssue() {
            Logger.warn("ReadersManager","Password issue for item " + itemTitle)

            mainThread.execute {
                try {
                    listener?.onPasswordIssue()
                } catch (e: Exception) {
                }
            }
        }

        // Logs the encryption problem and forwards it to the client on the main thread.
        override fun onEncryptionIssue() {
            Logger.warn("ReadersManager","Encryption issue for item " + itemTitle)

            mainThread.execute {
                try {
                    listener?.onEncryptionIssue()
                } catch (e: Exception) {
                }
            }
        }

        // Logs the message with the item title and forwards it to the client on the main thread.
        override fun onUnknownDocumentIssue(pMessage: String) {
            Logger.warn("ReadersManager","Unknown issue: " + pMessage + " for item " + itemTitle)

            mainThread.execute {
                try {
                    listener?.onUnknownDocumentIssue(pMessage)
                } catch (e: Exception) {
                }
            }
        }

        // Each displayed page is forwarded and recorded as an open_page event carrying the page
        // number.
        override fun onPageDisplayed(pageNumber: Int) {
            mainThread.execute {
                try {
                    listener?.onPageDisplayed(pageNumber)
                } catch (e: Exception) {
                }
            }

            eventsManager?.let {
                it.closeContent(
                    "open_page",
                    mapOf<String, Any>(
                        "content_identifier" to (contentId ?: "unknown"),
                        "page_number" to pageNumber
                    )
                )
            }
        }

        // Each closed page is forwarded and recorded as a close_page event carrying the page
        // number.
        override fun onPageClosed(pageNumber: Int) {
            mainThread.execute {
                try {
                    listener?.onPageClosed(pageNumber)
                } catch (e: Exception) {
                }
            }

            eventsManager?.let {
                it.closeContent(
                    "close_page",
                    mapOf<String, Any>(
                        "content_identifier" to (contentId ?: "unknown"),
                        "page_number" to pageNumber
                    )
                )
            }
        }

        // Reaches the client only when its listener also implements ADRDocumentManagerListener;
        // the open_article event is sent either way.
        override fun onContentDisplayed(contentIdentifier: String) {
            mainThread.execute {
                try {
                    (listener as? ADRDocumentManagerListener)?.onContentDisplayed(contentIdentifier)
                } catch (e: Exception) {
                }
            }

            eventsManager?.let {
                it.closeContent(
                    "open_article",
                    mapOf<String, Any>(
                        "content_identifier" to (contentId ?: "unknown"),
                        "article_identifier" to contentIdentifier
                    )
                )
            }
        }

        // Reaches the client only when its listener also implements ADRDocumentManagerListener;
        // the close_article event is sent either way.
        override fun onContentClosed(contentIdentifier: String) {
            mainThread.execute {
                try {
                    (listener as? ADRDocumentManagerListener)?.onContentClosed(contentIdentifier)
                } catch (e: Exception) {
                }
            }

            eventsManager?.let {
                it.closeContent(
                    "close_article",
                    mapOf<String, Any>(
                        "content_identifier" to (contentId ?: "unknown"),
                        "article_identifier" to contentIdentifier
                    )
                )
            }
        }

        // Logs the problem with the item title and forwards the message to the client on the main
        // thread.
        override fun onIOIssue(pMessage: String) {
            Logger.warn("ReadersManager","IO issue for item " + itemTitle)

            mainThread.execute {
                try {
                    listener?.onIOIssue(pMessage)
                } catch (e: Exception) {
                }
            }
        }
    }
}
