/*
 * Converts rectangles between page coordinates and screen coordinates for a PDF Document. init
 * records the screen base size, the document and an integer base zoom. Each page's fit zoom is the
 * smaller of the screen-to-scaled-page ratios for width and height, and it is cached per page
 * index. A rect goes to the screen by multiplying by globalZoom × baseZoom × fitZoom, and back by
 * the reciprocal. Without a document, page sizes and ratios fall back to 1. init must run before
 * any fit zoom is needed, because it creates zoomCache; cleanup resets all state.
 */
package com.tornemex.adr.core.pdf;

import android.graphics.Rect;
import android.util.SparseArray;

import com.radaee.pdf.Document;

public class PdfZoomUtils {
    public static class Singleton extends PdfZoomUtils {

        private static PdfZoomUtils instance;

        public static PdfZoomUtils get() {
            if (instance == null) {
                instance = new PdfZoomUtils();
            }
            return instance;
        }
    }


    private Document document;
    private float baseZoom;
    private float screenHeight;
    private float screenWidth;

    final private SparseArray<Float> ratioCache = new SparseArray<>();
    private SparseArray<Float> zoomCache;
    private boolean hasDocument = false;

    /**
     * Screen 1000×1000 with a scaled page of 500×250 gives zoomX 2 and zoomY 4, so the fit zoom is
     * 2 and the width is the limit.
     */
    private synchronized float getPageFitZoom(int _idx) {
        if (zoomCache.get(_idx) == null) {
            float zoomX = screenWidth / getDocumentWidth(_idx);
            float zoomY = screenHeight / getDocumentHeight(_idx);
            float zoom = Math.min(zoomX, zoomY);
            zoomCache.put(_idx, zoom);
        }
        return zoomCache.get(_idx);
    }

    public synchronized void cleanup() {
        this.document = null;
        if (this.zoomCache != null) {
            this.zoomCache.clear();
        }
        if (this.ratioCache != null) {
            this.ratioCache.clear();
        }
        this.screenHeight = 0f;
        this.screenWidth = 0f;
        this.baseZoom = 0f;
        this.hasDocument = false;
    }

    /**
     * The page height is multiplied by baseZoom, so fit zooms are measured against the scaled
     * page.
     */
    public synchronized float getDocumentHeight(int _idx) {
        if (hasDocument) {
            return document.GetPageHeight(_idx) * baseZoom;
        }
        return 1;
    }

    public synchronized float getDocumentWidth(int _idx) {
        if (hasDocument) {
            return document.GetPageWidth(_idx) * baseZoom;
        }
        return 1;
    }

    public synchronized float getDocumentZoom(float _zoom, int _idx) {
        return _zoom * getPageFitZoom(_idx);
    }

    /**
     * Height over width, cached per page index; an 800×400 page gives 2.
     */
    public synchronized float getPageRatio(int _idx) {
        if (hasDocument) {
            if (ratioCache.get(_idx) == null) {
                ratioCache.put(_idx, Float.valueOf(document.GetPageHeight(_idx) / document.GetPageWidth(_idx)));
            }
            return ratioCache.get(_idx);
        }
        return 1;
    }

    public float getScreenBaseHeight() {
        return screenHeight;
    }

    public float getScreenBaseWidth() {
        return screenWidth;
    }

    /**
     * zoomCache is recreated and ratioCache cleared so that values from a previous document are
     * not reused.
     */
    public void init(float screenBaseWidth, float screenBaseHeight, int _baseZoom, Document _document) {
        screenWidth = screenBaseWidth;
        screenHeight = screenBaseHeight;
        setDocument(_document);
        baseZoom = _baseZoom;
        zoomCache = new SparseArray<>();
        ratioCache.clear();
    }

    /**
     * Mutates and returns the same Rect; the int casts truncate, so 15 × 0.5 becomes 7.
     */
    public Rect scaleRect(Rect _rect, float _value) {
        _rect.left = (int) (_rect.left * _value);
        _rect.right = (int) (_rect.right * _value);
        _rect.top = (int) (_rect.top * _value);
        _rect.bottom = (int) (_rect.bottom * _value);
        return _rect;
    }

    public void setDocument(Document document) {
        this.document = document;
        this.hasDocument = true;
    }

    public Rect toDocumentRect(Rect _rect, float _globalZoom, int _idx) {
        // Inverse of toScreenRect for the same global zoom and page, apart from rounding lost to
        // truncation.
        return scaleRect(_rect, 1 / (baseZoom * getPageFitZoom(_idx) * _globalZoom));
    }

    public Rect toScreenRect(Rect _rect, float _globalZoom, int _idx) {
        // Screen 1080×1920, page 540×960, baseZoom 2: the fit zoom is 1, so at global zoom 1 the
        // scale is 2 and the page width 540 becomes 1080.
        return scaleRect(_rect, _globalZoom * baseZoom * getPageFitZoom(_idx));
    }
}
