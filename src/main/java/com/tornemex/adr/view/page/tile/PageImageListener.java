/*
 * Passes thumbnail loading results to a TiledPageView: a loaded bitmap is set through the view's
 * main executor, and a request to ensure loading starts thumbnail loading again.
 */
package com.tornemex.adr.view.page.tile;

import android.graphics.Bitmap;

import com.tornemex.adr.core.ADRPage;
import com.tornemex.adr.view.page.PageViewImageLoadingRunnable;

class PageImageListener implements PageViewImageLoadingRunnable.Listener {

    final TiledPageView pageView;

    PageImageListener(TiledPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onImageLoaded(final ADRPage thumbPage, final Bitmap thumbBitmap) {
        pageView.MainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                pageView.pageImage.setImageBitmap(thumbBitmap);
            }
        });
        // Cleared at once on the calling thread, before the posted bitmap update runs.
        pageView.imageLoadingRunnable = null;
    }

    @Override
    public void onEnsureThumbIsLoading(ADRPage pageToDisplay) {
        TiledPageView.loadThumbnail(pageView, pageToDisplay);
        pageView.imageLoadingRunnable = null;
    }
}
