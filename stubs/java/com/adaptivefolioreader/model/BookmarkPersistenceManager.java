/*
 * Stand-in for the EPUB reader library's BookmarkPersistenceManager (the library is not served):
 * where the reader keeps a book's bookmarks between readings.
 */
package com.adaptivefolioreader.model;

import java.util.List;

public interface BookmarkPersistenceManager {
    List<ExternalBookmark> loadBookmarks();

    void saveBookmarks(List<ExternalBookmark> bookmarks);
}
