/*
 * Stand-in for the EPUB reader library's AEPManager (the library is not served): a plain stand-in.
 * It opens no book (loadBook reports that no EPUB engine is in this build), so its table of
 * contents and reading order stay empty; bookmarks go through the host's persistence manager.
 */
package com.adaptivefolioreader;

import android.app.Activity;

import com.adaptivefolioreader.model.BookmarkPersistenceManager;
import com.adaptivefolioreader.model.Chapter;
import com.adaptivefolioreader.model.ExternalBookmark;
import com.adaptivefolioreader.model.locators.ReadLocator;

import org.readium.r2.shared.Link;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AEPManager {

    /** What the reader tells its host. */
    public interface AEPListener {
    }

    private BookmarkPersistenceManager bookmarkPersistenceManager;

    /** The activity a book would be shown in; this stand-in shows none. */
    public void setContext(Activity context) {
    }

    /** Where a book's events would go; this stand-in opens none. */
    public void setListener(AEPListener listener) {
    }

    /** The look of the reading view; this stand-in shows none. */
    public void setConfig(Config config) {
    }

    public void setBookmarkPersistenceManager(BookmarkPersistenceManager manager) {
        this.bookmarkPersistenceManager = manager;
    }

    public void loadBook(String path, String identifier, ReadLocator locator) throws IOException {
        throw new IOException("No EPUB engine in this build to open " + path);
    }

    public boolean isSetup() {
        return false;
    }

    public Chapter getCurrentChapter() {
        return null;
    }

    public List<Chapter> getSimpleChapterList() {
        return new ArrayList<>();
    }

    public List<Link> getSpine() {
        return new ArrayList<>();
    }

    public void goToChapter(Link link) {
    }

    public void goToBookmark(ExternalBookmark bookmark) {
    }

    /** The kept bookmarks by the part of the book they lie in. */
    public LinkedHashMap<String, List<ExternalBookmark>> getBookmarks() {
        LinkedHashMap<String, List<ExternalBookmark>> byPart = new LinkedHashMap<>();
        if (bookmarkPersistenceManager != null) {
            for (ExternalBookmark bookmark : bookmarkPersistenceManager.loadBookmarks()) {
                byPart.computeIfAbsent(bookmark.getIdentifier(), key -> new ArrayList<>()).add(bookmark);
            }
        }
        return byPart;
    }

    /** Removes the given bookmarks that are kept and keeps the others. */
    public void toggleBookmarks(List<ExternalBookmark> bookmarks) {
        if (bookmarkPersistenceManager == null) {
            return;
        }
        List<ExternalBookmark> kept = new ArrayList<>(bookmarkPersistenceManager.loadBookmarks());
        for (ExternalBookmark bookmark : bookmarks) {
            if (!kept.remove(bookmark)) {
                kept.add(bookmark);
            }
        }
        bookmarkPersistenceManager.saveBookmarks(kept);
    }

    public void clean() {
        bookmarkPersistenceManager = null;
    }
}
