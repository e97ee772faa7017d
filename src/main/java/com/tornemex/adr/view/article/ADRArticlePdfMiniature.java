/*
 * Shows a single page thumbnail inside a bordered ImageView whose size, border and start margin
 * come from dimension resources. Call setADRDocumentManager before setPage, because setPage reads
 * the weak reference without checking the field itself. setPage looks up the page, and updateThumb
 * then either shows a thumb the page already holds or asks for one. For a PdfManager it observes
 * the PdfPage and triggers ensureLoadingThumb, and update() runs updateThumb again on a
 * ThumbEvent. Any other manager is treated as an ADRTileManager, which delivers the bitmap through
 * onBitmapReady. Both paths share pageIndex and thumbPending to decide whether work is still
 * needed.
 */
package com.tornemex.adr.view.article;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.ADRPage;
import com.tornemex.adr.core.event.ThumbEvent;
import com.tornemex.adr.core.pdf.PdfManager;
import com.tornemex.adr.core.pdf.PdfPage;
import com.tornemex.adr.core.tile.ADRThumbRunnable;
import com.tornemex.adr.core.tile.ADRTileManager;
import com.tornemex.adr.core.tile.ADRTilePage;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.utils.WeakObserver;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

public class ADRArticlePdfMiniature extends ConstraintLayout implements Observer, ADRThumbRunnable.Listener {

    /**
     * Shared by every instance and used only by generateViewId2; it starts at 1, so the first id
     * handed out is 1.
     */
    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);
    /**
     * Held weakly so this view does not keep the document manager alive.
     */
    private WeakReference<ADRDocumentManager> documentManager;
    private ADRPage page;
    private int pageIndex;
    /**
     * True while a requested thumbnail has not arrived yet, so updateThumb keeps working on the
     * same page instead of returning early.
     */
    private boolean thumbPending = false;
    /**
     * Attached to the PdfPage while its thumb loads and kept here so it can be removed once a
     * thumb is present.
     */
    private WeakObserver pageObserver;

    private ImageView thumbView;

    public ADRArticlePdfMiniature(Context context) {
        super(context);
        setupLayout();
    }

    public ADRArticlePdfMiniature(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayout();
    }

    public ADRArticlePdfMiniature(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout();
    }

    /**
     * Builds the child ImageView in code and pins it to the top, start and end of this layout at a
     * fixed width and height.
     */
    private void setupLayout() {
        final int height = getResources().getDimensionPixelSize(R.dimen.adaptive_adr_article_pdf_miniature_height);
        final int border = getResources().getDimensionPixelSize(R.dimen.adaptive_adr_article_pdf_min_border);

        thumbView = new ImageView(getContext());

        // The child needs a real id because ConstraintSet addresses views only by id.
        int newId = View.generateViewId();
        thumbView.setId(newId);
        thumbView.setScaleType(ImageView.ScaleType.FIT_START);

        //Make a border
        final GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setStroke(border, Customizer.getFirstColor(ADRManager.Singleton.get().getDesignParameter()));
        borderDrawable.setColor(Color.WHITE);

        // Padding keeps the image off the stroke on the top and both sides; with zero bottom
        // padding the image can reach the lower edge.
        thumbView.setPadding(border, border, border, 0);
        thumbView.setBackground(borderDrawable);

        ConstraintSet constraintSet = new ConstraintSet();
        // The child is added before clone() so that the cloned set already contains it when its
        // constraints are set.
        addView(thumbView);
        constraintSet.clone(this);
        constraintSet.constrainWidth(thumbView.getId(), getResources().getDimensionPixelSize(R.dimen.adaptive_adr_article_pdf_miniature_width));
        constraintSet.constrainHeight(thumbView.getId(), height);
        constraintSet.connect(thumbView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        int leftMargin = getResources().getDimensionPixelSize(R.dimen.adaptive_adr_article_pdf_min_margin_start);
        constraintSet.connect(thumbView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID,
                ConstraintSet.START, leftMargin);
        constraintSet.connect(thumbView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
        constraintSet.applyTo(this);
    }

    /**
     * Show the given thumbnail and clear the pending state.
     * @param bitmap Bitmap to display
     */
    private void showThumb(Bitmap bitmap) {
        thumbPending = false;
        thumbView.setVisibility(VISIBLE);
        thumbView.setImageBitmap(bitmap);
    }

    /**
     * Synchronized together with setPage, so a page change and an observer callback do not
     * interleave while pageIndex and thumbPending change.
     */
    private synchronized void updateThumb() {
        // Stores the index plus one, so the field's default of 0 never matches a real page; for
        // example, the first call for page 0 computes 1, which is not 0, and carries on.
        int newPageIndex = page.getPageIndex() + 1;
        // Returns early when the same page is shown and nothing is pending; a pending request lets
        // a repeat call through to read the thumb again.
        if (newPageIndex == pageIndex && !thumbPending) return;
        pageIndex = newPageIndex;
        Bitmap thumb = page.getThumb();

        if (this.documentManager.get() != null && this.documentManager.get() instanceof PdfManager)
        {
            // A missing thumb registers a weak observer, clears the image, marks the request
            // pending and asks the PDF manager to load the thumb; the ThumbEvent later reaches
            // update().
            if (thumb == null)
            {
                //create an observer
                pageObserver = new WeakObserver(this, (PdfPage) page);
                //don't forget to delete the observer !!
                ((PdfPage)page).addObserver(pageObserver);
                thumbView.setImageDrawable(null);
                thumbPending = true;
                // The manager gets the raw page index, not the stored value plus one.
                PdfManager.Singleton.get().ensureLoadingThumb(page.getPageIndex());
                return;
            }
            else
            {
                // Once a thumb exists, the observer added by an earlier pending request is
                // detached from the page.
                if (pageObserver != null)
                {
                    ((PdfPage)page).deleteObserver(pageObserver);
                }
            }
        }
        else // Other document => ADRTileManager must be used
        {
            if (thumb == null)
            {
                // Any manager that is not a PdfManager is cast to ADRTileManager; a null manager
                // skips the request but still clears the image and marks it pending.
                final ADRTileManager tileManager = (ADRTileManager) this.documentManager.get();
                // The request uses the measured height as its size, which is only meaningful after
                // layout, so before then it waits for the first layout change.
                if (thumbView.isLaidOut()) {
                    if (tileManager != null) {
                        tileManager.enqueuePageThumbRequest((ADRTilePage) page, thumbView.getMeasuredHeight(), this);
                    }
                    thumbView.setImageDrawable(null);
                    thumbPending = true;
                } else {
                    // Request the thumb once the view has been measured
                    thumbView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            if (tileManager != null) {
                                tileManager.enqueuePageThumbRequest((ADRTilePage) page, thumbView.getMeasuredHeight(), ADRArticlePdfMiniature.this);
                            }
                            thumbView.setImageDrawable(null);
                            thumbPending = true;
                            // The listener removes itself so the thumb is requested only once, on
                            // the first layout.
                            thumbView.removeOnLayoutChangeListener(this);
                        }
                    });
                }
                return;
            }
        }
        // Reached only when the page already had a thumb.
        showThumb(thumb);
    }

    /**
     * Lock-free id generator: it returns the current counter value and uses compareAndSet to
     * advance it, retrying when another thread changed it in between.
     */
    public static int generateViewId2() {
        for (; ; ) {
            final int result = viewIdCounter.get();
            // Keep generated ids within 0x00FFFFFF.
            int newValue = result + 1;
            // For example, a counter at 0x00FFFFFF returns 0x00FFFFFF and stores 1, so 0 is never
            // returned.
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (viewIdCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Replaces whatever layout params the parent supplied with wrap-content width and full
        // parent height on every attach.
        setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onBitmapReady(ADRTilePage page, final Bitmap bitmap)
    {
        if (page != this.page) return;
        showThumb(bitmap);
    }

    public void setADRDocumentManager(ADRDocumentManager adrDocumentManager)
    {
        // Clears only the old reference object; the old manager itself is untouched.
        if (documentManager != null) documentManager.clear();
        documentManager = new WeakReference<>(adrDocumentManager);
    }

    public synchronized void setPage(final int pageIndex)
    {
        // Returns when the manager has been collected; the page and thumb then stay as they were.
        if (this.documentManager.get() == null)
        {
            return;
        }

        ADRPage adrPage = this.documentManager.get().getPage(pageIndex);
        // An unknown index leaves the current page and thumb unchanged.
        if (adrPage != null)
        {
            if (pageObserver != null && this.page instanceof PdfPage)
            {
                ((PdfPage) this.page).deleteObserver(pageObserver);
                pageObserver = null;
            }
            this.page = adrPage;
            updateThumb();
        }
    }

    @Override
    public void update(Observable o, Object arg) {

        if (arg instanceof ThumbEvent)
        {
            // Other notifications from the observed page are ignored.
            updateThumb();
        }
    }
}
