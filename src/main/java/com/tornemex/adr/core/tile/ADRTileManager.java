/*
 * Controls a tiled document: holds the ADRTileDocument, the current page, the reading mode and the
 * selected pages, and broadcasts changes through java.util.Observable. setup must run first; it
 * builds groupedPagesIndex, restores the last read page and mode, selects the initial pages and
 * prepares the thumb cache folder. In reading mode 2 (book mode, persisted through
 * ADRPreferencesManager), navigation indices refer to page groups instead of single pages, and
 * getIndicesForPage and getGroupIndices translate between the two. It also owns the disk thumb
 * cache used by ADRThumbRunnable, and the nested Singleton holds the shared instance that cleanUp
 * discards.
 */
package com.tornemex.adr.core.tile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.ADRPage;
import com.tornemex.adr.core.ADRPdfLink;
import com.tornemex.adr.core.ADRTileDocument;
import com.tornemex.adr.core.TocLink;
import com.tornemex.adr.core.event.BookmarkEvent;
import com.tornemex.adr.core.event.FullPositionChangedEvent;
import com.tornemex.adr.core.event.ModelChangedEvent;
import com.tornemex.adr.core.event.SelectionEvent;
import com.tornemex.adr.core.event.ThumbPositionChangedEvent;
import com.tornemex.adr.core.preference.ADRPreferencesManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ADRTileManager extends Observable implements ADRDocumentManager {
    private ADRTileDocument tileDocument;
    private List<ADRTilePage> selectedPages;
    private int readingMode = 0;
    private OnReadingModeChangeListener readingModeListener;
    private boolean thumbCacheEnabled = true;
    private String cacheFolder = "";
    /**
     * One entry per book group, filled by setup: either the {first, last} page indices of the
     * group or a single {page}.
     */
    private List<int[]> groupedPagesIndex;
    private int currentPage;

    private ADRTileManager() {
        this.selectedPages = new ArrayList<>();
        this.groupedPagesIndex = new ArrayList<>();
    }

    private void selectGroupForPage(int index, boolean notifyChangePosition) {
        // setChanged is called once per previously selected page, so the SelectionEvent below
        // reaches observers only if something was deselected; Observable drops notifications when
        // no change is flagged.
        for (ADRTilePage page : selectedPages) {
            page.setSelected(false);
            setChanged();
        }
        selectedPages.clear();
        notifyObservers(new SelectionEvent());

        // Selection is rebuilt from the page's group in mode 2, or from the page alone otherwise.
        int[] indices = this.getIndicesForPage(index);
        this.selectPageIndices(indices);
        if (notifyChangePosition) {
            setChanged();
            int groupIndex = tileDocument.getBookGroupIndexForPageIndex(index);
            ThumbPositionChangedEvent event = new ThumbPositionChangedEvent(groupIndex);
            notifyObservers(event);
        }
    }

    private void selectPageIndices(int[] indices) {
        for (int i : indices) {
            ADRTilePage page = tileDocument.getPageAt(i);
            // Indices with no page are skipped; if none are found no change is flagged and the
            // final SelectionEvent is not delivered.
            if (page != null) {
                setChanged();
                page.setSelected(true);
                selectedPages.add(page);
            }
        }
        notifyObservers(new SelectionEvent());
    }

    private int[] getGroupIndices(int groupIndex) {
        // Any index outside 1..size-1, including negative ones, falls back to the first group;
        // index 0 maps there too.
        int[] indices = groupIndex > 0 && groupIndex < groupedPagesIndex.size() ? groupedPagesIndex.get(groupIndex) : groupedPagesIndex.get(0);
        return indices;
    }

    private int[] getIndicesForPage(int index) {
        // Outside book mode every page is its own group.
        if (readingMode != 2) return new int[]{index};
        int groupIndex = tileDocument.getBookGroupIndexForPageIndex(index);
        return getGroupIndices(groupIndex);
    }

    // --- public methods

    @Override
    public void addObservers(List<Observer> observers) {
        for (Observer observer : observers)
            this.addObserver(observer);
    }

    @Override
    public void cleanUp() {
        // Releases the document, listener, observers and selection, and drops the shared instance
        // so the next Singleton.get() builds a fresh manager that needs setup again.
        if (tileDocument != null) tileDocument.cleanup();
        tileDocument = null;
        readingModeListener = null;
        deleteObservers();
        if (selectedPages != null) selectedPages.clear();
        selectedPages = null;
        Singleton.clearInstance();
    }

    @Override
    public void deleteObservers(List<Observer> observers) {
        for (Observer observer : observers)
            this.deleteObserver(observer);
    }

    public void enqueuePageThumbRequest(ADRTilePage page, int maxHeight, ADRThumbRunnable.Listener listener) {
        // The executor is given the same priority value, 2, for every thumb request.
        tileDocument.getTileBitmapExecutor().queue(page, maxHeight, 2, listener);
    }

    @Override
    public List<ADRPage> getBookmarkedPages() {
        return tileDocument.getBookmarkedPages();
    }

    @Override
    public int getCurrentBookIndex() {
        if (tileDocument != null) {
            return tileDocument.getBookGroupIndexForPageIndex(getCurrentPageIndex());
        }
        // -1 signals that no document has been set up.
        return -1;
    }

    @Override
    public int getCurrentPageIndex() {
        return currentPage;
    }

    public int getGeneralGroupSizeConfiguration() {
        return tileDocument.getGeneralGroupSize();
    }

    public List<int[]> getGroupedPagesIndex() {
        return groupedPagesIndex;
    }

    @Override
    public int getIndexForCurrentReadingMode() {
        // In book mode the index returned is a group index, which setIndexForCurrentReadingMode
        // converts back to a page index.
        if (readingMode == 2) return tileDocument.getBookGroupIndexForPageIndex(currentPage);
        return currentPage;
    }

    @Override
    public List<Integer> getIndexListOfDisplayedPages() {
        // In book mode the current page's group is looked up, then expanded by
        // getIndexWithConfiguration into its stored page indices.
        int currentIndex = readingMode == 2 ? getCurrentBookIndex() : currentPage;
        int[] indices = getIndexWithConfiguration(currentIndex);
        ArrayList<Integer> result = new ArrayList<>(indices.length);
        for (int index : indices)
            result.add(index);
        return result;
    }

    public int[] getIndexWithConfiguration(int index) {
        if (readingMode != 2) return new int[]{index};
        // Here index is a group index, unlike getIndicesForPage, which takes a page index.
        int[] indices = getGroupIndices(index);
        return indices;
    }

    @Override
    public ADRPdfLink getLinkFromTouchInPage(float xPos, float yPos, int pageIndex) {
        return null;
    }

    @Override
    public Observable getObservableInstance() {
        return this;
    }

    @Override
    public List<TocLink> getOutlines() {
        return Collections.emptyList();
    }

    @Override
    public ADRPage getPage(int index) {
        return tileDocument.getPageAt(index);
    }

    public ADRTilePage getPageAt(int index) {
        return this.tileDocument.getPageAt(index);
    }

    @Override
    public int getPageCount() {
        return tileDocument.getTotalOfPages();
    }

    public List<ADRTilePage> getPages() {
        return tileDocument.getPagesRange(0, tileDocument.getTotalOfPages());
    }

    public ADRTilePage[] getPagesForIndex(int[] indices) {
        ArrayList<ADRTilePage> pages = new ArrayList<>(indices.length);
        for (int index : indices)
            pages.add(getPageAt(index));
        return pages.toArray(new ADRTilePage[pages.size()]);
    }

    @Override
    public int getReadingMode() {
        return readingMode;
    }

    public void handleCurrentPageChanged() {
        selectGroupForPage(currentPage, true);
    }

    @Override
    public boolean hasDocumentOutline() {
        return false;
    }

    @Override
    public boolean isBookmarked(int pageIndex) {
        return tileDocument.isPageBookmarked(pageIndex);
    }

    @Override
    public boolean isRtoL() {
        return tileDocument != null ? tileDocument.isRightToLeft() : false;
    }

    public boolean isSetup() {
        return tileDocument != null;
    }

    @Override
    public void setCurrentPage(int pageIndex, boolean setAsRead) {
        // Captured before currentPage changes so the pages being left can be reported as closed
        // below.
        int[] lastOpenedPages = getIndicesForPage(currentPage);
        currentPage = pageIndex;
        // Selection changes only for an existing page, but the position event is sent in every
        // case.
        if (tileDocument.getPageAt(pageIndex) != null) {
            selectGroupForPage(pageIndex, true);
        }
        setChanged();
        notifyObservers(new FullPositionChangedEvent(pageIndex));
        // Callers that navigate without marking pages read stop here, so neither close nor read
        // tracking happens.
        if (!setAsRead) return;

        try {
            if (lastOpenedPages.length > 0) {
                for (int index : lastOpenedPages) {
                    // Out-of-range indices from the previous group are skipped; any exception
                    // during close or read tracking is swallowed so navigation is not interrupted.
                    if (index >= 0 && index < this.getPageCount()) {
                        ADRManager.Singleton.get().onPageClosed(index);
                    }
                }
            }
            int[] pages = getIndicesForPage(pageIndex);
            if (pages != null && pages.length > 0) {

                for (int pageIdx : pages) {
                    tileDocument.addPageRead(pageIdx);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setIndexForCurrentReadingMode(int index) {
        if (getReadingMode() == 2)
            index = tileDocument.getPageIndexFromBookIndex(index);
        if (index != currentPage) setCurrentPage(index, true);
    }

    @Override
    public void setReadingMode(int mode) {
        boolean readingModeDidChange = readingMode != mode;
        readingMode = mode;

        // The mode is persisted before observers are told. A ModelChangedEvent with the current
        // group is sent even when the mode is unchanged; only the listener call is limited to real
        // changes.
        ADRPreferencesManager.Singleton.get().enableBookMode(readingMode == 2);

        int groupIndex = this.tileDocument.getBookGroupIndexForPageIndex(currentPage);
        setChanged();
        ModelChangedEvent event = new ModelChangedEvent(groupIndex);
        this.notifyObservers(event);

        if (readingModeDidChange && readingModeListener != null)
            readingModeListener.onReadingModeDidChange(readingMode);
    }

    @Override
    public void setReadingModeListener(OnReadingModeChangeListener listener) {
        readingModeListener = listener;
    }

    public void setup(ADRTileDocument document, boolean thumbCacheEnabled) {
        this.tileDocument = document;
        this.groupedPagesIndex = new ArrayList<>(0);
        int end = -1;
        // Walks the pages group by group, stepping by the size of the group just read. Example
        // with general group size 2 and group sizes 1, 2, 2: i=0 gives {0}, i=1 gives {1,2}, i=3
        // gives {3,4}. A size that is a multiple of the general size is stored as a first/last
        // pair; otherwise only the start page is stored.
        for (int i = 0; i < getPageCount(); i += end) {
            end = tileDocument.getBookGroupSizeForPageIndex(i);
            if (end % tileDocument.getGeneralGroupSize() == 0) {
                this.groupedPagesIndex.add(new int[]{i, i + end - 1});
            } else {
                this.groupedPagesIndex.add(new int[]{i});
            }
        }

        // The document is assigned first because page count, groups and the last read page all
        // come from it before the initial selection.
        currentPage = tileDocument.getLastReadPage();
        if (ADRPreferencesManager.Singleton.get().isBookModeActive()) {
            readingMode = 2;
        }

        selectPageIndices(getIndicesForPage(currentPage));

        this.thumbCacheEnabled = thumbCacheEnabled;
        if (this.thumbCacheEnabled) {
            this.cacheFolder = this.tileDocument.getFolderPath() + File.separator + "ac_cached_thumbs";
            File file = new File(cacheFolder);
            // The cache is turned off when the folder cannot be created or is not readable; after
            // that, load and save do nothing.
            if ((!file.exists() && !file.mkdirs()) || (file.exists() && !file.canRead())) {
                this.thumbCacheEnabled = false;
            }
        }
    }

    @Override
    public void showNextPages() {
        // Steps by one page, or by one group in book mode.
        setIndexForCurrentReadingMode(getIndexForCurrentReadingMode() + 1);
    }

    @Override
    public void showPreviousPages() {
        setIndexForCurrentReadingMode(getIndexForCurrentReadingMode() - 1);
    }

    @Override
    public void toggleBookmark(int index) {
        tileDocument.getPageAt(index).toggleBookmarks();
        // The page object's flag is toggled, then the document's stored flag is inverted, and a
        // BookmarkEvent for the index is sent.
        boolean bookmarked = !tileDocument.isPageBookmarked(index);
        tileDocument.setPageBookmarked(index, bookmarked);
        setChanged();
        notifyObservers(new BookmarkEvent(index));
    }

    @Override
    public void trimRenderedCache(boolean everything) {

    }

    Bitmap loadCachedThumb(ADRTile tile) {
        if (!thumbCacheEnabled) return null;
        File file = new File(cacheFolder + File.separator + tile.getFileName());
        Bitmap cached = null;
        if (file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            try (FileInputStream in = new FileInputStream(file)) {
                cached = BitmapFactory.decodeStream(in, null, options);
                // A cache file that cannot be decoded is deleted, so the next request regenerates
                // it from the tile.
                if (cached == null) file.delete();
            } catch (Exception e) {
                e.printStackTrace();
                file.delete();
            }
        }
        return cached;
    }

    void saveCachedThumb(Bitmap bitmap, ADRTile tile) {
        if (!thumbCacheEnabled) return;
        try {
            File file = new File(cacheFolder + File.separator + tile.getFileName());
            file.createNewFile();
            OutputStream out = new FileOutputStream(file);
            // Quality 80 applies to JPEG; PNG output is lossless and ignores it. The format comes
            // from the tile's url suffix, and any write error is ignored.
            bitmap.compress(tile.getFormat(), 80, out);
            out.flush();
            out.close();
        } catch (Exception e) {/* fail silently */}
    }

    public static class Singleton extends ADRTileManager {
        private static ADRTileManager instance;

        /**
         * Called from cleanUp; afterwards get() creates a new manager.
         */
        static void clearInstance() {
            instance = null;
        }

        public static ADRTileManager get() {
            // Created lazily on first access; the stored instance is a plain ADRTileManager, not a
            // Singleton.
            if (instance == null) instance = new ADRTileManager();
            return instance;
        }
    }
}
