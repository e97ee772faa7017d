/*
 * Adds page-level reading state for documents shown as pages. Read pages, the last read page and
 * bookmarks are all delegated to the user activity manager, which must be set first. setup decides
 * whether the last read page is reported, and subclasses supply the document path and init.
 */
package com.tornemex.adr.core;

import com.tornemex.adr.ADRManager;

import java.util.List;

public abstract class ADRPageDocument extends ADRDocument {

    private boolean positionTrackingEnabled;

    ADRPageDocument(String uuid, String title, boolean rightToLeft, String folderPath, String encryptionKey, boolean documentOutlinesEnabled) {
        super(uuid, title, rightToLeft, folderPath, encryptionKey, documentOutlinesEnabled);
    }

    /**
     * Adds a page to the list of the unique pages read
     *
     * @param pageNumber Page number of the page to add
     */
    public void addPageRead(int pageNumber) {
        // Reports the page to the global manager before recording it, so both see every displayed
        // page.
        ADRManager.Singleton.get().onPageDisplayed(pageNumber);
        userActivityManager.addPageRead(pageNumber);
    }

    @Override
    public void cleanup() {
        deleteObservers();
    }

    /**
     * Gets the document path of the document (Can be a folder or a document
     * path).
     *
     * @return The path of the document
     */
    public abstract String getDocumentPath();

    public int getLastReadPage() {
        // Returns 0 when position tracking is off, without touching the user activity manager.
        int lastPage = 0;
        if (positionTrackingEnabled) {
            lastPage = userActivityManager.getLastPageRead();
        }
        return lastPage;
    }

    public List<Integer> getPageIndexBookmarks() {
        return userActivityManager.getPageBookmarks();
    }

    public abstract void init();

    public boolean isPageBookmarked(int pageIndex) {
        return userActivityManager.isPageBookmarked(pageIndex);
    }

    /**
     * Sets whether the page is bookmarked
     *
     * @param pageIndex      Index of the page to be processed
     * @param isBookmarkedIn The new value of the status of the page.
     */
    public void setPageBookmarked(int pageIndex, boolean isBookmarkedIn) {
        userActivityManager.setPageBookmarked(pageIndex, isBookmarkedIn);
    }

    public void setup(boolean positionTrackingEnabled) {
        // Until this is called, tracking is off and getLastReadPage returns 0.
        this.positionTrackingEnabled = positionTrackingEnabled;
    }
}
