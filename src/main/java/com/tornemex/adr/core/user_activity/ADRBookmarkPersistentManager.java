/*
 * Keeps an ePub document's bookmarks in the reader's user activity (usage.json next to the book),
 * for the EPUB reader library.
 */
package com.tornemex.adr.core.user_activity;

import com.adaptivefolioreader.model.BookmarkPersistenceManager;
import com.adaptivefolioreader.model.ExternalBookmark;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects the EPUB reader library's bookmark storage to the user activity held by a
 * UserActivityInfoManager, reading mUserActivity again on each call.
 */
public class ADRBookmarkPersistentManager implements BookmarkPersistenceManager {
    private final UserActivityInfoManager userActivityManager;

    public ADRBookmarkPersistentManager(UserActivityInfoManager userActivityManager) {
        this.userActivityManager = userActivityManager;
    }

    @Override
    public List<ExternalBookmark> loadBookmarks() {
        UserActivity activity = userActivityManager.mUserActivity;
        // Returns a copy, so the library's own edits reach the activity only through
        // saveBookmarks; empty when no activity is loaded.
        return activity == null ? new ArrayList<>() : new ArrayList<>(activity.getEpubBookmarks());
    }

    @Override
    public void saveBookmarks(List<ExternalBookmark> bookmarks) {
        UserActivity activity = userActivityManager.mUserActivity;
        // Without a loaded activity the list is dropped; otherwise the manager is asked to write
        // it.
        if (activity != null) {
            activity.setEpubBookmarks(bookmarks);
            userActivityManager.requestSave();
        }
    }
}
