/*
 * Stand-in for the RadaeePDF library's Matrix (the commercial PDF engine is not served): the
 * transform from a page's PDF coordinates (origin bottom left, y up) to bitmap pixels:
 * x' = scalex * x + x0, y' = scaley * y + y0 (scaley is negative to turn the page upright).
 */
package com.radaee.pdf;

public class Matrix {
    final float scalex;
    final float scaley;
    final float x0;
    final float y0;

    public Matrix(float scalex, float scaley, float x0, float y0) {
        this.scalex = scalex;
        this.scaley = scaley;
        this.x0 = x0;
        this.y0 = y0;
    }

    /** The same transform for Android's canvas and renderer (page points with y down). */
    android.graphics.Matrix toAndroid(float pageHeight) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale(scalex, -scaley);
        matrix.postTranslate(x0, scaley * pageHeight + y0);
        return matrix;
    }

    public void Destroy() {
    }
}
