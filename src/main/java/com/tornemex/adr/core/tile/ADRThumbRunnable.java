/*
 * Builds a page thumbnail on a worker thread and hands it to the main thread. run tries three
 * sources in order: the document's in-memory thumb, the on-disk thumb cache kept by
 * ADRTileManager, and finally a fresh decode of the top-left tile of the page's first zoom level.
 * A fresh decode is downsampled, scaled and written back to the disk cache. Every result goes
 * through deliverBitmap, which stores it in the document's thumb cache and then notifies the
 * listener; decode failures are posted to the main thread as a DocumentIssueReporter.
 */
package com.tornemex.adr.core.tile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.utils.APRLogger;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;

public class ADRThumbRunnable implements Runnable, Comparable<TileBitmapExecutor.ADRPriorizable>, TileBitmapExecutor.ADRPriorizable {
    private ADRTilePage page;
    private int maxHeight;
    private int priority;
    /**
     * Held weakly so a queued task does not keep its listener alive; if the listener has been
     * collected, the bitmap is still cached but no callback fires.
     */
    private WeakReference<Listener> listenerRef;

    private void deliverBitmap(final Bitmap bitmap) {
        // Posting to the main looper runs the caching and the callback on the UI thread, in that
        // order, after run has returned; exceptions thrown there are logged.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    ADRManager.getTileDocument().cacheThumbForPage(bitmap, page);
                    if (listenerRef.get() != null) listenerRef.get().onBitmapReady(page, bitmap);
                } catch (Exception e) {
                    APRLogger.e("ADRThumbRunnable", "Failed to deliver thumbnail: " + e.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    public int compareTo(TileBitmapExecutor.ADRPriorizable p) {
        // Orders by ascending priority number, so a smaller value compares as less.
        return Integer.compare(this.priority, p.getPriority());
    }

    @Override
    public int getPriority() {
        return priority;
    }

    public interface Listener {
        void onBitmapReady(ADRTilePage page, Bitmap bitmap);
    }

    public ADRThumbRunnable(ADRTilePage page, int maxHeight, int priority, Listener listener) {
        this.page = page;
        this.maxHeight = maxHeight;
        this.priority = priority;
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void run() {
        Bitmap bitmapThumb = ADRManager.getTileDocument().getThumbForPage(this.page);
        if (bitmapThumb != null) {
            deliverBitmap(bitmapThumb);
            return;
        }

        // The first zoom level's (0,0) tile supplies both the image to decode and the aspect ratio
        // of the thumbnail.
        ADRTile tile = this.page.getZoomLevels().get(0).getTilesMatrix().get(0).get(0);
        Bitmap cached = ADRTileManager.Singleton.get().loadCachedThumb(tile);
        if (cached != null) {
            deliverBitmap(cached);
            return;
        }

        float ratio = (float) tile.getWidth() / tile.getHeight();
        // e.g. a 1200x1600 tile with maxHeight 200 gives ratio 0.75 and maxWidth 150.
        int maxWidth = (int) (ratio * maxHeight);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
        try {
            Bitmap bitmap;
            File file = new File(ADRManager.getTileDocument().getFolderPath() + tile.getUrl());
            FileInputStream in = new FileInputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image dimensions, which is why the stream is reopened
            // before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            int scale = 1;

            if (options.outHeight > maxHeight || options.outWidth > maxWidth) {
                int halfHeight = options.outHeight / 2;
                int halfWidth = options.outWidth / 2;

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while ((halfHeight / scale) > maxHeight
                        && (halfWidth / scale) > maxWidth) {
                    // Example: a 1500x2000 file with a 150x200 target gives halves 750x1000; scale
                    // goes 1, 2, 4, 8 and stops at 8 because 1000/8=125 is not above 200, so the
                    // image decodes at about 187x250.
                    scale *= 2;
                }
            }

            // Decode bitmap with inSampleSize set
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            in.close();
            in = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();

            if (bitmap == null) {
                APRLogger.e("ADRThumbRunnable", "Failed to decode bitmap. Decode stream result was null");
                new Handler(Looper.getMainLooper()).post(new DocumentIssueReporter(this, "Failed to decode bitmap. Decode stream result was null"));
                return;
            }
            // The downsampled bitmap is stretched to exactly maxWidth x maxHeight, and the
            // intermediate, when it is a separate bitmap, is recycled at once since only the scaled copy is kept.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, false);
            if (scaled != bitmap) bitmap.recycle();
            deliverBitmap(scaled);
            // Runs after the delivery is posted, on this worker thread, so the listener does not
            // wait for the disk write.
            ADRTileManager.Singleton.get().saveCachedThumb(scaled, tile);
        } catch (Exception e) {
            String errMessage = "Failed to decode bitmap: " + e.getLocalizedMessage();
            new Handler(Looper.getMainLooper()).post(new DocumentIssueReporter(this, errMessage));
        }

    }
}
