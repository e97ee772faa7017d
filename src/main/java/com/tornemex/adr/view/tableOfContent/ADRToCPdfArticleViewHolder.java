/*
 * Article cell for PDF documents, whose thumbnail can arrive in two ways. It can come directly
 * through the loader's onThumbReady callback, or later through Observer updates from the article's
 * PdfPage. When the loader reports the page, the holder asks the PDF manager to load that page's
 * thumbnail and subscribes through a WeakObserver, and update shows the thumbnail once a
 * ThumbEvent arrives. processPageIfNeeded removes that subscription on every rebind and load, so a
 * recycled cell stops hearing from an earlier page.
 */
package com.tornemex.adr.view.tableOfContent;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.tornemex.adr.core.ADRPage;
import com.tornemex.adr.core.article.ADRArticle;
import com.tornemex.adr.core.event.ThumbEvent;
import com.tornemex.adr.core.pdf.PdfManager;
import com.tornemex.adr.core.pdf.PdfPage;
import com.tornemex.adr.utils.WeakObserver;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;

public class ADRToCPdfArticleViewHolder extends ADRToCArticleViewHolder implements Observer
{
    public static final int DEFAULT_PAGE_INDEX=0;
    ADRToCPdfArticleViewHolder(final View pView, final Context c,final ExecutorService pExecutor)
    {
        super(pView,c,pExecutor);

    }

    @Override
    ArticleThumbLoader createLoadTask() {
       return new ArticleThumbLoader(new ArticleThumbLoader.ThumbCallback() {
            @Override
            public void onThumbReady(ADRArticle pArticle, Bitmap pBitmap, boolean pSmallThumb) {
                // The small-thumb flag also serves as the scale flag, so small thumbs are scaled
                // to the cell height and others are center-cropped.
                showIllustration(pBitmap,pArticle.getGuid(),pSmallThumb);
            }

            @Override
            public void onPageReady(ADRArticle pArticle, ADRPage pPage) {
                PdfManager.Singleton.get().ensureLoadingThumb(pPage.getPageIndex());
                // Identity check: if the holder was rebound while the page loaded, it does not
                // subscribe to the stale page.
                if(pArticle == mArticle)
                {
                    mPage=(PdfPage)pPage;
                    mPageObserver = new WeakObserver(ADRToCPdfArticleViewHolder.this, (PdfPage) mPage);
                    ((PdfPage) mPage).addObserver(mPageObserver);
                }
            }
        },mADRDocumentManager.get(),mArticle);
    }

    @Override
    protected void processPageIfNeeded() {
        if(mPage != null)
        {
            if(mPageObserver != null)
            {
                ((PdfPage)mPage).deleteObserver(mPageObserver);
            }
        }
    }

    @Override
    public void update(Observable pObservable, Object pData) {
        if((pObservable instanceof PdfPage) && (pObservable.equals(mPage)))
        {
            if(pData instanceof ThumbEvent)
            {
                // Unsubscribing before showing means only the first thumb event of each
                // subscription is handled.
                processPageIfNeeded();
                final Bitmap newBitmap = mPage.getThumb();
                if (newBitmap != null)
                {
                    showIllustration(newBitmap,mArticle.getGuid(),true);
                }
            }
        }
    }
}
