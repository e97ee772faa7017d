/*
 * Stand-in for the RadaeePDF library's PDFReader view (the commercial PDF engine is not served).
 * Shows one page of an open Document at a time, drawn by Android's PdfRenderer where the platform
 * has it (else a blank page with its number); a horizontal swipe turns the page.
 */
package com.radaee.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.pdf.Page;
import com.radaee.view.PDFVPage;

/**
 * Of the listener callbacks, only OnPageChanged is ever called here, from PDFGotoPage. The
 * library's reader also reports annotation taps, selection, page edits and opened links through
 * this interface.
 */
public class PDFReader extends View {

    public interface PDFReaderListener {
        void OnPageModified(int pageno);

        void OnPageChanged(int pageno);

        void OnAnnotClicked(PDFVPage vpage, Page.Annotation annot);

        void OnSelectStart();

        void OnSelectEnd();

        void OnOpenURI(String uri);
    }

    private Document document;
    private PDFReaderListener listener;
    private int page;
    private Bitmap pageBitmap;
    private float downX;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PDFReader(Context context) {
        super(context);
    }

    public PDFReader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void PDFOpen(Document doc, boolean lockResize, PDFReaderListener listener, int viewMode) {
        this.document = doc;
        this.listener = listener;
        this.page = 0;
        pageBitmap = null;
        invalidate();
    }

    /** The view the thumbnail strip follows. */
    public PDFReader PDFGetView() {
        return this;
    }

    public int PDFGetPageCount() {
        return document != null ? document.GetPageCount() : 0;
    }

    public int PDFGetCurrPage() {
        return page;
    }

    public void PDFGotoPage(int pageno) {
        if (document == null || pageno < 0 || pageno >= document.GetPageCount() || pageno == page) {
            return;
        }
        page = pageno;
        pageBitmap = null;
        invalidate();
        if (listener != null) {
            listener.OnPageChanged(page);
        }
    }

    public void PDFClose() {
        document = null;
        listener = null;
        pageBitmap = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > getWidth() / 5f) {
                PDFGotoPage(dx < 0 ? page + 1 : page - 1);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.GRAY);
        if (document == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (pageBitmap == null) {
            pageBitmap = renderPage();
        }
        if (pageBitmap != null) {
            float scale = Math.min(getWidth() / (float) pageBitmap.getWidth(), getHeight() / (float) pageBitmap.getHeight());
            int w = (int) (pageBitmap.getWidth() * scale);
            int h = (int) (pageBitmap.getHeight() * scale);
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            canvas.drawBitmap(pageBitmap, null, new Rect(left, top, left + w, top + h), paint);
        } else {
            paint.setColor(Color.WHITE);
            canvas.drawRect(getWidth() * 0.05f, getHeight() * 0.05f, getWidth() * 0.95f, getHeight() * 0.95f, paint);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(getHeight() / 20f);
            canvas.drawText((page + 1) + " / " + document.GetPageCount(), getWidth() / 2f, getHeight() / 2f, paint);
        }
    }

    private Bitmap renderPage() {
        PdfRenderer renderer = document.getRenderer();
        if (renderer == null) {
            return null;
        }
        try (PdfRenderer.Page p = renderer.openPage(page)) {
            float scale = Math.min(getWidth() / (float) p.getWidth(), getHeight() / (float) p.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (p.getWidth() * scale)), Math.max(1, (int) (p.getHeight() * scale)), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } catch (Throwable e) {
            return null;
        }
    }
}
