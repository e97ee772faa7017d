/*
 * Lays out every page of a document in one vertical column and places each page at the left,
 * centre or right of a shared content width, then maps a touch point back to a page index.
 * layoutPages fixes the zoom from the widest page, reuses any PageSlot objects that already exist
 * and stacks the pages downward to fill in contentHeight. pageAt then uses those page tops to
 * binary-search the scrolled Y coordinate, so a new layout has to run before a hit test can give
 * correct results.
 */
package com.radaee.view;

import android.content.Context;

import com.radaee.pdf.Global;

/**
 * 对齐页面视图
 * A vertical page view with alignment
 * Supports: left-aligned, center-aligned, right-aligned page layout
 */
public class AlignedPageView extends PageViewBase {

    /**
     * The codes are 1 for centre and 2 for right; any other value, including the initial 0, takes
     * the left-aligned branch.
     */
    private int alignment; // 0=left, 1=center, 2=right

    public AlignedPageView(Context context) {
        super(context);
        alignment = 0;
    }

    /**
     * The value is only read by layoutPages, so a new alignment has no effect until the pages are
     * laid out again.
     */
    public void setAlignment(int align) {
        this.alignment = align;
    }

    @Override
    protected void layoutPages() {
        // Layout is skipped until a document is attached and both view dimensions are larger than
        // one page spacing.
        if (document == null || viewWidth <= pageSpacing || viewHeight <= pageSpacing)
            return;

        int count = document.GetPageCount();
        float[] pageSizes = document.GetPagesMaxSize();

        // 使用 FIT_WIDTH 适应页面宽度
        float avgW = pageSizes[0];
        // The fit zoom makes the widest page fill the view width minus one spacing, and the
        // current zoom is then clamped between that and Global.zoomLevel times it.
        fitZoom = (viewWidth - pageSpacing) / avgW;
        maxZoom = fitZoom * Global.zoomLevel;
        if (zoom < fitZoom) zoom = fitZoom;
        if (zoom > maxZoom) zoom = maxZoom;

        // The slot array is only created when it is missing, so slots from an earlier layout are
        // kept and laid out again.
        if (pages == null) {
            pages = new PageSlot[count];
        }

        int x = pageSpacing / 2;
        int y = pageSpacing / 2;
        // Example: a widest page of 500 at zoom 2 with a spacing of 20 gives a contentWidth of
        // 1020.
        contentWidth = (int)(avgW * zoom) + pageSpacing;

        // 根据对齐方式对齐页面
        if (alignment == 1) {
            // 居中
            contentHeight = 0;
            for (int i = 0; i < count; i++) {
                if (pages[i] == null) pages[i] = new PageSlot(document, i);
                // Example: contentWidth 1080 and document.GetPageWidth(i) * zoom of 700 give px 190.
                int px = (contentWidth - (int)(document.GetPageWidth(i) * zoom)) / 2;
                pages[i].layout(px, y, zoom);
                y += pages[i].getHeight() + pageSpacing;
            }
            contentHeight = y;
        } else if (alignment == 2) {
            // 右对齐
            contentHeight = 0;
            for (int i = 0; i < count; i++) {
                if (pages[i] == null) pages[i] = new PageSlot(document, i);
                // Continuing that example, a 1000-wide scaled page gets px = 1020 - 1000 - 10 =
                // 10, the same half-spacing margin that left alignment leaves on the other side.
                int px = contentWidth - (int)(document.GetPageWidth(i) * zoom) - pageSpacing / 2;
                pages[i].layout(px, y, zoom);
                y += pages[i].getHeight() + pageSpacing;
            }
            contentHeight = y;
        } else {
            // 左对齐 (默认)
            contentHeight = 0;
            for (int i = 0; i < count; i++) {
                if (pages[i] == null) pages[i] = new PageSlot(document, i);
                pages[i].layout(x, y, zoom);
                y += pages[i].getHeight() + pageSpacing;
            }
            contentHeight = y;
        }
    }

    @Override
    protected int pageAt(int x, int y) {
        if (pages == null || pages.length <= 0) return -1;

        // This binary search assumes page tops increase with the index, which holds because the
        // layout loops above always stack pages downward.
        int s = 0, e = pages.length - 1;
        int y2 = scroller.getCurrY() + y;
        int h = pageSpacing >> 1;
        while (s <= e) {
            int t = (s + e) >> 1;
            int p = pages[t].getTop();
            // Each page's hit band is widened by half the spacing on both sides, so a point in the
            // gap between pages still resolves to a page.
            if (y2 < p - h) e = t - 1;
            else if (y2 <= p + pages[t].getHeight() + h) return t;
            else s = t + 1;
        }
        // When nothing matches, a point above the first page gives 0 and any other miss gives the
        // last page.
        return (e < 0) ? 0 : pages.length - 1;
    }
}
