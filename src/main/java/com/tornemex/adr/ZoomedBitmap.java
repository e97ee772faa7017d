/*
 * A part of a page rendered at a zoom: the bitmap, the zoom it was rendered at and where it lies
 * on the page at that zoom (in pixels of the zoomed page).
 */
package com.tornemex.adr;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class ZoomedBitmap {
    private final Bitmap bitmap;
    private final float zoom;
    private final Rect rect;

    public ZoomedBitmap(Bitmap bitmap, float zoom, Rect rect) {
        this.bitmap = bitmap;
        this.zoom = zoom;
        this.rect = rect;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getZoom() {
        return zoom;
    }

    public Rect getRect() {
        return rect;
    }
}
