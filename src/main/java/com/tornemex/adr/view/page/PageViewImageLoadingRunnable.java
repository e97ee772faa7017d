/*
 * Gets a page's thumbnail for a cell off the main thread: when the page holds it already the cell
 * gets it, otherwise the cell is told to ask for it (the cell then waits for the page's event).
 * A cancelled run reports nothing.
 */
package com.tornemex.adr.view.page;

import android.graphics.Bitmap;

import com.tornemex.adr.core.ADRPage;

public class PageViewImageLoadingRunnable implements Runnable {

    public interface Listener {
        void onImageLoaded(ADRPage page, Bitmap bitmap);

        void onEnsureThumbIsLoading(ADRPage page);
    }

    /** For a cell that only wants the thumbnail once it is there. */
    public interface BitmapListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    private final Listener listener;
    private final ADRPage page;
    private volatile boolean running;
    private volatile boolean cancelled;

    public PageViewImageLoadingRunnable(Listener listener, ADRPage page) {
        this.listener = listener;
        this.page = page;
    }

    public PageViewImageLoadingRunnable(final BitmapListener listener, ADRPage page) {
        this(new Listener() {
            @Override
            public void onImageLoaded(ADRPage loaded, Bitmap bitmap) {
                listener.onBitmapLoaded(bitmap);
            }

            @Override
            public void onEnsureThumbIsLoading(ADRPage loading) {
            }
        }, page);
    }

    public boolean isRunning() {
        return running;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        if (cancelled || page == null) {
            return;
        }
        running = true;
        try {
            Bitmap thumb = page.getThumb();
            if (cancelled) {
                return;
            }
            if (thumb != null) {
                listener.onImageLoaded(page, thumb);
            } else {
                listener.onEnsureThumbIsLoading(page);
            }
        } finally {
            running = false;
        }
    }
}
