/*
 * Supplies one TiledPageFragment per pager position, built from the page list and grouping of an
 * ADRTileManager that is held only through a weak reference. The page count and each position's
 * page indexes depend on the manager's reading mode, and positions are mirrored for right-to-left
 * documents.
 */
package com.tornemex.adr.view.page.tile;

import androidx.fragment.app.FragmentManager;

import com.tornemex.adr.core.tile.ADRTileManager;
import com.tornemex.adr.core.tile.ADRTilePage;
import com.tornemex.adr.view.widget.ADRAbstractPageableFragment;
import com.tornemex.adr.view.widget.ADRFragmentStatePagerAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

public class TiledPagePagerAdapter extends ADRFragmentStatePagerAdapter {

    @Override
    public
    int getCount() {
        return getPageCount();
    }

    private List<ADRTilePage> pages;
    private WeakReference<ADRTileManager> tileManagerRef;
    private final boolean rtoL;

    TiledPagePagerAdapter(FragmentManager fm, List<ADRTilePage> pages, ADRTileManager tileManager) {
        super(fm);
        this.pages = pages;
        this.notifyDataSetChanged();
        this.tileManagerRef = new WeakReference<>(tileManager);
        // Reading direction is read once here, so later changes on the manager do not reach this
        // adapter.
        rtoL = tileManagerRef.get().isRtoL();
    }

    private int getPageCount() {
        int pageCount = pages.size(); // get raw page count
        int readingMode = tileManagerRef.get().getReadingMode();
        // In reading mode 2 the pager has one position per page group instead of one per page.
        if (readingMode == 2) {
            pageCount = tileManagerRef.get().getGroupedPagesIndex().size();
        }
        return pageCount;
    }

    public static TiledPagePagerAdapter createAdapter(FragmentManager fm, ADRTileManager tileManager) {

        List<ADRTilePage> pages = tileManager.getPages();

        return new TiledPagePagerAdapter(fm, pages, tileManager);

    }

    @Override
    public ADRAbstractPageableFragment getItem(int position) {
        int newPosition = position;
        if (rtoL && pages != null) {
            // Right-to-left mirrors positions: with 10 positions, position 0 maps to 9 and 9 maps
            // to 0.
            newPosition = getPageCount() - 1 - position;
        }
        // The manager turns the position into page list indexes, which are then resolved against
        // the stored list.
        int[] pageNumbers = tileManagerRef.get().getIndexWithConfiguration(newPosition);
        for (int pageIndex : pageNumbers) {

        }
        ADRTilePage[] _pages = new ADRTilePage[pageNumbers.length];
        for (int i = 0; i < pageNumbers.length; i++) {
            _pages[i] = pages.get(pageNumbers[i]);
        }
        return TiledPageFragment.newInstance(_pages);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return "OBJECT " + (position + 1);
    }

}
