/*
 * Lays out all pages of a document as a continuous strip that scrolls horizontally, vertically, or
 * horizontally with page 0 at the right end. layoutPages chooses one of three layout methods based
 * on layoutMode, and each of these sets the zoom, the PageSlot positions and the content size.
 * pageAt, onFling, snapToPage, onTap and goToPage all read those positions and drive the shared
 * scroller to centre a page. onDraw clamps the scroll position, refreshes the visible page range
 * through updateVisiblePages, draws those slots into an off-screen buffer and copies it to the
 * screen, then outlines the current page and draws overlays. The layout mode must be set before
 * setDocument so that the right-to-left start position takes effect.
 */
package com.radaee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;

/**
 * 连续滚动视图
 * ScrollView with horizontal/vertical/right-to-left layouts
 *
 * 功能:
 * - 横向 (向右阅读) / 纵向 (向下滚动) / 右到左 (向左阅读) 连续滚动
 * - PageSlot 位置计算与命中检测
 * - 当前页跟踪
 */
public class ScrollPageView extends PageViewBase {

    /**
     * Called from onTap with the index of the tapped page.
     */
    public interface PageChangeListener {
        void onPageChanged(int page);
    }

    private int layoutMode;       // 0=horizontal, 2=right-to-left, otherwise vertical
    /**
     * Set by onTap and goToPage; onDraw uses it to pick the page that gets the border.
     */
    private int currentPage;

    private Paint paint;
    private PageChangeListener pageListener;

    public ScrollPageView(Context context) {
        super(context);
        layoutMode = 0;
        currentPage = 0;
        paint = new Paint();
        setCacheSize(5);
    }

    @Override
    public void setDocument(Document document, int docWidth, int docHeight, DisplayParams params) {
        super.setDocument(document, docWidth, docHeight, params);
        // The paint is switched to stroke so that onDraw draws the current-page border as an
        // outline rather than a filled box.
        paint.setStyle(Paint.Style.STROKE);
        // 右到左模式：将 scroller 移到内容最右端
        if (layoutMode == 2) {
            // Page 0 sits at the right end of the right-to-left strip, so the scroller is moved to
            // contentWidth, and onDraw later clamps that to contentWidth minus viewWidth.
            scroller.setFinalX(contentWidth);
            scroller.computeScrollOffset();
        }
    }

    @Override
    public void close() {
        super.close();
        pageListener = null;
        currentPage = 0;
    }

    /** 重写 onSizeChanged：右到左模式在视图尺寸就绪后强制 scroller 位置 */
    @Override
    public void onSizeChanged(int width, int height) {
        // This is evaluated before the base call updates the size: if the view had no size yet,
        // the right-to-left start position could not be set earlier and is applied afterwards
        // instead.
        boolean wasZeroSize = (layoutMode == 2 && (viewWidth <= 0 || viewHeight <= 0));
        super.onSizeChanged(width, height);
        // 如果尺寸就绪才完成初始化，强制 scroller 到右侧
        if (wasZeroSize) {
            scroller.setFinalX(contentWidth);
            scroller.computeScrollOffset();
        }
    }

    public void setPageListener(PageChangeListener listener) {
        this.pageListener = listener;
    }

    public int getLayoutMode() { return layoutMode; }

    /** Set before setDocument, which lays the pages out (and starts right-to-left at the right end). */
    public void setLayoutMode(int mode) { layoutMode = mode; }

    /**
     * 布局所有页面位置
     */
    @Override
    protected void layoutPages() {
        if (document == null || viewWidth <= pageSpacing || viewHeight <= pageSpacing)
            return;

        int count = document.GetPageCount();
        float[] pageSizes = document.GetPagesMaxSize();

        float[] sizes = pageSizes;

        // Only 0 and 2 are special; every other mode value gives the vertical layout.
        switch (layoutMode) {
            case 0: // horizontal (向右阅读 LTR)
                layoutHorizontal(count, sizes);
                break;
            case 2: // right-to-left (向左阅读 RTL)
                layoutRightToLeft(count, sizes);
                break;
            default: // vertical (向下滚动)
                layoutVertical(count, sizes);
                break;
        }
    }

    /**
     * 纵向布局: 页面上下排列
     */
    private void layoutVertical(int count, float[] sizes) {
        // 适应视图宽度
        float maxW = sizes[0];
        // Unlike a zoom clamp, every vertical layout resets the zoom to the fit-width value, so
        // any zoom the user set is discarded when the layout runs again.
        fitZoom = (viewWidth - pageSpacing) / maxW;
        maxZoom = fitZoom * Global.zoomLevel;
        zoom = fitZoom;

        if (pages == null) {
            pages = new PageSlot[count];
        }

        int x = pageSpacing / 2;
        // The first page starts half a view down and half a view is added after the last one, so
        // both ends can be scrolled to the centre of the view; with a viewHeight of 1000, page 0's
        // top is at 500.
        int y = viewHeight / 2;
        contentWidth = 0;
        contentHeight = 0;

        for (int i = 0; i < count; i++) {
            if (pages[i] == null) {
                pages[i] = new PageSlot(document, i);
            }
            pages[i].layout(x, y, zoom);
            y += pages[i].getHeight() + pageSpacing;
            // The content width is the widest scaled page and has no spacing added.
            if (contentWidth < pages[i].getWidth()) contentWidth = pages[i].getWidth();
        }
        contentHeight = y + viewHeight / 2;
    }

    /**
     * 横向布局: 页面左右排列
     */
    private void layoutHorizontal(int count, float[] sizes) {
        // 适应视图高度，允许横向滚动
        float maxH = sizes[1];
        // The horizontal modes fit the tallest page, taken from sizes[1], to the view height
        // instead.
        fitZoom = (viewHeight - pageSpacing) / maxH;
        maxZoom = fitZoom * Global.zoomLevel;
        zoom = fitZoom;

        if (pages == null) {
            pages = new PageSlot[count];
        }

        // Half a view of padding before the first page and after the last one lets the pages at
        // both ends reach the centre of the view.
        int x = viewWidth / 2;
        int y = pageSpacing / 2;
        contentWidth = 0;
        contentHeight = 0;

        for (int i = 0; i < count; i++) {
            if (pages[i] == null) {
                pages[i] = new PageSlot(document, i);
            }
            pages[i].layout(x, y, zoom);
            x += pages[i].getWidth() + pageSpacing;
            if (contentHeight < pages[i].getHeight()) contentHeight = pages[i].getHeight();
        }
        contentWidth = x + viewWidth / 2;
    }

    /**
     * 右到左布局: 页面从最后一页到第一页从左到右摆放，第一页位于最右端
     */
    private void layoutRightToLeft(int count, float[] sizes) {
        // 适应视图高度，允许横向滚动
        float maxH = sizes[1];
        fitZoom = (viewHeight - pageSpacing) / maxH;
        maxZoom = fitZoom * Global.zoomLevel;
        zoom = fitZoom;

        if (pages == null) {
            pages = new PageSlot[count];
        }

        int x = viewWidth / 2;
        int y = pageSpacing / 2;
        contentWidth = 0;
        contentHeight = 0;

        // 从最后一页到第一页
        for (int i = count - 1; i >= 0; i--) {
            if (pages[i] == null) {
                pages[i] = new PageSlot(document, i);
            }
            pages[i].layout(x, y, zoom);
            x += pages[i].getWidth() + pageSpacing;
            if (contentHeight < pages[i].getHeight()) contentHeight = pages[i].getHeight();
        }
        contentWidth = x + viewWidth / 2;
    }

    /**
     * 根据坐标查找对应页码
     * Handles vertical, horizontal, and right-to-left modes
     */
    @Override
    protected int pageAt(int x, int y) {
        if (pages == null || pages.length <= 0) return -1;

        int s, e, h, p, t;
        if (layoutMode == 0) {
            // horizontal (向右阅读)
            s = 0;
            e = pages.length - 1;
            // The touch X is turned into a content coordinate by adding the scroll offset, and
            // then the lefts, which increase with the index, are binary-searched.
            int x2 = scroller.getCurrX() + x;
            h = pageSpacing >> 1;
            while (s <= e) {
                t = (s + e) >> 1;
                p = pages[t].getLeft();
                if (x2 < p - h) e = t - 1;
                else if (x2 <= p + pages[t].getWidth() + h) return t;
                else s = t + 1;
            }
            return (e < 0) ? 0 : pages.length - 1;
        } else if (layoutMode == 2) {
            // right-to-left (向左阅读)
            // 页码递增对应 X 坐标递减，所以二分法需反向
            s = 0;
            e = pages.length - 1;
            int x2 = scroller.getCurrX() + x;
            h = pageSpacing >> 1;
            while (s <= e) {
                t = (s + e) >> 1;
                p = pages[t].getLeft();
                // Because the lefts fall as the index rises, a point left of page t belongs to a
                // higher index and one right of it to a lower index.
                if (x2 < p - h) s = t + 1;       // X 在此页左侧 → 下一页在左
                else if (x2 <= p + pages[t].getWidth() + h) return t;
                else e = t - 1;                  // X 在此页右侧 → 上一页在右
            }
            // A point right of page 0 ends the search with e below 0 and gives 0; a point left of
            // the last page gives the last index.
            return (e < 0) ? 0 : pages.length - 1;
        } else {
            // vertical (向下滚动)
            s = 0;
            e = pages.length - 1;
            int y2 = scroller.getCurrY() + y;
            h = pageSpacing >> 1;
            while (s <= e) {
                t = (s + e) >> 1;
                p = pages[t].getTop();
                if (y2 < p - h) e = t - 1;
                else if (y2 <= p + pages[t].getHeight() + h) return t;
                else s = t + 1;
            }
            return (e < 0) ? 0 : pages.length - 1;
        }
    }

    /**
     * Fling 后滑动到最近页面的适应位置
     */
    @Override
    protected boolean onFling(float px, float py, float vx, float vy) {
        if (pages == null) return false;

        int sx = scroller.getCurrX(), sy = scroller.getCurrY();
        // The fling is projected to the scroll position it would reach: with sx 1000, vx -2000 and
        // a fling_dis of 0.5, nx becomes 1500.
        int nx = (int)(sx - vx * Global.fling_dis / 2);
        int ny = (int)(sy - vy * Global.fling_dis / 2);
        int i;

        if (layoutMode == 0) {
            // horizontal (向右阅读)
            for (i = 0; i < pages.length; i++) {
                // The first page whose right edge lies beyond the projected X is centred over 3000
                // ms; if no page matches, the last page is centred.
                if (nx < (pages[i].left + pages[i].width)) {
                    int dx = pages[i].left + pages[i].width / 2 - viewWidth / 2 - scroller.getCurrX();
                    scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), dx, 0, 3000);
                    break;
                }
            }
            if (i == pages.length) {
                i--;
                int dx = pages[i].left + pages[i].width / 2 - viewWidth / 2 - scroller.getCurrX();
                scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), dx, 0, 3000);
            }
        } else if (layoutMode == 2) {
            // right-to-left (向左阅读)
            for (i = 0; i < pages.length; i++) {
                // Because the lefts decrease with the index, the first page whose left lies before
                // nx is the page under the projected point, going from right to left.
                if (nx > pages[i].left) {
                    int dx = pages[i].left + pages[i].width / 2 - viewWidth / 2 - scroller.getCurrX();
                    scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), dx, 0, 3000);
                    break;
                }
            }
            if (i == pages.length) {
                i--;
                int dx = pages[i].left + pages[i].width / 2 - viewWidth / 2 - scroller.getCurrX();
                scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), dx, 0, 3000);
            }
        } else {
            // vertical (向下滚动)
            for (i = 0; i < pages.length; i++) {
                // The vertical case compares page bottoms against the projected Y and centres the
                // chosen page vertically.
                if (ny < (pages[i].top + pages[i].height)) {
                    int dy = pages[i].top + pages[i].height / 2 - viewHeight / 2 - scroller.getCurrY();
                    scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), 0, dy, 3000);
                    break;
                }
            }
            if (i == pages.length) {
                i--;
                int dy = pages[i].top + pages[i].height / 2 - viewHeight / 2 - scroller.getCurrY();
                scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), 0, dy, 3000);
            }
        }
        return true;
    }

    /**
     * 将视图中心所在页面滚动到视图中心
     */
    @Override
    protected void snapToPage(int width, int height) {
        // The page under the view centre is chosen, and the scroll distance is its centring offset
        // minus the width or height argument, not minus the current scroller position.
        int idx = pageAt(viewWidth / 2, viewHeight / 2);

        if (layoutMode == 0 || layoutMode == 2) {
            // horizontal (向右阅读) 或 right-to-left (向左阅读)
            int dx = pages[idx].left + pages[idx].width / 2 - viewWidth / 2;
            scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), dx - width, 0, 1000);
        } else {
            // vertical (向下滚动)
            int dy = pages[idx].top + pages[idx].height / 2 - viewHeight / 2;
            scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), 0, dy - height, 1000);
        }
    }

    /**
     * 点击跳转当前页到屏幕中心
     */
    @Override
    protected void onTap(float x, float y) {
        if (document == null || pages == null) return;

        // A tap selects the page under the finger, reports it to the listener, and scrolls it to
        // the centre over 1000 ms.
        int idx = pageAt((int)x, (int)y);
        currentPage = idx;

        if (pageListener != null) pageListener.onPageChanged(currentPage);

        // 将当前页居中显示
        if (layoutMode == 0 || layoutMode == 2) {
            // horizontal (向右阅读) 或 right-to-left (向左阅读)
            int dx = pages[idx].left + pages[idx].width / 2 - viewWidth / 2;
            dx -= scroller.getCurrX();
            scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), dx, 0, 1000);
        } else {
            // vertical (向下滚动)
            int dy = pages[idx].top + pages[idx].height / 2 - viewHeight / 2;
            dy -= scroller.getCurrY();
            scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), 0, dy, 1000);
        }
        if (displayParams != null) displayParams.setScrolling(false);
    }

    public void goToPage(int page) {
        if (pages == null) return;
        // An out-of-range index is clamped, so a request for page 12 of a 10-page document goes to
        // page 9; the page listener is not called on this path.
        if (page < 0) page = 0;
        if (page >= pages.length) page = pages.length - 1;
        currentPage = page;
        if (layoutMode == 0 || layoutMode == 2) {
            int dx = pages[page].left + pages[page].width / 2 - viewWidth / 2 - scroller.getCurrX();
            scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), dx, 0, 1000);
        } else {
            int dy = pages[page].top + pages[page].height / 2 - viewHeight / 2 - scroller.getCurrY();
            scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), 0, dy, 1000);
        }
        if (displayParams != null) displayParams.setScrolling(false);
    }

    /**
     * 更新可见页面范围，回收离开可见范围的页面
     */
    @Override
    protected void updateVisiblePages() {
        // The top-left and bottom-right corners bound the visible range; in right-to-left mode the
        // top-left corner maps to the higher index, which is why the two are swapped below.
        int tmpFirst = pageAt(0, 0);
        int tmpLast = pageAt(viewWidth, viewHeight);

        if (tmpFirst < 0 || tmpLast < 0) {
            // pageAt returns -1 only when there are no pages, and in that case the whole previous
            // range is recycled.
            for (int i = firstVisible; i < lastVisible; i++) {
                renderer.recycle(pages[i]);
            }
        } else {
            if (tmpFirst > tmpLast) {
                int t = tmpFirst; tmpFirst = tmpLast; tmpLast = t;
            }
            // The range is made exclusive at the end, so lastVisible is one past the last visible
            // page.
            tmpLast++;

            // Only slots that leave the range are recycled: going from an old range of [3,7) to
            // [5,9) recycles pages 3 and 4, and none at the end.
            if (firstVisible < tmpFirst) {
                for (int i = firstVisible; i < tmpFirst && i < lastVisible; i++) {
                    renderer.recycle(pages[i]);
                }
            }
            if (lastVisible > tmpLast) {
                for (int i = (tmpLast < firstVisible ? firstVisible : tmpLast); i < lastVisible; i++) {
                    renderer.recycle(pages[i]);
                }
            }
        }
        firstVisible = tmpFirst;
        lastVisible = tmpLast;

        // 更新当前页码
        int cur = pageAt(viewWidth / 4, viewHeight / 4);
        if (displayParams != null && cur != reportedPage) {
            reportedPage = cur;
            displayParams.onPageChanged(cur);
        }
    }

    /**
     * 渲染所有可见页面
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (pages == null) return;
        paint.setColor(Global.sel_color);

        int ctr = scroller.getCurrX();
        int ctt = scroller.getCurrY();
        // The scroll position is clamped to the range 0 to content minus view; when the content is
        // smaller than the view, the upper limit is negative and the position ends up at 0.
        if (ctr > (contentWidth - viewWidth)) ctr = contentWidth - viewWidth;
        if (ctr < 0) ctr = 0;
        if (ctt > (contentHeight - viewHeight)) ctt = contentHeight - viewHeight;
        if (ctt < 0) ctt = 0;
        // The scroller is moved to the clamped value so that later frames and hit tests use the
        // corrected position.
        if (ctr != scroller.getCurrX()) {
            scroller.setFinalX(ctr);
        }
        if (ctt != scroller.getCurrY()) {
            scroller.setFinalY(ctt);
        }
        int sw = viewWidth, sh = viewHeight;

        // 每帧更新可见页面列表
        updateVisiblePages();

        int first = firstVisible, last = lastVisible;

        // 渲染到离屏缓冲
        buffer.eraseColor(backgroundColor);
        // All pages are first composed into the off-screen buffer over the background colour, and
        // the finished buffer is then drawn to the screen in a single call.
        renderCanvas.begin(buffer);

        // 绘制所有可见页面的位图数据
        for (int i = first; i < last; i++) {
            PageSlot pg = pages[i];
            // Each visible slot is handed to the renderer before it is drawn at the clamped scroll
            // offset.
            renderer.prepare(pg);
            pg.draw(renderCanvas, ctr, ctt);
        }
        if (Global.dark_mode) renderCanvas.flush();
        renderCanvas.end(buffer);
        // 将离屏缓冲一次性画到屏幕
        canvas.drawBitmap(buffer, 0, 0, null);

        // 绘制当前页边框 (在屏幕 Canvas 上)
        if (pages != null && currentPage >= 0 && currentPage < pages.length) {
            // The border is outlined with the STROKE paint set in setDocument. Overlays are drawn
            // inside this check, so they are skipped while currentPage is out of range.
            int bx = pages[currentPage].toLocalX(ctr);
            int by = pages[currentPage].toLocalY(ctt);
            canvas.drawRect(bx, by, bx + pages[currentPage].getWidth(),
                    by + pages[currentPage].getHeight(), paint);

            // 绘制可见页面的覆盖层
            if (displayParams != null) {
                for (int i = first; i < last; i++) {
                    displayParams.drawOverlay(canvas, pages[i]);
                }
            }
        }
    }
}
