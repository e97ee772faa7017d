/*
 * An outline entry of a PDF document in the table of contents, with the thumbnail of the page it
 * leads to: shown at once when rendered, else asked of the PDF manager and shown when the page
 * reports it.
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

public class ADRTocOutlinePdfViewHolder extends ADRTocOutlineViewHolder implements Observer {
    private WeakObserver pageObserver;
    private PdfPage observedPage;

    ADRTocOutlinePdfViewHolder(View itemView, Context context, ExecutorService executor) {
        super(itemView, context, executor);
    }

    /** The page the entry leads to, when the entry came without it. */
    @Override
    protected void processPageIfNeeded() {
        if (mPage == null && mTocLink != null) {
            mPage = PdfManager.Singleton.get().getPage(mTocLink.getGoToPage());
        }
    }

    @Override
    ADRBookmarkTocImageLoadingRunnable createLoadingTask() {
        return new ADRBookmarkTocImageLoadingRunnable(new PageViewImageLoadingRunnable.Listener() {
            @Override
            public void onImageLoaded(ADRPage page, Bitmap bitmap) {
                showThumbnail(bitmap, page.getPageIndex());
            }

            @Override
            public void onEnsureThumbIsLoading(ADRPage page) {
                PdfManager.Singleton.get().ensureLoadingThumb(page.getPageIndex());
                observe((PdfPage) page);
            }
        }, mPage);
    }

    private synchronized void observe(PdfPage page) {
        if (observedPage != null && pageObserver != null) {
            observedPage.deleteObserver(pageObserver);
        }
        observedPage = page;
        pageObserver = new WeakObserver(this, page);
        page.addObserver(pageObserver);
    }

    @Override
    public synchronized void update(Observable o, Object arg) {
        if (o == observedPage && arg instanceof ThumbEvent) {
            observedPage.deleteObserver(pageObserver);
            showThumbnail(observedPage.getThumb(), observedPage.getPageIndex());
        }
    }
}
