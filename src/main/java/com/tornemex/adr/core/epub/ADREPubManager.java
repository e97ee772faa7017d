/*
 * Adapts an EPUB reader engine to the ADRContentManager interface. setup binds the engine and
 * document, wires bookmark persistence and an optional listener, then loads the book at the saved
 * position. Nearly every other method forwards straight to the engine, so it needs setup to have
 * run and cleanUp not to have run since; isSetup reports that state. The document supplies the
 * path, uuid, right-to-left flag and saved position, and it receives position updates.
 */
package com.tornemex.adr.core.epub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tornemex.adr.core.ADRContentManager;
import com.tornemex.adr.core.ADREPubDocument;
import com.tornemex.adr.core.pdf.PdfRenderer;
import com.tornemex.adr.utils.APRLogger;
import com.adaptivefolioreader.AEPManager;
import com.adaptivefolioreader.Config;
import com.adaptivefolioreader.model.Chapter;
import com.adaptivefolioreader.model.ExternalBookmark;
import com.adaptivefolioreader.model.locators.ReadLocator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class ADREPubManager implements ADRContentManager {
    private AEPManager aepManager;

    private ADREPubDocument document;

    public static class Singleton extends ADREPubManager {
        private static ADREPubManager instance;
        /**
         * The shared instance is created lazily on the first call and returned on every later
         * call.
         */
        public static ADREPubManager get() {
            if (instance == null) instance = new ADREPubManager();
            return instance;
        }
    }

    /**
     * Loads the last saved reading position.
     * @param forceLoad
     * load the saved position even when 'savePreferences' is false
     * @return
     * the saved locator, or null if there is none
     */
    final ReadLocator loadSavedLocator(boolean forceLoad) {
        // The saved position is used only when the document allows preferences or the caller
        // forces it. A null or empty stored string also yields null.
        if (document.savePreferences() || forceLoad) {
            final String lastPosStr = document.loadLastPosAsString();
            if (lastPosStr == null || lastPosStr.isEmpty()) return null;
            return ReadLocator.fromJson(lastPosStr);
        }
        return null;
    }

    @Override
    public void cleanUp() {
        // Releases the engine before dropping both references; setup must run again before any
        // forwarding method is used.
        if (aepManager != null)
            aepManager.clean();
        aepManager = null;
        document = null;
    }

    public Chapter getCurrentChapter() {
        return aepManager.getCurrentChapter();
    }

    public List<ExternalBookmark> getListOfBookmarks() {
        final List<ExternalBookmark> result = new ArrayList<>();
        // Flattens the per-key lists in key order, skipping null lists, then sorts by identifier
        // ignoring case, so "A1" comes before "b2".
        final LinkedHashMap<String, List<ExternalBookmark>> bookmarksMap = aepManager.getBookmarks();
        for (String key : bookmarksMap.keySet()){
            final List<ExternalBookmark> externalBookmarks = bookmarksMap.get(key);
            if (externalBookmarks != null)
                result.addAll(externalBookmarks);
        }
        Collections.sort(result, new Comparator<ExternalBookmark>() {
            @Override
            public int compare(ExternalBookmark o1, ExternalBookmark o2) {
                return o1.getIdentifier().compareToIgnoreCase(o2.getIdentifier());
            }
        });
        return result;
    }

    @Override
    public int getPageCount() {
        return 0;
    }

    public List<Chapter> getTableOfContent() {
        return aepManager.getSimpleChapterList();
    }

    public boolean hasTableOfContent() {
        // A single spine entry counts as a table of contents only if it has a title: a one-item
        // spine with an empty title returns false.
        boolean hasToc = !aepManager.getSpine().isEmpty();
        if (hasToc && aepManager.getSpine().size() == 1) {
            hasToc = !TextUtils.isEmpty(aepManager.getSpine().get(0).getTitle());
        }
        return hasToc;
    }

    @Override
    public boolean isRtoL() {
        if (this.document != null) {
            return document.isRightToLeft();
        }
        return false;
    }

    public boolean isSetup() {
        // True only when both references are set and the engine itself reports being set up.
        return this.aepManager != null && this.document != null ? this.aepManager.isSetup() : false;
    }

    public void navigateToBookmark(ExternalBookmark bookmark) {
        aepManager.goToBookmark(bookmark);
    }

    public void presentChapter(Chapter pChapter) {
        aepManager.goToChapter(pChapter.getLinkToFollow());
    }

    public void setCurrentVisualConfiguration(Config _config) {
        aepManager.setConfig(_config);
    }

    public PdfRenderer.OpenError setup(Activity activity, AEPManager pAepManager,
                                        ADREPubDocument pDoc) {
        this.aepManager = pAepManager;
        this.document = pDoc;
        // Context, bookmark store and listener are installed before loadBook is called.
        aepManager.setContext(activity);
        aepManager.setBookmarkPersistenceManager(document.getBookmarkPersistenceManager());

        // The activity becomes the listener only if it implements AEPListener; otherwise no
        // listener is set here.
        if (activity instanceof AEPManager.AEPListener)
            aepManager.setListener((AEPManager.AEPListener) activity);

        PdfRenderer.OpenError oError = null;
        String documentPath = document.getDocumentPath();
        try {
            // loadSavedLocator(false) respects the document's preference flag. Any exception from
            // loading is returned as IO_ISSUE instead of being thrown.
            aepManager.loadBook(documentPath, document.getUuid(), loadSavedLocator(false));
        } catch (Exception e) {
            oError = PdfRenderer.OpenError.IO_ISSUE;
        }
        if (oError == null) {
            try {
                // Posts a task to the main thread once the book has loaded.
                final Handler mainLocalHandler = new Handler(Looper.getMainLooper());
                mainLocalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } catch (Exception e) {
                APRLogger.e("ADREPubManager", "An effort to reduces the load in onReadPositionChanged was failed. E: "+e);
            }
        }
        // Null means loadBook finished without throwing.
        return oError;
    }

    public void toggleBookmarks(final List<ExternalBookmark> bookmarks) {
        aepManager.toggleBookmarks(bookmarks);
    }

    public void updateLastReadPosition(String pLastReadPos) {
        // Stores the raw position string on the document; loadSavedLocator later parses such
        // strings with ReadLocator.fromJson.
        document.setLastReadPosition(pLastReadPos);
    }
}
