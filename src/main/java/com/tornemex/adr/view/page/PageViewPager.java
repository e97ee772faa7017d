/*
 * Keeps the document manager's current index and the displayed pager item in step, in both
 * directions. init registers this view through a WeakObserver, sets the layout direction, installs
 * an adapter and jumps to the stored index. Settled scrolls write the index back, and
 * FullPositionChangedEvent notifications scroll to it. In right-to-left documents every index is
 * mirrored against the adapter count before it reaches ViewPager.
 */
package com.tornemex.adr.view.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.event.FullPositionChangedEvent;
import com.tornemex.adr.core.pdf.PdfManager;
import com.tornemex.adr.core.tile.ADRTileManager;
import com.tornemex.adr.utils.WeakObserver;
import com.tornemex.adr.view.page.tile.TiledPagePagerAdapter;
import com.tornemex.adr.view.widget.ADRFragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class PageViewPager extends ViewPager implements Observer {

    /**
     * Read once in init; the mirroring in init, scrollToIndex and mirrorIndex all depends on it.
     */
    private boolean rtoL;
    private ADRDocumentManager documentManager;
    private ADRFragmentStatePagerAdapter pagerAdapter;

    public PageViewPager(Context context) {
        super(context);
    }

    public PageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(ADRDocumentManager documentManager, FragmentManager fragmentManager) {
        this.documentManager = documentManager;
        WeakObserver observer = new WeakObserver(this, documentManager.getObservableInstance());
        ArrayList<Observer> observers = new ArrayList<>();
        observers.add(observer);
        this.documentManager.addObservers(observers);
        this.rtoL = this.documentManager.isRtoL();
        if(this.rtoL) {
            setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        updateAdapter(fragmentManager);
        pagerAdapter.notifyDataSetChanged();
        this.setPageTransformer(false, new PageDefaultTransformer());
        int currentIndex = this.documentManager.getIndexForCurrentReadingMode();
        // Example: right-to-left with 10 items and stored index 2 selects item 7.
        this.setCurrentItem(rtoL ? (pagerAdapter.getCount() -1 - currentIndex) : currentIndex, false);
        this.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only a fully settled position with no offset is saved, so intermediate drag
                // frames never change the stored index.
                if(positionOffsetPixels == 0 && Float.compare(positionOffset, 0F) == 0) {
                    saveCurrentIndex(mirrorIndex(position));
                }
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    /**
     * Rebuilds the adapter for the current reading mode and jumps there without animation. It does
     * nothing before init.
     */
    public void handleCurrentPageMode(FragmentManager fragmentManager) {
        if(documentManager != null ) {
            updateAdapter(fragmentManager);
            pagerAdapter.notifyDataSetChanged();
            scrollToIndex(documentManager.getIndexForCurrentReadingMode(), false);
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Multi-touch gestures are never intercepted, so they are left to the page content. An
            // IllegalArgumentException from ViewPager's touch handling is treated as not handled.
            if (ev.getPointerCount() != 1) {
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    /**
     * implementation observer.
     * @param observable observable
     * @param data notification data
     */
    @Override
    public void update(java.util.Observable observable, Object data) {
        if(observable instanceof ADRDocumentManager) {
            if(data instanceof FullPositionChangedEvent) {
               // Smoothly scrolls to the index the manager now holds.
               scrollToIndex(documentManager.getIndexForCurrentReadingMode(), true);
            }
        }
    }

    private void saveCurrentIndex(int index) {
        documentManager.setIndexForCurrentReadingMode(index);
    }

    private void scrollToIndex(int index, boolean smooth) {
        int adaptedIndex = rtoL ? (pagerAdapter.getCount() -1 - index) : index;
        // Nothing moves when the target is already the current item. Smooth moves are posted, so
        // they run later from the UI message queue rather than inside the notification call.
        if (adaptedIndex != this.getCurrentItem()) {
            if (!smooth) {
                this.setCurrentItem(adaptedIndex, smooth);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentItem(adaptedIndex, smooth);
                    }
                });
            }
        }
    }

    private int mirrorIndex(int index) {
        int adaptedIndex = index;
        if(rtoL) {
            adaptedIndex = pagerAdapter.getCount() -1 - index;
        }
        return adaptedIndex;
    }



    /**
     * A PDF manager always gets a fresh adapter built from the current configuration groups, so
     * regrouping is picked up. Any other manager is cast to ADRTileManager and keeps its first
     * adapter. setAdapter runs every time.
     */
    private void updateAdapter(FragmentManager fragmentManager) {
        if (documentManager instanceof PdfManager) {
            pagerAdapter = new PdfPagerAdapter(fragmentManager, PdfManager.Singleton.get().getCurrentConfigurationGroups());
        } else {
            if(pagerAdapter == null) {
                pagerAdapter = TiledPagePagerAdapter.createAdapter(fragmentManager, (ADRTileManager)documentManager);
            }
        }

         setAdapter(pagerAdapter);
    }
}
