/*
 * Renders one rectangle of a document page into an off-screen DIB and draws the result, or a
 * placeholder, onto a target BMP. renderState and the rendering flag together track whether the
 * task is idle, started, finished or cancelled. beginRender must succeed before render does its
 * work, and endRender cancels any render that has not finished. release frees the bitmap and page
 * and resets the task to idle, and finalize also calls it. copy produces a fresh idle task with
 * the same page, zoom and rectangle.
 */
package com.radaee.view;

import com.radaee.pdf.BMP;
import com.radaee.pdf.DIB;
import com.radaee.pdf.Document;
import com.radaee.pdf.Matrix;
import com.radaee.pdf.Page;

/**
 * 页面位图任务 — 将页面渲染到 DIB 位图
 */
public class PageBitmapTask {
    private Document document;
    private int pageIndex;
    private Page page;
    private float zoom;
    private int left;
    private int top;
    private int width;
    private int height;
    private DIB bitmap;
    /**
     * The rendering flag is set by beginRender and cleared by endRender or release, so it
     * describes the request separately from renderState, which describes the outcome.
     */
    private int renderState;   // 0=not finished, >0=finished, <0=cancelled
    private boolean rendering;

    protected PageBitmapTask(Document document, int pageIdx, float zoom,
                             int left, int top, int width, int height) {
        this.document = document;
        this.pageIndex = pageIdx;
        this.page = null;
        this.zoom = zoom;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.bitmap = null;
        this.renderState = 0;
        this.rendering = false;
    }

    protected final boolean isActive() {
        // A task counts as active while it is rendering, once it has an outcome, or while it still
        // holds a bitmap; only release brings all three back to idle.
        return rendering || renderState != 0 || bitmap != null;
    }

    protected final PageBitmapTask copy() {
        return new PageBitmapTask(document, pageIndex, zoom, left, top, width, height);
    }

    /**
     * It returns false when a render is already in progress, so a task cannot be started twice.
     */
    protected final boolean beginRender() {
        if (!rendering) {
            rendering = true;
            renderState = 0;
            return true;
        }
        return false;
    }

    protected final boolean endRender() {
        if (rendering) {
            rendering = false;
            // Finished results are kept, while anything unfinished is marked cancelled so that
            // render stops at its next check.
            if (renderState <= 0) {
                renderState = -1;
            }
            if (page != null) page.RenderCancel();
            return true;
        }
        return false;
    }

    protected final boolean isRendering() {
        return rendering && renderState == 0;
    }

    protected final boolean isPending() {
        // Pending means either not yet started, or finished while still flagged as rendering,
        // meaning endRender has not run yet.
        return (!rendering && renderState == 0) || (rendering && renderState > 0);
    }

    /**
     * 执行渲染；已取消时提前返回
     */
    protected void render() {
        DIB bmp = new DIB();
        bmp.CreateOrResize(width, height);

        // The cancel state is checked before the page is opened and again after RenderPrepare, so
        // a cancel avoids the costly Render call.
        if (renderState < 0) {
            bmp.Free();
            return;
        }

        // 打开页面并渲染到位图
        page = document.GetPage(pageIndex);
        page.RenderPrepare(bmp);
        bitmap = bmp;

        if (renderState < 0) return;

        // 设置变换矩阵
        Matrix mat = new Matrix(zoom, -zoom,
                -left, document.GetPageHeight(pageIndex) * zoom - top);
        page.Render(bmp, mat);
        mat.Destroy();

        // The task is only marked finished if no cancel arrived while Render was running.
        if (renderState >= 0) {
            renderState = 1;
        }
    }

    protected void release() {
        if (bitmap != null) {
            bitmap.Free();
        }
        if (page != null) {
            page.Close();
        }
        // Resetting to state 0 with no bitmap makes isActive false and lets the task begin again.
        renderState = 0;
        bitmap = null;
        page = null;
        rendering = false;
    }

    /**
     * 绘制位图到目标画布
     * 如果 bitmap 还未准备好，绘制白底占位
     */
    protected final void draw(BMP b, int x, int y) {
        // The bitmap is drawn only once rendering has finished; otherwise a placeholder of the
        // task's size is filled.
        if (renderState > 0 && bitmap != null) {
            bitmap.DrawToBmp(b, x, y);
        } else {
            b.DrawRect(-1, x, y, width, height, 1);
        }
    }

    protected final void draw(BMP b, int x, int y, int w, int h) {
        if (renderState > 0 && bitmap != null) {
            bitmap.DrawToBmp2(b, x, y, w, h);
        } else {
            b.DrawRect(-1, x, y, w, h, 1);
        }
    }

    protected final int getWidth() { return width; }
    protected final int getHeight() { return height; }
    protected final int getLeft() { return left; }
    protected final int getTop() { return top; }
    protected final int getPageIndex() { return pageIndex; }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }
}
