/*
 * Shows a horizontal strip of page thumbnails bound to a document manager. setupWithDocument is
 * the entry point: it registers for document events through a WeakObserver, installs a
 * PageThumbsListBarLayoutManager, and builds a PDF or tile adapter once the thumbnail base width
 * or the first layout is known. Taps on thumbnails go back to the manager as page changes.
 * GroupIndexEvent notifications and direct updatePosition calls move the strip to a page group,
 * jumping close to far targets before smooth scrolling. In right-to-left mode, smooth scrolls use
 * a scroller that aligns the target's end with the strip's end.
 */
package com.tornemex.adr.view.page;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.event.GroupIndexEvent;
import com.tornemex.adr.core.pdf.PdfManager;
import com.tornemex.adr.core.tile.ADRTileManager;
import com.tornemex.adr.utils.WeakObserver;
import com.tornemex.adr.view.page.pdf.PdfPageThumbAdapter;
import com.tornemex.adr.view.page.tile.TiledPageThumbsAdapter;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class PageThumbsBarRecyclerView extends RecyclerView
        implements PageSinglePageViewListener, Observer {

    private ADRDocumentManager documentManager;
    private RecyclerView.Adapter adapter;
    /**
     * Read from the is_thumb_bar attribute, defaulting to true, and passed to the PDF adapter.
     */
    private Boolean isThumbBar = true;
    /**
     * Position that updatePosition last scrolled to; it decides whether a target that is already
     * visible still needs realigning.
     */
    private int lastPosition = 0;

    /**
     * Used to make a smooth scroll when RTL mode
     * Aligns the end of the target view with the end of the box
     */
    private static class RtlSmoothScroller extends LinearSmoothScroller {
        RtlSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Ignores the snap preference and returns the offset that puts the view's end on the
            // box end; for example, a box ending at 1080 and a view ending at 1200 gives -120,
            // moving the view 120 px toward the start.
            return (boxEnd - viewEnd);
        }
    }

    public PageThumbsBarRecyclerView(Context context) {
        super(context);
    }

    public PageThumbsBarRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public PageThumbsBarRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Replaces the adapter for the current document; baseWidth is used only by the PDF adapter.
     */
    private void resetAdapter(int baseWidth) {

        // Clears the old adapter's click callback so it no longer reports taps into this view.
        if (this.adapter != null && this.adapter instanceof PageSinglePageViewListener) {
            ((PageSinglePageViewListener) this.adapter).setOnPageClickListener(null);
        }

        if (this.documentManager instanceof PdfManager) {
            adapter = PdfPageThumbAdapter.createAdapter((PdfManager) this.documentManager, R.layout.adaptive_adr_pdf_page_list_bar_viewholder, isThumbBar, false, baseWidth);
        } else {
            // Any manager that is not a PdfManager is cast to ADRTileManager here.
            adapter = TiledPageThumbsAdapter.createAdapter(R.layout.adaptive_adr_tile_page_list_bar_viewholder, (ADRTileManager) this.documentManager);
        }

        ((PageSinglePageViewListener) adapter).setOnPageClickListener(PageThumbsBarRecyclerView.this);
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(this.documentManager.getCurrentBookIndex(), 10);

        // The scroll to the current book index with a 10 px offset is queued before setAdapter, so
        // the first layout with the new adapter starts at that item.
        this.setAdapter(adapter);
    }

    /**
     * Reads the attributes from the AttributeSet
     *
     * @param context      The Context to use
     * @param attrs        The AttributeSet to get the values from
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageThumbsBarRecyclerView);

        this.isThumbBar = a.getBoolean(R.styleable.PageThumbsBarRecyclerView_is_thumb_bar, true);

        // A TypedArray must be recycled once its values have been read.
        a.recycle();

    }

    void setupWithDocument(ADRDocumentManager documentManager) {
        this.documentManager = documentManager;

        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // The view is registered through a WeakObserver that wraps it, rather than directly;
        // update() still receives the events.
        WeakObserver o = new WeakObserver(this, this.documentManager.getObservableInstance());
        ArrayList<Observer> observerArrayList = new ArrayList<Observer>();
        observerArrayList.add(o);
        this.documentManager.addObservers(observerArrayList);

        this.setHasFixedSize(true);
        this.setNestedScrollingEnabled(false);
        this.setItemViewCacheSize(20);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            this.setDrawingCacheEnabled(true);
            this.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
        }

        // Reverse layout follows the document's right-to-left flag.
        this.setLayoutManager(new PageThumbsListBarLayoutManager(this.getContext(), RecyclerView.HORIZONTAL, this.documentManager.isRtoL()));
        if (this.documentManager instanceof PdfManager) {
            // -1 means the PDF manager does not yet know the thumbnail base width; in that case
            // the adapter is built when the loading callback delivers it.
            if (((PdfManager) this.documentManager).getThumbnailBaseWidth() != -1) {
                resetAdapter(((PdfManager) this.documentManager).getThumbnailBaseWidth());
            } else {
                ((PdfManager) this.documentManager).setOnThumbLoadingListener(new PdfManager.OnThumbLoading() {
                    @Override
                    public void getBaseWidth(final int baseWidth) {
                        // Posted to the main looper so the adapter swap runs on the UI thread,
                        // whichever thread reports the width.
                        new Handler(Looper.getMainLooper()).post(new Runnable(){
                            @Override
                            public void run() {
                                try {
                                    resetAdapter(baseWidth);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                });
            }
        } else {
            // Tile adapters are built after the first layout. The one-shot listener builds the
            // adapter, scrolls, then removes itself, and the return skips the final scroll because
            // the listener already does it.
            if (!this.isLaidOut()) {
                this.addOnLayoutChangeListener(new OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View v,
                                               int left,
                                               int top,
                                               int right,
                                               int bottom,
                                               int oldLeft,
                                               int oldTop,
                                               int oldRight,
                                               int oldBottom) {

                        resetAdapter(0);
                        PageThumbsBarRecyclerView.this.scrollToPosition(documentManager.getCurrentBookIndex());
                        PageThumbsBarRecyclerView.this.removeOnLayoutChangeListener(this);
                    }
                });
                return;
            } else {
                resetAdapter(0);
            }
        }

        this.scrollToPosition(this.documentManager.getCurrentBookIndex());
    }

    public boolean isSetup() {
        return this.documentManager != null;
    }

    @Override
    public void onPageClick(int pageIndex) {
        // Subtracts one before handing the index to the manager, so an adapter index of 1 selects
        // manager page 0.
        this.documentManager.setCurrentPage(pageIndex - 1, true);
    }

    @Override
    public void onPageLongPressed(int pageIndex) {

    }

    @Override
    public void setOnPageClickListener(PageSinglePageViewListener listener) {

    }

    @Override
    public void smoothScrollToPosition(int position) {
        // Only right-to-left mode uses the end-aligning scroller; left-to-right goes through the
        // layout manager's start-snapping scroller.
        if (ADRManager.Singleton.get().isRightToLeft()) {
            LinearSmoothScroller scroller = new RtlSmoothScroller(this.getContext());
            scroller.setTargetPosition(position);
            this.getLayoutManager().startSmoothScroll(scroller);
        } else {
            super.smoothScrollToPosition(position);
        }
    }

    /**
     * Smooth scrolls to a far target without animating across the whole list: if the first visible
     * item is more than 10 positions away, the strip first jumps to 10 positions short of the
     * target. Example: first visible 50 and target 5 jumps to 15, then smooth scrolls 10 items;
     * first visible 12 and target 5 skips the jump.
     */
    public void smoothSuperScrollToPosition(final int valuePosition) {
        if (this.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layout = (LinearLayoutManager) this.getLayoutManager();
            int firstPosition = layout.findFirstVisibleItemPosition();
            int scrollToPosition = firstPosition;
            int OVERSHOOT_VALUE_SCROLL = 10;

            if (firstPosition - valuePosition > OVERSHOOT_VALUE_SCROLL) {
                scrollToPosition = valuePosition + OVERSHOOT_VALUE_SCROLL;
            } else if (firstPosition - valuePosition < -OVERSHOOT_VALUE_SCROLL) {
                scrollToPosition = valuePosition - OVERSHOOT_VALUE_SCROLL;
            }

            if (firstPosition != scrollToPosition) {
                this.scrollToPosition(scrollToPosition);
            }
            // Posted so the smooth scroll starts only after the jump has been applied.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollToPosition(valuePosition);
                }
            });
        } else {
            smoothScrollToPosition(valuePosition);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // The event's page group index is used as the strip position and treated as a user change,
        // so the strip scrolls smoothly.
        if ((o instanceof ADRDocumentManager) && (arg instanceof GroupIndexEvent)) {
            GroupIndexEvent event = (GroupIndexEvent) arg;
            this.updatePosition(event.pageGroupIndex, true);
        }
    }

    /**
     * isUser chooses smooth scrolling; otherwise the strip jumps so the target sits at offset 0.
     */
    public void updatePosition(int newPosition, final boolean isUser) {
        if (isSetup()) {
            this.stopScroll();
            // This is NO_POSITION (-1) when no item is fully visible, so any target then counts as
            // different.
            int currentVisibleItem = ((LinearLayoutManager) this.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

            // If the target is already the first fully visible item but differs from the last
            // target, it is realigned with a 10 px offset. If it matches both, the method returns
            // without changing lastPosition.
            if (newPosition != currentVisibleItem) {
                if (isUser) {
                    smoothSuperScrollToPosition(newPosition); //shift safely!
                } else {
                    ((LinearLayoutManager) this.getLayoutManager()).scrollToPositionWithOffset(newPosition, 0);
                }
            } else if (lastPosition != currentVisibleItem) {
                ((LinearLayoutManager) this.getLayoutManager()).scrollToPositionWithOffset(newPosition, 10);
            } else {
                return;
            }

            lastPosition = newPosition;
        }
    }
}
