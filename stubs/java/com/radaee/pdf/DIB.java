/*
 * Stand-in for the RadaeePDF library's DIB (the commercial PDF engine is not served): an off-screen
 * image a page is rendered into, then drawn onto a BMP.
 */
package com.radaee.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class DIB {
    Bitmap bitmap;

    /** Makes the image w x h pixels (keeping it when it has that size already). */
    public void CreateOrResize(int w, int h) {
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            Free();
            bitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        }
    }

    public void Free() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /** Fills a rectangle with the colour (mode 1: opaque, else blended). */
    public void DrawRect(int color, int x, int y, int w, int h, int mode) {
        if (bitmap != null) {
            BMP.fill(new Canvas(bitmap), color, x, y, w, h, mode);
        }
    }

    /** Draws the image onto the BMP with its top left at (x, y). */
    public void DrawToBmp(BMP bmp, int x, int y) {
        if (bitmap != null && bmp.canvas != null) {
            bmp.canvas.drawBitmap(bitmap, x, y, null);
        }
    }

    /** Draws the image onto the BMP scaled into w x h at (x, y). */
    public void DrawToBmp2(BMP bmp, int x, int y, int w, int h) {
        if (bitmap != null && bmp.canvas != null) {
            bmp.canvas.drawBitmap(bitmap, null, new Rect(x, y, x + w, y + h), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
    }
}
