/*
 * Stand-in for the RadaeePDF library's Page (the commercial PDF engine is not served): one page of
 * an open Document, drawn into a bitmap or an image (DIB) through Android's PdfRenderer where the
 * platform has it,
 * else as a white page showing its number; and the Annotation type that the reader listener names.
 */
package com.radaee.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;

public class Page {

    public static class Annotation {
    }

    private final Document document;
    private final int pageno;
    private volatile boolean cancelled;

    Page(Document document, int pageno) {
        this.document = document;
        this.pageno = pageno;
    }

    /**
     * Draws the page into the bitmap through the matrix (page points to pixels); false when the
     * render was cancelled.
     */
    public boolean RenderToBmp(Bitmap bitmap, Matrix mat) {
        if (cancelled) {
            return false;
        }
        android.graphics.Matrix transform = mat.toAndroid(document.GetPageHeight(pageno));
        PdfRenderer renderer = document.getRenderer();
        if (renderer != null) {
            synchronized (document) {
                try (PdfRenderer.Page page = renderer.openPage(pageno)) {
                    page.render(bitmap, null, transform, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    return !cancelled;
                } catch (Throwable e) {
                    // drawn below as a plain page
                }
            }
        }
        RectF area = new RectF(0, 0, document.GetPageWidth(pageno), document.GetPageHeight(pageno));
        transform.mapRect(area);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(area, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.max(8f, area.height() / 12f));
        canvas.drawText(String.valueOf(pageno + 1), area.centerX(), area.centerY(), paint);
        return !cancelled;
    }

    /** Clears the image to a white page before rendering into it. */
    public void RenderPrepare(DIB dib) {
        if (dib.bitmap != null) {
            dib.bitmap.eraseColor(Color.WHITE);
        }
    }

    /** Renders the page into the image through the matrix. */
    public boolean Render(DIB dib, Matrix mat) {
        return dib.bitmap != null && RenderToBmp(dib.bitmap, mat);
    }

    public void RenderCancel() {
        cancelled = true;
    }

    public void Close() {
    }
}
