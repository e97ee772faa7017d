/*
 * Models an EPUB document whose stored path may be either the .epub file or its folder;
 * getFolderPath always answers with a directory ending in a separator. Reading positions and
 * bookmarks go through the user activity manager, which setUserActivityManager also wraps in a
 * bookmark persistence manager. That call must therefore come before bookmarks are used or
 * positions are saved.
 */
package com.tornemex.adr.core;

import com.tornemex.adr.core.user_activity.ADRBookmarkPersistentManager;
import com.tornemex.adr.core.user_activity.UserActivityInfoManager;
import com.adaptivefolioreader.model.BookmarkPersistenceManager;

import java.io.File;

import org.json.JSONObject;

public class ADREPubDocument extends ADRDocument {

    /**
     * Null until setUserActivityManager runs.
     */
    private ADRBookmarkPersistentManager bookmarkPersistenceManager;
    private boolean savePreferencesEnabled;

    public ADREPubDocument(String uuid, String title, boolean rightToLeft, String folderPath, String encryptionKey) {
        super(uuid, title, rightToLeft, folderPath, encryptionKey, false);
    }

    @Override
    void cleanup() {
        deleteObservers();
    }

    public BookmarkPersistenceManager getBookmarkPersistenceManager() {
        return bookmarkPersistenceManager;
    }

    public String getDocumentPath() {
        String documentPath;

        String storedPath = super.getFolderPath();
        if (storedPath.endsWith(".epub") || storedPath.endsWith(".epub.")) {
            documentPath = storedPath;
        } else {
            documentPath = getFolderPath() + "content.epub";
        }

        return documentPath;
    }

    @Override
    public String getFolderPath() {
        // E.g. "/books/novel.epub" becomes "/books/"; the result is returned only, so folderPath
        // keeps the .epub file that getDocumentPath looks for.
        String docPath = super.getFolderPath();
        if (docPath.endsWith(".epub") || docPath.endsWith(".epub.")) {
            File epubFile = new File(docPath);
            docPath = epubFile.getParent();
        }
        if (!docPath.endsWith(File.separator)) {
            docPath = docPath.concat(File.separator);
        }

        return docPath;
    }

    public String loadLastPosAsString() {
        String lastPositionString = null;
        if (userActivityManager != null) {
            lastPositionString = userActivityManager.loadLastPositionForEPub();
        }
        // With no manager or no stored position, the empty JSON object string "{}" is returned,
        // never null.
        return lastPositionString != null ? lastPositionString : new JSONObject().toString();
    }

    public boolean savePreferences() {
        return savePreferencesEnabled;
    }

    public void setLastReadPosition(String lastPosEPub) {
        // Requires a user activity manager; unlike loadLastPosAsString, this method does no null
        // check.
        userActivityManager.saveLastReadPosition(lastPosEPub);
    }

    @Override
    public void setUserActivityManager(UserActivityInfoManager activityInfoManager) {
        super.setUserActivityManager(activityInfoManager);
        // Built from the field super has just set, so a new manager also replaces the bookmark
        // manager.
        bookmarkPersistenceManager = new ADRBookmarkPersistentManager(userActivityManager);
    }

    public void setup(boolean savePreference) {
        this.savePreferencesEnabled = savePreference;
    }
}
