/*
 * Finds a thumbnail for one article in a Runnable and hands the result to a ThumbCallback. run
 * first decodes the article's own illustration file, then falls back to the thumb of the article's
 * first PDF page. If that page has no thumb yet, it passes the page to onPageReady instead, so the
 * caller can request one. cancel only stops the steps that have not yet run and the final
 * onThumbReady.
 */
package com.tornemex.adr.view.tableOfContent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.ADRPage;
import com.tornemex.adr.core.article.ADRArticle;

import java.lang.ref.WeakReference;

class ArticleThumbLoader implements Runnable {

    interface ThumbCallback {
        void onThumbReady(ADRArticle article, Bitmap thumb, boolean secureCompatible);
        void onPageReady(ADRArticle article, ADRPage page);
    }

    private final ThumbCallback callback;
    private final ADRArticle article;
    /**
     * Held weakly so the loader does not keep the document manager alive; it stays null when none
     * was given, which turns off the page fallback.
     */
    private WeakReference<ADRDocumentManager> documentManagerRef;
    private boolean cancelled = false;
    private boolean running = false;

    ArticleThumbLoader (ThumbCallback callback, ADRDocumentManager documentManager, final ADRArticle article) {
        this.callback = callback;
        this.article = article;
        if (documentManager != null) {
            this.documentManagerRef = new WeakReference<>(documentManager);
        }
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * False before run starts, after run ends, and once cancel has been called.
     */
    public boolean isActive() {
        return running && !cancelled;
    }

    @Override
    public void run() {
        running = true;
        boolean usedPageBitmap = false;
        // First step we check if there is a specific thumbs for the article
        Bitmap bitmap = null;
        if (article.getMainIllustrationRelativePath() != null) {
            // The illustration path is the article document's folder path followed by the
            // article's relative path.
            final String illusPath = ADRManager.getArticleDocument().getFolderPath() + article.getMainIllustrationRelativePath();
            if(!cancelled)
            {
                // decodeFile returns null when the file cannot be decoded, which lets the page
                // fallback run.
                bitmap = BitmapFactory.decodeFile(illusPath, new BitmapFactory.Options());
            }
        }

        final ADRPage page;
        // Only the first entry of getPdfPageNumbers is used for the fallback page.
        if (bitmap == null && !cancelled && documentManagerRef != null && documentManagerRef.get() != null && (page = documentManagerRef.get().getPage(article.getPdfPageNumbers()[0])) != null) {
            usedPageBitmap = true;
            bitmap = page.getThumb();
            if (bitmap == null) {
                running = false;
                // onThumbReady is not called on this path; the callback gets the page instead of a
                // bitmap.
                callback.onPageReady(article, page);
                return;
            }
        }

        if(!cancelled) {
            // The third argument is true only when the bitmap came from the page thumb; a null
            // bitmap is passed when neither source produced one.
            callback.onThumbReady(article, bitmap, usedPageBitmap);
        }
        running = false;
    }
}
