/*
 * Stand-in for the RadaeePDF library's BMP (the commercial PDF engine is not served): drawing onto
 * an Android bitmap (or a DIB's image) between Create and Free.
 */
package com.radaee.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class BMP {
    Canvas canvas;
    private Bitmap target;

    public void Create(Bitmap bitmap) {
        target = bitmap;
        canvas = new Canvas(bitmap);
    }

    /** Draws into the image of a DIB. */
    public void Create(DIB dib) {
        if (dib.bitmap != null) {
            Create(dib.bitmap);
        }
    }

    public void Free(Bitmap bitmap) {
        canvas = null;
        target = null;
    }

    /** Fills a rectangle with the colour (mode 1: opaque, else blended). */
    public void DrawRect(int color, int x, int y, int w, int h, int mode) {
        if (canvas != null) {
            fill(canvas, color, x, y, w, h, mode);
        }
    }

    /** Turns the colours of what is drawn so far to their inverse (the dark mode). */
    public void Invert() {
        if (target == null) {
            return;
        }
        Bitmap copy = target.copy(Bitmap.Config.ARGB_8888, false);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0})));
        canvas.drawBitmap(copy, 0, 0, paint);
        copy.recycle();
    }

    static void fill(Canvas canvas, int color, int x, int y, int w, int h, int mode) {
        Paint paint = new Paint();
        paint.setColor(mode == 1 ? color | 0xFF000000 : color);
        canvas.drawRect(x, y, x + w, y + h, paint);
    }
}
