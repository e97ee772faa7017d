/*
 * Holds an article entry for tiled documents and plugs a tile-aware callback into
 * ArticleThumbLoader. Illustrations the loader finds are shown directly. When the loader reports a
 * page without a thumb, the holder asks the ADRTileManager singleton for one sized to the image
 * view's measured height, waiting for the first layout of the illustration container if needed.
 * The tile manager replies through onBitmapReady, which shows the bitmap and clears the loading
 * task.
 */
package com.tornemex.adr.view.tableOfContent;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.tornemex.adr.core.ADRPage;
import com.tornemex.adr.core.article.ADRArticle;
import com.tornemex.adr.core.tile.ADRThumbRunnable;
import com.tornemex.adr.core.tile.ADRTileManager;
import com.tornemex.adr.core.tile.ADRTilePage;

import java.util.concurrent.ExecutorService;

/* package */ class ADRTocArticleTileViewHolder extends ADRToCArticleViewHolder implements ADRThumbRunnable.Listener {

    // The tile manager holds its listener weakly, so the holder keeps the last one alive.
    private ADRThumbRunnable.Listener thumbListener;

    ADRTocArticleTileViewHolder(final View pView, final Context pContext, final ExecutorService pThreadPool) {
        super (pView, pContext, pThreadPool);
    }

    @Override
    protected ArticleThumbLoader createLoadTask() {
        // A null document manager is accepted; the loader then skips the page fallback.
        return new ArticleThumbLoader(new ArticleThumbLoader.ThumbCallback() {
            @Override
            public void onThumbReady(ADRArticle article, Bitmap thumb, boolean secureCompatible) {
                showIllustration(thumb, article.getGuid(), secureCompatible);
            }

            @Override
            public void onPageReady(ADRArticle article, ADRPage page) {
                // Bitmap is not present wait a new one
                ADRTilePage tilePage = (ADRTilePage) page;
                final ADRArticle requestedArticle = article;
                final ADRThumbRunnable.Listener listener = new ADRThumbRunnable.Listener() {
                    @Override
                    public void onBitmapReady(ADRTilePage readyPage, Bitmap bitmap) {
                        if (requestedArticle == mArticle) {
                            ADRTocArticleTileViewHolder.this.onBitmapReady(readyPage, bitmap);
                        }
                    }
                };
                thumbListener = listener;
                // Layout is checked on the container, but the size comes from the image view
                // inside it.
                if (mIllusContainer.isLaidOut()) {
                    final int side = mIllusImageView.getMeasuredHeight();
                    ADRTileManager.Singleton.get().enqueuePageThumbRequest(tilePage, side, listener);
                } else {
                    // Stored so the deferred request uses whichever page the holder has when
                    // layout happens.
                    ADRTocArticleTileViewHolder.this.mPage = page;
                    mIllusContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            final int side =  mIllusImageView.getMeasuredHeight();
                            ADRTileManager.Singleton.get().enqueuePageThumbRequest((ADRTilePage)mPage, side, listener);
                            // Removed after the first layout so that only one request is made.
                            mIllusContainer.removeOnLayoutChangeListener(this);
                        }
                    });
                }
            }
        }, mADRDocumentManager.get(), mArticle);
    }

    @Override
    public void onBitmapReady(ADRTilePage page, Bitmap bitmap) {
        // Tile thumbnails are always shown with the last flag set to true, as the loader does for
        // page bitmaps.
        showIllustration(bitmap, mArticle.getGuid(), true);
        clearLoadingTask();
    }

    /**
     * Pages are handled through onPageReady in this subclass, so this hook is empty.
     */
    @Override
    protected void processPageIfNeeded() {
        // NOTHING TO DO HERE
    }
}
