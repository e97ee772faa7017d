/*
 * 页面槽 — one page's place in a page view: its position and size at the view's zoom, and the
 * bitmap task that renders it there.
 */
package com.radaee.view;

import com.radaee.pdf.BMP;
import com.radaee.pdf.DIB;
import com.radaee.pdf.Document;

public class PageSlot {
    private final Document document;
    private final int pageNo;
    int left;
    int top;
    int width;
    int height;
    private float zoom;
    PageBitmapTask task;

    public PageSlot(Document document, int pageNo) {
        this.document = document;
        this.pageNo = pageNo;
    }

    /** Places the page with its top left at (x, y) in the content, at the zoom (pixels a point). */
    public void layout(int x, int y, float zoom) {
        int newWidth = (int) (document.GetPageWidth(pageNo) * zoom);
        int newHeight = (int) (document.GetPageHeight(pageNo) * zoom);
        if (task != null && (newWidth != width || newHeight != height)) {
            task.release();
            task = null;
        }
        left = x;
        top = y;
        width = newWidth;
        height = newHeight;
        this.zoom = zoom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The page's left in the view when the content is scrolled to scrollX. */
    public int toLocalX(int scrollX) {
        return left - scrollX;
    }

    public int toLocalY(int scrollY) {
        return top - scrollY;
    }

    /** A new task rendering the whole page at the slot's size. */
    PageBitmapTask newTask() {
        return new PageBitmapTask(document, pageNo, zoom, 0, 0, width, height);
    }

    public boolean isRendered() {
        return task != null && !task.isRendering();
    }

    /** Draws the page (a white page until rendered) where it lies in the view scrolled to (x, y). */
    public void draw(RenderCanvas canvas, int scrollX, int scrollY) {
        drawToBmp(canvas.bmp(), -scrollX, -scrollY);
    }

    /** Draws the page at its place, offset by (x, y). */
    public void drawToBmp(BMP bmp, int x, int y) {
        if (task != null) {
            task.draw(bmp, left + x, top + y);
        } else {
            bmp.DrawRect(-1, left + x, top + y, width, height, 1);
        }
    }

    /** Draws the page at its place into the image, offset by (x, y). */
    public void drawToDib(DIB dib, int x, int y) {
        BMP bmp = new BMP();
        bmp.Create(dib);
        drawToBmp(bmp, x, y);
        bmp.Free(null);
    }

    /** The annotation selected on the page, for the canvas; the engine reads none. */
    public int[] getAnnotCanvas(int x, int y) {
        return null;
    }

    /** The annotation selected on the page, for the image; the engine reads none. */
    public int[] getAnnotDib(int x, int y) {
        return null;
    }
}
