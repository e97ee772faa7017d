/*
 * Holds a bookmark entry for tiled pages. Instead of binding the page itself, it supplies a
 * loading runnable whose listener asks the ADRTileManager singleton for a thumbnail when none is
 * present, sized to the illustration view's measured height. The tile manager answers through
 * onBitmapReady, which shows the bitmap and cancels the remaining loading work. If the view has
 * not been laid out yet, the request waits for the first layout change.
 */
package com.tornemex.adr.view.tableOfContent;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.tornemex.adr.core.ADRPage;
import com.tornemex.adr.core.tile.ADRThumbRunnable;
import com.tornemex.adr.core.tile.ADRTileManager;
import com.tornemex.adr.core.tile.ADRTilePage;
import com.tornemex.adr.view.page.PageViewImageLoadingRunnable;

import java.util.concurrent.ExecutorService;

public class ADRTocTileBookmarkViewHolder extends ADRTocBookmarkViewHolder implements ADRThumbRunnable.Listener {

    ADRTocTileBookmarkViewHolder(final View pView, final Context pContext, final ExecutorService pThreadPool) {
        super (pView, pContext, pThreadPool);
    }

    /**
     * The runnable gets the holder's current page and reports back through the listener below.
     */
    @Override
    ADRBookmarkTocImageLoadingRunnable createImageLoadingRunnable() {
        return new ADRBookmarkTocImageLoadingRunnable(new PageViewImageLoadingRunnable.Listener() {
            @Override
            public void onEnsureThumbIsLoading(ADRPage page) {
                // Bitmap is not present wait a new one
                final ADRTilePage tilePage = (ADRTilePage) page;
                // Only a laid-out view has a measured height that can size the thumbnail request.
                if (mIllusImageView.isLaidOut()) {
                    final int side = mIllusImageView.getMeasuredHeight();
                    ADRTileManager.Singleton.get().enqueuePageThumbRequest(tilePage, side, ADRTocTileBookmarkViewHolder.this);
                } else {
                    // The page is stored on the holder and read again at layout time, so if the
                    // holder is rebound before layout, the request goes out for the newer page.
                    ADRTocTileBookmarkViewHolder.this.page = page;
                    mIllusImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            final int side = mIllusImageView.getMeasuredHeight();
                            ADRTileManager.Singleton.get().enqueuePageThumbRequest((ADRTilePage)ADRTocTileBookmarkViewHolder.this.page, side, ADRTocTileBookmarkViewHolder.this);
                            // The listener removes itself after its first call, so each deferral
                            // makes one request.
                            mIllusImageView.removeOnLayoutChangeListener(this);
                        }
                    });
                }
            }

            @Override
            public void onImageLoaded(ADRPage page, Bitmap pBitmap) {
                showIllustration(pBitmap, page.getPageIndex());
            }
        }, page);
    }

    /**
     * In this subclass, binding is left to the loading runnable and the tile manager callback.
     */
    @Override
    void onBindPage(ADRPage pPage) {
        // DO NOTHING HERE
    }

    /**
     * Called by the tile manager with the requested thumbnail.
     */
    @Override
    public void onBitmapReady(ADRTilePage page, Bitmap bitmap) {
        showIllustration(bitmap, page.getPageIndex());
        cancelImageLoading();
    }
}
