/*
 * 文本查找 — the text search of a page view: the page holding the match, and the match's marks drawn
 * over that page. Nothing asks it to search, so it holds no page (-1) and has no mark to draw.
 */
package com.radaee.view;

import com.radaee.pdf.BMP;
import com.radaee.pdf.DIB;

public class PageFinder {
    public int getPageNo() {
        return -1;
    }

    /** Draws the match's marks over the page drawn in the image; there are none. */
    public void drawToDib(DIB dib, PageSlot page, int x, int y) {
    }

    /** Draws the match's marks over the page drawn in the bitmap; there are none. */
    public void drawToBmp(BMP bmp, PageSlot page, int x, int y) {
    }
}
