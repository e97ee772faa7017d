/*
 * Stand-in for the RadaeePDF library's PDFThumbView (the commercial PDF engine is not served): a
 * strip of numbered page cells under the reader; the current page is marked and a tap on a cell
 * reports that page.
 */
package com.radaee.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.reader.PDFReader;
import com.radaee.view.PDFViewThumb;

/**
 * Each cell shows only its page number. The library's thumbnail strip draws each page's rendered
 * image instead.
 */
public class PDFThumbView extends View {

    private PDFReader reader;
    private PDFViewThumb.PDFThumbListener listener;
    private int page;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PDFThumbView(Context context) {
        super(context);
    }

    public PDFThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void thumbOpen(PDFReader view, PDFViewThumb.PDFThumbListener listener) {
        this.reader = view;
        this.listener = listener;
        this.page = view.PDFGetCurrPage();
        invalidate();
    }

    public void thumbGotoPage(int pageno) {
        page = pageno;
        invalidate();
    }

    public void thumbClose() {
        reader = null;
        listener = null;
    }

    private float cellWidth() {
        return getHeight() * 0.75f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null && cellWidth() > 0) {
            int first = Math.max(0, page - (int) (getWidth() / cellWidth()) / 2);
            int tapped = first + (int) (event.getX() / cellWidth());
            if (reader == null || tapped >= reader.PDFGetPageCount()) {
                return true;
            }
            thumbGotoPage(tapped);
            listener.OnPageClicked(tapped);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.DKGRAY);
        float cell = cellWidth();
        if (cell <= 0) {
            return;
        }
        int first = Math.max(0, page - (int) (getWidth() / cell) / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 4f);
        for (int i = 0; reader != null && first + i < reader.PDFGetPageCount() && i * cell < getWidth(); i++) {
            float left = i * cell;
            paint.setColor(first + i == page ? Color.YELLOW : Color.WHITE);
            canvas.drawRect(left + 4, 4, left + cell - 4, getHeight() - 4, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(String.valueOf(first + i + 1), left + cell / 2, getHeight() / 2f, paint);
        }
    }
}
