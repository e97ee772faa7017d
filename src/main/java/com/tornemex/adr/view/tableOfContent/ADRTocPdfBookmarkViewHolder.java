/*
 * Loads PDF page thumbnails for a bookmark cell and falls back to watching the page when its
 * thumbnail is not ready yet. The loading runnable's listener asks PdfManager to produce the
 * thumbnail and starts observing the page. When the page then reports a ThumbEvent, update
 * detaches the observer and shows the thumbnail. Observation is tied to the page field inherited
 * from the parent, which holds the page currently bound to the cell.
 */
package com.tornemex.adr.view.tableOfContent;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.tornemex.adr.core.ADRPage;
import com.tornemex.adr.core.event.ThumbEvent;
import com.tornemex.adr.core.pdf.PdfManager;
import com.tornemex.adr.core.pdf.PdfPage;
import com.tornemex.adr.utils.WeakObserver;
import com.tornemex.adr.view.page.PageViewImageLoadingRunnable;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;

public class ADRTocPdfBookmarkViewHolder extends ADRTocBookmarkViewHolder implements Observer {
    private WeakObserver pageObserver;

    ADRTocPdfBookmarkViewHolder(View itemView, Context context, ExecutorService executor) {
        super(itemView, context, executor);
    }

    @Override
    void onBindPage(ADRPage page) {
        // Detaches this cell's existing observer from the page being bound; this applies only to
        // PDF pages and only when an observer exists.
        if (page instanceof PdfPage) {
            if (pageObserver != null) {
                ((PdfPage) page).deleteObserver(pageObserver);
            }
        }
    }

    void observePage(PdfPage pdfPage) {
        // Identity check: a callback for a page the cell no longer shows is ignored, and nothing
        // gets observed.
        if (pdfPage == page) {
            this.page = pdfPage;
            this.pageObserver = new WeakObserver(this, pdfPage);
            ((PdfPage) this.page).addObserver(pageObserver);
        }
    }

    @Override
    ADRBookmarkTocImageLoadingRunnable createImageLoadingRunnable() {
        return new ADRBookmarkTocImageLoadingRunnable(
                new PageViewImageLoadingRunnable.Listener() {
                    @Override
                    public void onEnsureThumbIsLoading(ADRPage loadingPage) {
                        // Requests the thumbnail first, then observes the page so its arrival is
                        // reported back through update.
                        PdfManager.Singleton.get().ensureLoadingThumb(loadingPage.getPageIndex());
                        observePage((PdfPage) loadingPage);
                    }

                    @Override
                    public void onImageLoaded(ADRPage loadedPage, Bitmap bitmap) {
                        showIllustration(bitmap, loadedPage.getPageIndex());
                    }
                }, this.page
        );
    }

    @Override
    public void update(Observable o, Object arg) {
        // Reacts only to a thumbnail event from the page still bound here. The observer is removed
        // before the thumbnail is read, so observation ends after the first such event.
        if (o instanceof PdfPage
                && o.equals(this.page)
                && arg instanceof ThumbEvent) {
            if (page != null
                    && pageObserver != null) {
                ((PdfPage) page).deleteObserver(pageObserver);
            }
            final Bitmap bitmap = this.page.getThumb();
            // A null thumbnail leaves the cell unchanged.
            if (bitmap != null) {
                showIllustration(bitmap, this.page.getPageIndex());
            }
        }
    }
}
