/*
 * Declares what a page reader controller offers on top of ADRContentManager: registering
 * observers, moving between pages with or without smooth scrolling, switching reading modes with a
 * change listener, bookmarks, outlines, finding links from touch coordinates, and trimming
 * rendered page caches.
 */
package com.tornemex.adr.core;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public interface ADRDocumentManager extends ADRContentManager {
    void addObservers(List<Observer> adrPdfReader);

    void deleteObservers(List<Observer> observers);

    List<ADRPage> getBookmarkedPages();

    int getCurrentBookIndex();

    int getCurrentPageIndex();

    int getIndexForCurrentReadingMode();

    List<Integer> getIndexListOfDisplayedPages();

    ADRPdfLink getLinkFromTouchInPage(float x, float y, int index);

    Observable getObservableInstance();

    List<TocLink> getOutlines();

    ADRPage getPage(int position);

    int getReadingMode();

    boolean hasDocumentOutline();

    boolean isBookmarked(int pageNumber);

    void setCurrentPage(int index, boolean smoothScroll);

    void setIndexForCurrentReadingMode(int currentIndex);

    void setReadingMode(int readingMode);

    void setReadingModeListener(OnReadingModeChangeListener readingModeListener);

    void showNextPages();

    void showPreviousPages();

    void toggleBookmark(int pageToToggle);

    void trimRenderedCache(boolean preventVisibleRenderedCache);

    /**
     * Callback set through setReadingModeListener that receives an int mode value.
     */
    interface OnReadingModeChangeListener {
        void onReadingModeDidChange(int modePages);
    }
}
