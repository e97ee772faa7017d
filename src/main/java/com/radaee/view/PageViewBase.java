/*
 * 页面视图基类 — base of the page views (scrolling, aligned, two pages): the document's pages as
 * slots laid out by the subclass at a zoom, the scroll position (a Scroller), the bitmap the visible
 * pages are drawn into, and the touch handling (drag, fling, tap) that moves through them. The
 * host passes the view's size (onSizeChanged), its touches (onTouchEvent) and a canvas (onDraw).
 */
package com.radaee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.radaee.pdf.BMP;
import com.radaee.pdf.Document;

public abstract class PageViewBase {

    /** What the host of a page view hears from it. */
    public interface Listener {
        void onPageChanged(int pageNo);

        void onRedraw(boolean all);

        void onPageDisplayed(Canvas canvas, PageSlot page);

        void onDrawAnnot(Canvas canvas, int[] annotCanvas, int[] annotDib);
    }

    protected Document document;
    protected DisplayParams displayParams;
    protected Listener listener;
    protected PageSlot[] pages;
    protected final Scroller scroller;
    protected final PageRenderer renderer = new PageRenderer();
    protected final PageFinder finder = new PageFinder();
    protected final RenderCanvas renderCanvas = new RenderCanvas();
    protected final BMP drawBmp = new BMP();
    /** The visible pages drawn off screen (the same bitmap under both names). */
    protected Bitmap buffer;
    protected Bitmap bitmap;
    protected int viewWidth;
    protected int viewHeight;
    protected int layoutWidth;
    protected int layoutHeight;
    protected int contentWidth;
    protected int contentHeight;
    protected int pageSpacing;
    protected int backgroundColor;
    /** The view is too small to lay pages out below this size. */
    protected int minSize = 16;
    protected int firstVisible;
    protected int lastVisible;
    protected int reportedPage = -1;
    /** 0 idle, 1 dragging, 4 animating (the two page view's page turn). */
    protected int status;
    protected float fitZoom;
    protected float maxZoom;
    protected float zoom;
    protected float holdX;
    protected float holdY;
    private final GestureDetector gestures;

    protected PageViewBase(Context context) {
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (displayParams != null) {
                    displayParams.setScrolling(true);
                }
                scroller.setFinalX(scroller.getCurrX() + Math.round(dx));
                scroller.setFinalY(scroller.getCurrY() + Math.round(dy));
                scroller.abortAnimation();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                return PageViewBase.this.onFling(e2.getX(), e2.getY(), vx, vy);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    /** Shows the document with this gap between pages and this background. */
    public void setDocument(Document document, int pageGap, int backColor, DisplayParams params) {
        this.document = document;
        this.pageSpacing = pageGap;
        this.backgroundColor = backColor;
        this.displayParams = params;
        pages = null;
        layoutPages();
    }

    public void close() {
        if (pages != null) {
            for (PageSlot page : pages) {
                if (page != null) {
                    renderer.recycle(page);
                }
            }
        }
        pages = null;
        document = null;
        displayParams = null;
    }

    public void onSizeChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            buffer = bitmap;
        }
        layoutPages();
    }

    /** How many rendered pages are kept. */
    protected void setCacheSize(int pages) {
        renderer.setCacheSize(pages);
    }

    protected int getViewMode() {
        return 0;
    }

    /** Places every page slot at the zoom; sets the content size. */
    protected abstract void layoutPages();

    /** The page under a point of the view, or -1. */
    protected abstract int pageAt(int x, int y);

    protected boolean onTouchEvent(MotionEvent event) {
        if (document == null) {
            return false;
        }
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            snapToPage(0, 0);
            if (displayParams != null) {
                displayParams.setScrolling(false);
            }
        }
        return handled;
    }

    /** A fling at the speed; true when the view moved. */
    protected boolean onFling(float x, float y, float vx, float vy) {
        scroller.fling(scroller.getCurrX(), scroller.getCurrY(), Math.round(-vx), Math.round(-vy),
                0, Math.max(0, contentWidth - viewWidth), 0, Math.max(0, contentHeight - viewHeight));
        return true;
    }

    /** Moves so a page is whole on screen, less the offset; nothing by default. */
    protected void snapToPage(int width, int height) {
    }

    protected void onTap(float x, float y) {
    }

    /** Keeps the visible page range up to date; all pages by default. */
    protected void updateVisiblePages() {
        firstVisible = 0;
        lastVisible = pages == null ? 0 : pages.length;
    }

    /** One step of an animation the host times; nothing by default. */
    protected void animateStep(Object timer) {
    }

    public void onGoto(PageTarget target, int x, int y) {
        if (target != null) {
            gotoPage(target.pageNo);
        }
    }

    /** Scrolls to the page's top left. */
    public void gotoPage(int pageno) {
        if (pages != null && pageno >= 0 && pageno < pages.length) {
            scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(),
                    pages[pageno].getLeft() - scroller.getCurrX(), pages[pageno].getTop() - scroller.getCurrY(), 0);
            scroller.abortAnimation();
        }
    }

    /** Shows the page the view showed before its pages were laid out again; nothing by default. */
    protected void restorePage() {
    }

    /** Draws the visible pages. */
    public void onDraw(Canvas canvas) {
        if (pages == null || buffer == null) {
            return;
        }
        scroller.computeScrollOffset();
        updateVisiblePages();
        buffer.eraseColor(backgroundColor);
        renderCanvas.begin(buffer);
        for (int i = firstVisible; i < lastVisible; i++) {
            renderer.prepare(pages[i]);
            pages[i].draw(renderCanvas, scroller.getCurrX(), scroller.getCurrY());
        }
        renderCanvas.end(buffer);
        canvas.drawBitmap(buffer, 0, 0, null);
    }
}
