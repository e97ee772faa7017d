/*
 * One page of an opened page document (a PDF page or a tiled page) as the views see it: its
 * zero-based index and one-based number, and its thumbnail once rendered.
 */
package com.tornemex.adr.core;

import android.graphics.Bitmap;

public interface ADRPage {
    int getPageIndex();

    int getPageNumber();

    Bitmap getThumb();
}
