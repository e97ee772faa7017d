/*
 * Connects a document to the content manager that renders it, to the reader activities that show
 * it, and to the client listener that hears about it. A caller first passes a setup parameter to
 * setupAPR, then calls openItem. openItem sorts the document by type, loads articles and pages,
 * and either reports the load error or reports the page count and starts the page or ePub
 * activity. Content and document events come back through the ADRDocumentManagerListener methods,
 * which forward them to the client listener and catch any exception it throws. The static getters
 * and the Singleton all read the same shared instance.
 */
package com.tornemex.adr;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tornemex.adr.core.ADRArticleDocument;
import com.tornemex.adr.core.ADRContentManager;
import com.tornemex.adr.core.ADRDocument;
import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.ADREPubDocument;
import com.tornemex.adr.core.ADRPageDocument;
import com.tornemex.adr.core.ADRPdfDocument;
import com.tornemex.adr.core.ADRRichDocument;
import com.tornemex.adr.core.ADRTileDocument;
import com.tornemex.adr.core.epub.ADREPubManager;
import com.tornemex.adr.core.pdf.ADRInitialisationException;
import com.tornemex.adr.core.pdf.PdfContentLocation;
import com.tornemex.adr.core.pdf.PdfManager;
import com.tornemex.adr.core.pdf.PdfRenderer;
import com.tornemex.adr.core.preference.ADRPreferencesManager;
import com.tornemex.adr.core.tile.ADRTileManager;
import com.tornemex.adr.core.user_activity.UserActivityInfoManager;
import com.tornemex.adr.utils.APRLogger;
import com.tornemex.adr.utils.PathUtil;
import com.tornemex.adr.view.epub.ADREPubActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * Class responsible for interacting between document, content and the views
 */
public class ADRManager implements ADRDocumentManagerListener
{
    /**
     * Set by openItem even when loading then fails, and cleared only by cleanUp.
     */
    private ADRDocument document;              // the current loaded document
    private ADRContentManager contentManager = null;   // the content manager of the current document
    private ADRSetupParameter setupParameter;          // the initial setup parameter
    private ADRListener listener;                      // the optional listener
    /**
     * Guards onDocumentIssue so that the client gets at most one document-issue call per openItem;
     * openItem resets it to false.
     */
    private boolean documentIssueReported = false;
    /**
     * Passed to every article, page and ePub document through setUserActivityManager and set up
     * again on each openItem, so one history tracker is reused across opens.
     */
    private final UserActivityInfoManager activityInfoManager = new UserActivityInfoManager();

    // send the ADR version
    public static String getADRVersion()
    {
        return "2.9.3";
    }

    /**
     * Reads the shared Singleton instance rather than a given one. A plain article document is
     * returned as is, a rich document yields its embedded article document, and any other type or
     * no document yields null.
     */
    public static ADRArticleDocument getArticleDocument()
    {
        ADRArticleDocument ret = null;

        ADRDocument doc = ADRManager.Singleton.get().getDocument();

        if (doc != null)
        {
            if (doc instanceof ADRArticleDocument)
            {
                ret = (ADRArticleDocument) doc;
            }
            else if (doc instanceof ADRRichDocument)
            {
                ret = ((ADRRichDocument) doc).getArticleDocument();
            }
        }

        return ret;
    }

    /**
     * Only a document that is itself an ePub document is returned; a rich document never yields
     * one here.
     */
    public static ADREPubDocument getEPubDocument()
    {
        ADREPubDocument ret = null;

        ADRDocument doc = ADRManager.Singleton.get().getDocument();

        if ((doc != null) && (doc instanceof ADREPubDocument))
        {
            ret = (ADREPubDocument) doc;
        }

        return ret;
    }

    /**
     * For a rich document, the page document is cast to ADRPdfDocument, so this is only meant for
     * rich documents whose page part is a PDF.
     */
    public static ADRPdfDocument getPdfDocument()
    {
        ADRPdfDocument ret = null;

        ADRDocument doc = ADRManager.Singleton.get().getDocument();

        if (doc != null)
        {
            if (doc instanceof ADRPdfDocument)
            {
                ret = (ADRPdfDocument) doc;
            }
            else if (doc instanceof ADRRichDocument)
            {
                ret = (ADRPdfDocument) ((ADRRichDocument) doc).getPageDocument();
            }
        }

        return ret;
    }

    /**
     * Mirrors getPdfDocument: for a rich document, the page document is cast to ADRTileDocument,
     * so this fits only a rich document whose page part is tiled.
     */
    public static ADRTileDocument getTileDocument()
    {
        ADRTileDocument ret = null;

        ADRDocument doc = ADRManager.Singleton.get().getDocument();

        if (doc != null)
        {
            if (doc instanceof ADRTileDocument)
            {
                ret = (ADRTileDocument) doc;
            }
            else if (doc instanceof ADRRichDocument)
            {
                ret = (ADRTileDocument) ((ADRRichDocument) doc).getPageDocument();
            }
        }

        return ret;
    }

    // the views listening to reader events, newest last
    private final ArrayList<WeakReference<ViewListener>> viewListeners = new ArrayList<>();

    /**
     * Interface to a class listening to events that need to be communicated to views
     */
    interface ViewListener
    {
        /**
         * Triggered to ask a view to display an activity
         * @param clazz The class of the activity that should be started.
         * @param extra A bundle with data to attach to the activity
         * @return true if the request was taken into account, false if it wasn't
         */
        boolean showActivityAsked(Class<? extends Activity> clazz, Bundle extra, boolean paint);

        /**
         * Triggered to ask a view to close the reader.
         */
        void onCloseAsked();

        /**
         * Called by hideExternalView on every live listener, newest first.
         */
        void hideExternalViews();
    }

    /**
     * Gives callers one shared manager. get creates a plain ADRManager on first call and returns
     * that same object on every later call, so state such as the document and the listeners is
     * global to the process.
     */
    public static class Singleton extends ADRManager
    {
        private static ADRManager instance = null;

        public static ADRManager get()
        {
            if (instance == null)
            {
                instance = new ADRManager();
            }

            return instance;
        }
    }

    // the only constructor
    protected ADRManager()
    {

    }

    /**
     * Public and static, so setupAPR overwrites it from the setup parameter and any code can also
     * set it directly; isVerbose() only reads it.
     */
    public static boolean isVerbose;

    public static boolean isVerbose()
    {
        return isVerbose;
    }

    /**
     * Views are held through weak references, so registering here does not keep a view alive.
     * Adding a view that is already present leaves the list unchanged, so a view is notified once
     * per event.
     */
    void addViewListener(ViewListener viewListener)
    {
        // a new weak reference never equals an existing one, so compare the referents
        for (WeakReference<ViewListener> vl : viewListeners)
        {
            if (vl.get() == viewListener)
            {
                return;
            }
        }
        WeakReference<ViewListener> viewListenerWeakReference = new WeakReference<>(viewListener);
        // Appended at the end, which is why the broadcast loops walk backwards to reach the newest
        // view first.
        viewListeners.add(viewListenerWeakReference);
    }

    /**
     * The match is found first and removed after the loop, because removing from an ArrayList
     * inside a for-each loop would throw ConcurrentModificationException. Only the first matching
     * entry is removed.
     */
    void removeViewListener(ViewListener viewListener)
    {
        WeakReference<ViewListener> viewListenerToBeRemoved = null;
        for (WeakReference<ViewListener> vl : viewListeners)
        {
            if (vl.get() == viewListener)
            {
                viewListenerToBeRemoved = vl;
                break;
            }
        }
        if (viewListenerToBeRemoved != null)
        {
            viewListeners.remove(viewListenerToBeRemoved);
        }
    }

    /**
     * Cleans up the content manager and releases the current document.
     */
    public void cleanUp()
    {
        // The manager's own cleanUp runs before the reference is dropped, and the document goes
        // too, so hasContent then returns false and the static getters return null.
        if (contentManager != null)
        {
            contentManager.cleanUp();
        }

        contentManager = null;
        document = null;
    }

    /**
     * Try to close the reader by warning any view that the user tried to close a reader. The reader
     * might not be closed if any view doesn't handle that functionality.
     */
    public void closeReader()
    {
        // The size is taken once and the list is walked from its newest entry down. Entries whose
        // view has been collected return null and are skipped but are left in the list.
        int size = viewListeners.size();
        for (int i = size - 1; i >= 0; i--)
        {
            ViewListener viewListener = viewListeners.get(i).get();
            if (viewListener != null)
            {
                viewListener.onCloseAsked();
            }
        }
    }

    /**
     * Gets the in use design parameter
     * @return The design parameters
     */
    public ADRDesignParameter getDesignParameter()
    {
        // Needs setupAPR to have run first, because setupParameter is dereferenced without a
        // check.
        return setupParameter.getDesignParameter();
    }

    /**
     * Gets the underlying document
     * @return The underlying document if any, null otherwise
     */
    public ADRDocument getDocument()
    {
        return document;
    }

    /**
     * Returns an empty string, never null from this method itself, when no document is loaded.
     */
    public String getReaderTitle()
    {
        String readerTitle = "";
        if (document != null)
        {
            readerTitle = document.getTitle();
        }
        return readerTitle;
    }

    /**
     * Gets the setup parameter, a copy of the one given to setupAPR
     * @return The setup parameters
     */
    public ADRSetupParameter getSetupParameter()
    {
        return setupParameter;
    }

    /**
     * True only when at least one article has actually been loaded. For example, a rich document
     * whose article document loaded 0 articles gives false, and a PDF or ePub document always
     * gives false.
     */
    public boolean hasArticle()
    {
        if ((document instanceof ADRArticleDocument) || (document instanceof ADRRichDocument))
        {
            if (document instanceof ADRArticleDocument)
            {
                return ((ADRArticleDocument) document).countLoadedArticles() > 0;
            }
            else
            {
                return ((ADRRichDocument) document).getArticleDocument().countLoadedArticles() > 0;
            }
        }
        return false;
    }

    public boolean hasContent()
    {
        return document != null;
    }

    /**
     * Goes newest first like closeReader and skips views that have been collected.
     */
    public void hideExternalView()
    {
        for (int i = viewListeners.size() - 1; i >= 0; i--)
        {
            ViewListener viewListener = viewListeners.get(i).get();
            if (viewListener != null)
            {
                viewListener.hideExternalViews();
            }
        }
    }

    /**
     * A document must be loaded, since the field is used without a null check.
     */
    public boolean isRightToLeft()
    {
        return document.isRightToLeft();
    }

    /**
     * Only the destruction of the page activity or the ePub activity counts as the document
     * closing; any other activity is ignored here.
     */
    public void onContentActivityDestroyed(Activity activity)
    {
        if (activity instanceof ADRPageActivity || activity instanceof ADREPubActivity)
        {
            onDocumentClosed();
        }
    }

    // retransmit the event "content close" to the client listener
    @Override
    public void onContentClosed(String id)
    {
        // Only a listener that also implements ADRDocumentManagerListener gets content events; a
        // plain ADRListener, or null, is skipped by the instanceof test.
        try
        {
            if (listener instanceof ADRDocumentManagerListener)
            {
                ((ADRDocumentManagerListener) listener).onContentClosed(id);
            }
        }
        catch (Exception e)
        {
            APRLogger.d("ADRManager", "Issue faced in listener for method onContentDisplayed", e);
        }
    }

    // retransmit the event "content displayed" to the client listener
    @Override
    public void onContentDisplayed(String id)
    {
        try
        {
            if (listener instanceof ADRDocumentManagerListener)
            {
                ((ADRDocumentManagerListener) listener).onContentDisplayed(id);
            }
        }
        catch (Exception e)
        {
            APRLogger.d("ADRManager", "Issue faced in listener for method onContentDisplayed", e);
        }
    }

    // retransmit the event "document closed" to the client listener
    @Override
    public void onDocumentClosed()
    {
        // setItemClosed runs after the listener call inside the same try block, so it runs whether
        // or not a listener is set, but an exception from the listener skips it.
        try
        {
            if (listener != null)
            {
                listener.onDocumentClosed();
            }
            activityInfoManager.setItemClosed();
        }
        catch (Exception e)
        {
            APRLogger.e("ADRManager", "Issue faced by client listener", e);
        }
    }

    // retransmit the event "document issue" to the client listener, once per opened item
    @Override
    public void onDocumentIssue(String issue)
    {
        try
        {
            // The flag is set only after the listener returns normally, so if the listener throws,
            // the flag stays false and a later issue for the same item is sent again.
            if (listener != null && !documentIssueReported)
            {
                listener.onDocumentIssue(issue);
                documentIssueReported = true;
            }
        }
        catch (Exception e)
        {
            APRLogger.e("ADRManager", "Issue faced by client listener", e);
        }
    }

    // retransmit the event "document opened" to the client listener
    @Override
    public void onDocumentOpened(int pageCount)
    {
        // Receives the page count that openItem reads from the content manager, not a page index,
        // so it is passed on unchanged.
        try
        {
            if (listener != null)
            {
                listener.onDocumentOpened(pageCount);
            }
        }
        catch (Exception e)
        {
            APRLogger.e("ADRManager", "Issue faced by client listener", e);
        }
    }

    // retransmit the event "document opened" to the client listener if it implements ADRDocumentManagerListener
    @Override
    public void onDocumentOpened(String id)
    {
        try
        {
            // Same instanceof test as the content events, so a listener without the extended
            // interface never hears the id-based open.
            if (listener instanceof ADRDocumentManagerListener)
            {
                ((ADRDocumentManagerListener) listener).onDocumentOpened(id);
            }
        }
        catch (Exception e)
        {
            APRLogger.d("ADRManager", "Issue faced in listener for method onDocumentOpened", e);
        }
    }


    // retransmit the event "encryption issue" to the client listener
    @Override
    public void onEncryptionIssue()
    {
        try
        {
            if (listener != null)
            {
                listener.onEncryptionIssue();
            }
        }
        catch (Exception e)
        {
            APRLogger.e("ADRManager", "Issue faced by client listener", e);
        }
    }

    // retransmit the event "handle content click" to the client listener
    @Override
    public void onHandleContentClick(Uri uri, int pageNumber)
    {
        try
        {
            if (listener != null)
            {
                listener.onHandleContentClick(uri, pageNumber);
            }
        }
        catch (Exception e)
        {
            APRLogger.e("ADRManager", "Issue faced by client listener", e);
        }
    }

    // retransmit the event "handle external link" to the client listener
    @Override
    public void onHandleExternalLink(Uri uri)
    {
        try
        {
            if (listener != null)
            {
                listener.onHandleExternalLink(uri);
            }
        }
        catch (Exception e)
        {
            APRLogger.e("ADRManager", "Issue faced by client listener", e);
        }
    }

    // retransmit the event "IO issue" to the client listener
    @Override
    public void onIOIssue(String issue)
    {
        try
        {
            if (listener != null)
            {
                listener.onIOIssue(issue);
            }
        }
        catch (Exception e)
        {
            APRLogger.e("ADRManager", "Issue faced by client listener", e);
        }
    }

    /**
     * The content manager reports zero-based indexes, and the client gets one-based numbers:
     * closing index 0 is reported as page 1.
     */
    @Override
    public void onPageClosed(int pageIndex)
    {
        try
        {
            if (listener != null)
            {
                listener.onPageClosed(pageIndex + 1);
            }
        }
        catch (Exception e)
        {
            APRLogger.e("ADRManager", "Issue faced by client listener", e);
        }
    }

    // retransmit the event "page displayed" to the client listener
    @Override
    public void onPageDisplayed(int pageIndex)
    {
        try
        {
            if (listener != null)
            {
                // Same shift as onPageClosed: index 4 reaches the client as page 5.
                listener.onPageDisplayed(pageIndex + 1);
            }
        }
        catch (Exception e)
        {
            APRLogger.e("ADRManager", "Issue faced by client listener", e);
        }
    }

    // retransmit the event "password issue" to the client listener
    @Override
    public void onPasswordIssue()
    {
        try
        {
            if (listener != null)
            {
                listener.onPasswordIssue();
            }
        }
        catch (Exception e)
        {
            APRLogger.d("ADRManager", "Issue faced in listener for method onPasswordIssue", e);
        }
    }

    // retransmit the event "unknown document issue" to the client listener
    @Override
    public void onUnknownDocumentIssue(String issue)
    {
        try
        {
            if (listener != null)
            {
                listener.onUnknownDocumentIssue(issue);
            }
        }
        catch (Exception e)
        {
            APRLogger.e("ADRManager", "Issue faced by client listener", e);
        }
    }

    /**
     * Opens the given item, saving the history under the default id
     */
    public void openItem(ADRDocument document, Activity activity, boolean openActivity,
                         ADRListener listener, boolean drawPage, int landscapeDrawStart)
    {
        // An Activity is a ContextWrapper, so this passes it straight through with history saving
        // on and a null history id. The history is then keyed on the document's folder path.
        openItem(document, activity, openActivity, listener, drawPage, landscapeDrawStart, true, null);
    }

    /**
     * Open/Load the given item
     *
     * @param document The document to open
     * @param context  The context wrapper used to access resources and to start the reader
     *                 activity
     * @param openActivity If true start the activity that is playing the content
     * @param listener The listener to call back when opening the document
     * @param drawPage Only for PDF, passed to the PDF manager when loading
     * @param landscapeDrawStart  Only for PDF, passed to the PDF manager when loading
     * @param saveHistory enabled save history
     * @param historyId history id, the document folder path is used when null or empty
     */
    public void openItem(ADRDocument document, ContextWrapper context, boolean openActivity, ADRListener listener,
                         boolean drawPage, int landscapeDrawStart, boolean saveHistory, String historyId)
    {
        // Checks run in this order: setup done, document present, then context rules. Each failure
        // throws before any state changes, so a failed call leaves the previous document and
        // listener in place.
        if (setupParameter == null)
        {
            throw new ADRInitialisationException(
                    "Please setup the reader before opening any content.\n" +
                            "\tTo setup the reader when using the PAX SDK, please use " +
                            "setup method of APXManger\n" +
                            "\tTo setup the reader without the PAX SDK, please use setupADR " +
                            "method of ADRManager");
        }
        // check that we have a document
        if (document == null)
        {
            throw new ADRInitialisationException(
                    "Please provide a non null item when opening the " +
                            "Adaptive Digital Reader)");
        }

        // checks that we have a host activity
        if (context == null)
        {
            // A null context is allowed only when no activity is to be started and the document is
            // a PDF, tile or ePub document; article and rich documents always need one.
            if (openActivity)
            {
                throw new ADRInitialisationException(
                        "Please provide a host activity to enable the reader " +
                                "activity to be launched");
            }
            else
            {
                // an article document or a rich document needs a host activity to retrieve its contents
                if ((document instanceof ADRArticleDocument) ||
                        (document instanceof ADRRichDocument))
                {
                    throw new ADRInitialisationException(
                            "Please provide a host activity to enable the " +
                                    "reader to retrieve the content");
                }
            }
        }

        // Reset so that a document issue from this newly opened item reaches the client even if
        // the previous item already reported one.
        documentIssueReported = false;

        // store the document and the listener to call back on specific event
        this.document = document;
        this.listener = listener;

        String baseFolderPath = "";

        ADREPubDocument ePubDocument = null;
        ADRPageDocument pageDocument = null;
        ADRArticleDocument articleDocument = null;
        String activityId = "";

        ADRDocument.Builder.DocumentTypes historyDocType = null;

        // Any document that is not an article, PDF, tile or ePub document is treated as a rich
        // document. That document fills both articleDocument and pageDocument, and the cast at the
        // else branch throws ClassCastException for any other type.
        if (document instanceof ADRArticleDocument)
        {
            articleDocument = (ADRArticleDocument) document;
            historyDocType = ADRDocument.Builder.DocumentTypes.ARTICLE;
        }
        else if (document instanceof ADRPdfDocument)
        {
            pageDocument = (ADRPdfDocument) document;
            historyDocType = ADRDocument.Builder.DocumentTypes.PAGE_DOCUMENT;
        }
        else if (document instanceof ADRTileDocument)
        {
            pageDocument = (ADRTileDocument) document;
            historyDocType = ADRDocument.Builder.DocumentTypes.PAGE_DOCUMENT;
        }
        else if (document instanceof ADREPubDocument)
        {
            ePubDocument = (ADREPubDocument) document;
            historyDocType = ADRDocument.Builder.DocumentTypes.EPUB;
        }
        else
        {
            ADRRichDocument richDocument = (ADRRichDocument) document;
            articleDocument = richDocument.getArticleDocument();
            pageDocument = richDocument.getPageDocument();
            historyDocType = ADRDocument.Builder.DocumentTypes.RICH;
        }

        if (pageDocument instanceof ADRPdfDocument)
        {
            PathUtil.removeLastPathComponentAndAddsOther(pageDocument.getDocumentPath(),
                    setupParameter.getReaderDataFolderName());
        }

        if (articleDocument != null)
        {
            PathUtil.removeLastPathComponentAndAddsOther(articleDocument.getFolderPath(),
                    setupParameter.getReaderDataFolderName());
        }

        // The page part takes priority for the base folder, and the ePub folder is used only when
        // there is no page part. An article-only document keeps the empty string.
        if (pageDocument != null)
        {
            baseFolderPath = pageDocument.getFolderPath();
        }
        else
        {
            if (ePubDocument != null)
            {
                baseFolderPath = ePubDocument.getFolderPath();
            }
        }

        // An explicit non-empty id wins. Otherwise the history is keyed on the folder, so an
        // article-only document opened with a null id is keyed on the empty string.
        if (historyId == null || TextUtils.isEmpty(historyId))
        {
            activityId = baseFolderPath;
        }
        else
        {
            activityId = historyId;
        }

        // Templates are updated before the external preferences file is imported through the
        // passed context.
        ADRPreferencesManager.Singleton.get().updateTemplates();
        ADRPreferencesManager.Singleton.get().importFromExternalPreferencesFile(context);

        // Each open gives the tracker a new single-thread executor, so its history work for this
        // item runs in order on one background thread.
        activityInfoManager.setup(activityId, saveHistory, Executors.newSingleThreadExecutor());

        // Articles are loaded before the page part on purpose: the outline decision for a PDF
        // below reads countLoadedArticles.
        if (articleDocument != null)
        {
            articleDocument.setUserActivityManager(activityInfoManager);

            // Uses the application context from the setup parameter rather than the passed context
            // to reload the preferences before the articles load.
            Context applicationContext = setupParameter.getApplication().getApplicationContext();

            // reload preference manager
            ADRPreferencesManager.Singleton.get().loadPreferences(applicationContext);

            articleDocument.loadArticles();
        }

        PdfRenderer.OpenError error = null;

        if (pageDocument != null)
        {
            pageDocument.setUserActivityManager(activityInfoManager);

            // A PDF page document goes to the shared PdfManager; any other page document is taken
            // to be a tile document.
            if (pageDocument instanceof ADRPdfDocument)
            {
                // detect outlines only if enabled and not provided
                boolean parseOutlines = setupParameter.isParseOutlinesAllowed() &&
                        (articleDocument == null ||
                                articleDocument.countLoadedArticles() <= 0) &&
                        this.document.isDocumentOutlinesEnabled();

                PdfManager pdfManager = PdfManager.Singleton.get();
                // Assigned before load, so if load returns an error the cleanUp in the error
                // branch reaches this same PDF manager.
                contentManager = pdfManager;
                pdfManager.setup(setupParameter.getPreviewCacheFactor(),
                        setupParameter.getStandardCacheFactor(), setupParameter.getZoomedCacheFactor(), setupParameter.isSavePreviews(),
                        setupParameter.isShouldLoadAllPreviews(), setupParameter.getSubSamplingFactor(),
                        setupParameter.isFullPageZoom(), setupParameter.getReaderDataFolderName(),
                        setupParameter.isSavePreference(),
                        (context != null ? context : setupParameter.getApplication().getApplicationContext())
                                .getResources().getInteger(R.integer.adaptive_adr_pdf_reader_thumbs_width),
                        parseOutlines,
                        setupParameter.isDetectDocumentLinksAllowed(),
                        setupParameter.getDesignParameter().getLinksHighlightColor());

                PdfContentLocation pdfLocation = new PdfContentLocation(
                        pageDocument.getDocumentPath(),
                        ((ADRPdfDocument) pageDocument).getPdfContent());

                // The returned error, or null, decides which branch runs after type handling. The
                // encryption key, draw flags and reading direction are all handed to the manager
                // at load time.
                error = ((PdfManager) contentManager).load(pdfLocation, pageDocument.getEncryptionKey(),
                        landscapeDrawStart, drawPage,
                        context, setupParameter.getLicenceKey(), document.isRightToLeft());
            }
            else
            {
                // A tile document is set up and initialised before its pages are loaded.
                pageDocument.setup(setupParameter.isSavePreference());
                pageDocument.init();

                ADRTileDocument tileDocument = (ADRTileDocument) pageDocument;
                error = tileDocument.loadPages();

                // The tile manager becomes the content manager only when the pages loaded without
                // error.
                if (error == null)
                {
                    ADRTileManager tileManager = ADRTileManager.Singleton.get();
                    contentManager = tileManager;

                    // The shared tile manager is set up only the first time it is used; later
                    // opens skip this call.
                    if (!tileManager.isSetup())
                    {
                        ((ADRTileManager) contentManager).setup(tileDocument,
                                setupParameter.isSavePreviews());
                    }
                }
            }


        }
        else if (ePubDocument != null)
        {
            ePubDocument.setUserActivityManager(activityInfoManager);
            ePubDocument.setup(setupParameter.isSavePreference());

            // No load step or error value exists for ePub here, so an ePub document always reaches
            // the success branch with the shared ePub manager.
            contentManager = ADREPubManager.Singleton.get();
        }

        // do we have an error
        if (error != null)
        {
            // Built from the page document's file, its existence, readability and size in bytes,
            // for the client's diagnosis. If gathering this throws, the failure is logged and the
            // text stays empty.
            String info = "";
            // prepare some information
            try
            {
                File file = new File(pageDocument.getDocumentPath());
                info = "File to open information: \n\tFile exist : " + file.exists() +
                        "\n\tFile readable : " + file.canRead() +
                        "\n\tFile size : " + file.length() + "B";
            }
            catch (Exception e)
            {
                APRLogger.e("ADRManager", "Issue faced while retrieving file information", e);
            }

            // Each error kind goes to its own listener callback. An IO issue, internal issue or
            // PDF issue carries the file information, while a password or encryption issue sends
            // none, and any other value sends nothing.
            switch (error)
            {
                case IO_ISSUE:
                {
                    onIOIssue(info);
                    break;
                }

                case INTERNAL_ISSUE:
                {
                    onUnknownDocumentIssue(info);
                    break;
                }

                case NEED_PASSWORD:
                {
                    onPasswordIssue();
                    break;
                }

                case PDF_ISSUE:
                {
                    onDocumentIssue(info);
                    break;
                }

                case UNKNOWN_ENCRYPTION:
                {
                    onEncryptionIssue();
                    break;
                }

                default:
                {
                    break;
                }
            }

            // On failure the content manager and the history tracker are released, but document
            // and listener stay set, so hasContent still returns true until cleanUp.
            if (contentManager != null)
            {
                contentManager.cleanUp();
            }
            activityInfoManager.cleanup();
        }
        else
        {
            if (contentManager == null)
            {
                // Reached when pages loaded without error but no manager was assigned, for example
                // an article-only document opened while no earlier manager is held.
                onUnknownDocumentIssue("We can't start the document manager");
            }
            else
            {
                // The client hears about the open before any activity is started, and it always
                // does, even when openActivity is false.
                int documentSize = contentManager.getPageCount();
                onDocumentOpened(documentSize);

                if (openActivity)
                {
                    // Opening is recorded in the history only when an activity is actually
                    // started, using the type name, such as PAGE_DOCUMENT for a tile document.
                    activityInfoManager.setItemOpened(historyDocType.name());

                    Intent openingIntent = null;
                    if (pageDocument != null)
                    {
                        openingIntent = ADRPageActivity.getIntent(context);
                        // force to use new task
                        if (!(context instanceof Activity))
                        {
                            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called
                            // from a context that is not an Activity, such as an Application or
                            // Service.
                            openingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    }
                    else if (ePubDocument != null)
                    {
                        openingIntent = ADREPubActivity.getIntent(context, document);
                        // force to use new task
                        if (!(context instanceof Activity))
                        {
                            openingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    }
                    else
                    {
                        // should not reach this point
                        APRLogger.e("ADRManager", "We can't open the current item because the type if missing");
                        // Returns without starting anything, but onDocumentOpened has already been
                        // sent.
                        return;
                    }
                    context.startActivity(openingIntent);
                }
            }
        }
    }

    /**
     * Setup of the reader
     *
     * @param setupParameter The parameter to use
     */
    public void setupAPR(ADRSetupParameter setupParameter)
    {
        // Validity is checked first, so an invalid parameter throws and leaves the earlier setup
        // in place.
        if (setupParameter == null)
        {
            throw new ADRInitialisationException("Setup parameter is required to initialize the reader");
        }
        else
        {
            setupParameter.checkValidity();
            // Applied to the caller's object before cloning, so the stored clone carries this
            // value too.
            setupParameter.setSavedInManager(true);
            try
            {
                // The clone is stored, not the caller's instance, so getSetupParameter returns
                // this stored object.
                this.setupParameter = (ADRSetupParameter) setupParameter.clone();
            }
            catch (CloneNotSupportedException e)
            {
                e.printStackTrace();
            }
            // Set from the stored parameter, which makes verbosity a global static that the next
            // setupAPR call replaces.
            isVerbose = this.setupParameter.isVerbose();
        }
    }

    /**
     * Try to start an external activity
     * @param activityClass The activity that should be started
     * @param intentParameter A bundle with the parameters to send to the activity
     * @return true if the request was taken into account by a view, false otherwise.
     */
    public boolean showExternalActivity(Class<? extends Activity> activityClass,
                                        Bundle intentParameter)
    {
        // Delegates with paint set to true.
        return showExternalActivity(activityClass, intentParameter, true);
    }

    /**
     * Try to start an external activity
     * @param activityClass The activity that should be started
     * @param intentParameter A bundle with the parameters to send to the activity
     * @return true if the request was taken into account by a view, false otherwise.
     */
    public boolean showExternalActivity(Class<? extends Activity> activityClass,
                                        Bundle intentParameter,
                                        boolean paint)
    {
        boolean ret = false;
        int size = viewListeners.size();
        for (int i = size - 1; i >= 0; i--)
        {
            ViewListener viewListener = viewListeners.get(i).get();
            // Every live view is asked, newest first, because |= does not short-circuit. For
            // example, if the newest view returns true and an older one returns false, both are
            // asked and the result is true. Collected views count as false.
            ret |= viewListener != null
                    && viewListener.showActivityAsked(activityClass, intentParameter, paint);
        }

        return ret;
    }

    public void showNextPage()
    {
        // Page navigation does nothing unless the current content manager is an
        // ADRDocumentManager, and it also does nothing when no manager is held.
        if (contentManager instanceof ADRDocumentManager)
        {
            ((ADRDocumentManager) contentManager).showNextPages();
        }
    }

    /**
     * pageNumber is zero-based here: showPage(0) asks the manager for page 1 and marks the request
     * with true.
     */
    public void showPage(int pageNumber)
    {
        if (contentManager instanceof ADRDocumentManager)
        {
            ((ADRDocumentManager) contentManager).setCurrentPage(pageNumber + 1, true);
        }
    }

    public void showPrevPage()
    {
        if (contentManager instanceof ADRDocumentManager)
        {
            ((ADRDocumentManager) contentManager).showPreviousPages();
        }
    }

    /** max zoom factor */
    public static final int MAX_ZOOM_FACTOR = 5;
}
