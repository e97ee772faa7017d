/*
 * 渲染画布 — the bitmap a page view draws its pages into between begin and end; flush turns what is
 * drawn to the dark mode's inverted colours.
 */
package com.radaee.view;

import android.graphics.Bitmap;

import com.radaee.pdf.BMP;

public class RenderCanvas {
    private final BMP bmp = new BMP();

    public void begin(Bitmap bitmap) {
        bmp.Create(bitmap);
    }

    public void flush() {
        bmp.Invert();
    }

    public void end(Bitmap bitmap) {
        bmp.Free(bitmap);
    }

    BMP bmp() {
        return bmp;
    }
}
