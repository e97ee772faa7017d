/*
 * Shows one group of PDF pages (one page, or two side by side in book mode) in the page pager,
 * scaled and scrolled as ScalingScrollView does. Each page is drawn from its standard bitmap (a
 * white page until it is rendered) and, once zoomed in, from the zoomed bitmap of the part shown,
 * which it asks the PDF manager for when a zoom or scroll settles. A tap reports the point in the
 * page's own coordinates (PDF points) and the page's index; zooming away from and back to the
 * fitted pages is reported too. With zones on, a long press looks for the article zone under the
 * finger (PdfZoneTimerTask), shows it filling up and opens its article.
 */
package com.tornemex.adr.view.page.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.ZoomedBitmap;
import com.tornemex.adr.core.ADRArticleDocument;
import com.tornemex.adr.core.article.ADRArticle;
import com.tornemex.adr.core.article.ADRZone;
import com.tornemex.adr.core.event.BookmarkEvent;
import com.tornemex.adr.core.event.PageRenderedEvent;
import com.tornemex.adr.core.pdf.ADRMissedPDFDocumentException;
import com.tornemex.adr.core.pdf.PdfManager;
import com.tornemex.adr.core.pdf.PdfPage;
import com.tornemex.adr.core.pdf.PdfPageGroup;
import com.tornemex.adr.core.pdf.PdfRenderer;
import com.tornemex.adr.utils.APRLogger;
import com.tornemex.adr.utils.WeakObserver;
import com.tornemex.adr.view.page.PageEventListener;
import com.tornemex.adr.view.widget.ScalingScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;

public class PdfPageViewGroupCanvas extends ScalingScrollView implements Observer, ScalingScrollView.ScaleChangedListener {

    /** An article zone found under a point, with its article. */
    public static class ZoneResult {
        public final ADRArticle article;
        public final ADRZone zone;

        ZoneResult(ADRArticle article, ADRZone zone) {
            this.article = article;
            this.zone = zone;
        }
    }

    final Handler handler = new Handler(Looper.getMainLooper());
    /** The long press under way: where it is (view pixels), what it found, and its progress. */
    float pressX;
    float pressY;
    boolean longPressActive;
    boolean pageHasArticles;
    ADRArticle article;
    ADRZone zone;
    private float zoneProgress;
    private Timer zoneTimer;

    private final PageGroupView pagesView;
    private PdfPageGroup pageGroup;
    private boolean pageReady;
    private boolean useZones;
    private boolean fullPageZoom;
    private PageEventListener listener;
    private WeakObserver managerObserver;
    private boolean zoomed;

    public PdfPageViewGroupCanvas(Context context) {
        this(context, null);
    }

    public PdfPageViewGroupCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagesView = new PageGroupView(context);
        addView(pagesView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setScaleChangedListener(this);
    }

    public void setListener(PageEventListener listener) {
        this.listener = listener;
    }

    public void setUseZones(boolean useZones) {
        this.useZones = useZones;
    }

    /** Whether a zoom renders the whole page rather than the part shown. */
    public void setFullPageZoom(boolean fullPageZoom) {
        this.fullPageZoom = fullPageZoom;
    }

    /**
     * Whether taps look for links; the canvas keeps nothing for it, as it hands every tap to its
     * listener and the reader screen looks for the link under it.
     */
    public void setDetectDocumentLinksAllowed(boolean allowed) {
    }

    /** Whether the group's bitmaps may be drawn; false shows white pages until they are rendered. */
    public void setPageReady(boolean ready) {
        this.pageReady = ready;
        pagesView.invalidate();
    }

    /** Shows the fitted pages again at the next layout. */
    public void setNeedToRePositionIt() {
        resetScale();
    }

    public void setPageGroup(PdfPageGroup group) {
        this.pageGroup = group;
        pagesView.requestLayout();
        resetScale();
        for (PdfPage page : pages()) {
            PdfManager.Singleton.get().ensureLoading(page.getPageIndex());
        }
        pageReady = true;
    }

    private PdfPage[] pages() {
        return pageGroup == null || pageGroup.getPages() == null ? new PdfPage[0] : pageGroup.getPages();
    }

    /** The pages' places in the group, in PDF points, laid out left to right in reading order. */
    private List<RectF> pageRects() {
        List<RectF> rects = new ArrayList<>();
        float left = 0;
        PdfPage[] pages = pages();
        boolean rightToLeft = PdfManager.Singleton.get().isRtoL();
        for (int i = 0; i < pages.length; i++) {
            PdfPage page = pages[rightToLeft ? pages.length - 1 - i : i];
            float width = PdfRenderer.Singleton.get().getPageWidth(page.getPageIndex());
            float height = width * PdfRenderer.Singleton.get().getPageRatio(page.getPageIndex());
            rects.add(new RectF(left, 0, left + width, height));
            left += width;
        }
        if (rightToLeft) {
            java.util.Collections.reverse(rects);
        }
        return rects;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        managerObserver = new WeakObserver(this, PdfManager.Singleton.get());
        PdfManager.Singleton.get().addObserver(managerObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        PdfManager.Singleton.get().deleteObserver(managerObserver);
        cancelZoneTimer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        try {
            int first = pageGroup != null ? pageGroup.mFirstPageIndex : 0;
            PdfManager.Singleton.get().handleDimension(1f / PdfManager.Singleton.get().getDisplayedGroupSize(), 0f, metrics);
            PdfManager.Singleton.get().ensureLoading(first);
        } catch (ADRMissedPDFDocumentException e) {
            APRLogger.w("PdfPageViewGroupCanvas", "No document to show", e);
        }
    }

    @Override
    public void update(Observable observable, Object event) {
        if (event instanceof PageRenderedEvent || event instanceof BookmarkEvent) {
            pagesView.invalidate();
        }
    }

    @Override
    public void onScaleChanged(ScalingScrollView view, float newScale, float oldScale) {
        boolean nowZoomed = newScale > mDefaultScale * 1.01f;
        if (nowZoomed != zoomed) {
            zoomed = nowZoomed;
            if (listener != null) {
                if (zoomed) {
                    listener.onZoomChanged();
                } else {
                    listener.onZoomBack();
                }
            }
        }
        pagesView.invalidate();
    }

    /** Asks for the zoomed parts of the pages shown, once zoomed in. */
    @Override
    public void managePreRendering() {
        if (!zoomed) {
            return;
        }
        List<RectF> rects = pageRects();
        PdfPage[] pages = pages();
        float scale = getScale();
        RectF shown = new RectF((getScrollX() - pagesView.getLeft()) / scale, (getScrollY() - pagesView.getTop()) / scale,
                (getScrollX() - pagesView.getLeft() + getWidth()) / scale, (getScrollY() - pagesView.getTop() + getHeight()) / scale);
        List<PdfRenderer.ZoomRequestInfo> requests = new ArrayList<>();
        for (int i = 0; i < pages.length; i++) {
            RectF page = rects.get(i);
            RectF part = new RectF(shown);
            if (part.intersect(page)) {
                part.offset(-page.left, -page.top);
                Rect pixels = fullPageZoom ? null : new Rect(Math.round(part.left * scale), Math.round(part.top * scale),
                        Math.round(part.right * scale), Math.round(part.bottom * scale));
                requests.add(new PdfRenderer.ZoomRequestInfo(pages[i].getPageIndex(), scale, pixels));
            }
        }
        PdfManager.Singleton.get().zoomPages(requests.toArray(new PdfRenderer.ZoomRequestInfo[0]));
    }

    /** The page under a view point and the point in that page's PDF points, or null. */
    private Object[] pageAt(float x, float y) {
        float scale = getScale();
        float contentX = (getScrollX() + x - pagesView.getLeft()) / scale;
        float contentY = (getScrollY() + y - pagesView.getTop()) / scale;
        List<RectF> rects = pageRects();
        PdfPage[] pages = pages();
        for (int i = 0; i < pages.length; i++) {
            if (rects.get(i).contains(contentX, contentY)) {
                return new Object[]{pages[i], contentX - rects.get(i).left, contentY - rects.get(i).top, rects.get(i)};
            }
        }
        return null;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        Object[] hit = pageAt(event.getX(), event.getY());
        if (listener != null) {
            if (hit == null) {
                listener.onSingleTap(0f, 0f, -1);
            } else {
                listener.onSingleTap((Float) hit[1], (Float) hit[2], ((PdfPage) hit[0]).getPageIndex());
            }
        }
        return true;
    }

    @Override
    protected void onLongPress(MotionEvent event) {
        if (!useZones) {
            return;
        }
        cancelZoneTimer();
        pressX = event.getX();
        pressY = event.getY();
        longPressActive = true;
        Object[] hit = pageAt(pressX, pressY);
        ADRArticleDocument articles = ADRManager.getArticleDocument();
        pageHasArticles = hit != null && articles != null
                && !articles.getZonesForPage(((PdfPage) hit[0]).getPageIndex(), false, false).isEmpty();
        zoneTimer = new Timer("adr-zone");
        zoneTimer.scheduleAtFixedRate(new PdfZoneTimerTask(this), 0, 50);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            longPressActive = false;
        }
        return super.onTouchEvent(event);
    }

    void cancelZoneTimer() {
        if (zoneTimer != null) {
            zoneTimer.cancel();
            zoneTimer = null;
        }
        longPressActive = false;
        zone = null;
        article = null;
        zoneProgress = 0;
        pagesView.invalidate();
    }

    /** The article zone under a view point of the canvas (zones are fractions of their page). */
    static ZoneResult findZone(PdfPageViewGroupCanvas canvas, float x, float y) {
        Object[] hit = canvas.pageAt(x, y);
        ADRArticleDocument articles = ADRManager.getArticleDocument();
        if (hit == null || articles == null) {
            return null;
        }
        int pageIndex = ((PdfPage) hit[0]).getPageIndex();
        RectF page = (RectF) hit[3];
        float fractionX = (Float) hit[1] / page.width();
        float fractionY = (Float) hit[2] / page.height();
        for (ADRArticle candidate : articles.articlesForPage(pageIndex + 1, false, false)) {
            for (ADRZone found : candidate.zonesForPage(pageIndex)) {
                if (fractionX >= found.getLeft() && fractionX <= found.getRight() && fractionY >= found.getTop() && fractionY <= found.getBottom()) {
                    return new ZoneResult(candidate, found);
                }
            }
        }
        return null;
    }

    /** How far the long press on the zone has gone, from 0 to 1. */
    static void setZoneProgress(PdfPageViewGroupCanvas canvas, float progress) {
        canvas.zoneProgress = Math.max(0f, Math.min(1f, progress));
        canvas.pagesView.invalidate();
    }

    /** The group's pages at their size in PDF points, drawn at the canvas' scale. */
    private final class PageGroupView extends View {
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

        PageGroupView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            float width = 0;
            float height = 0;
            for (RectF rect : pageRects()) {
                width = Math.max(width, rect.right);
                height = Math.max(height, rect.bottom);
            }
            setMeasuredDimension(Math.max(1, Math.round(width)), Math.max(1, Math.round(height)));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float scale = getScale();
            canvas.save();
            canvas.scale(scale, scale);
            List<RectF> rects = pageRects();
            PdfPage[] pages = pages();
            for (int i = 0; i < pages.length; i++) {
                RectF rect = rects.get(i);
                paint.setColor(Color.WHITE);
                canvas.drawRect(rect, paint);
                Bitmap standard = pageReady ? pages[i].getStandard() : null;
                if (standard != null) {
                    canvas.drawBitmap(standard, null, rect, paint);
                }
                ZoomedBitmap zoomedPart = zoomed && pageReady ? pages[i].getZoom() : null;
                if (zoomedPart != null && zoomedPart.getBitmap() != null) {
                    Rect part = zoomedPart.getRect();
                    float z = zoomedPart.getZoom();
                    canvas.drawBitmap(zoomedPart.getBitmap(), null, new RectF(rect.left + part.left / z, rect.top + part.top / z,
                            rect.left + part.right / z, rect.top + part.bottom / z), paint);
                }
                if (zone != null && zone.getPageIndex() == pages[i].getPageIndex()) {
                    paint.setColor(Color.argb(Math.round(96 * zoneProgress), 0, 119, 204));
                    canvas.drawRect(rect.left + (float) zone.getLeft() * rect.width(), rect.top + (float) zone.getTop() * rect.height(),
                            rect.left + (float) zone.getRight() * rect.width(), rect.top + (float) zone.getBottom() * rect.height(), paint);
                }
            }
            canvas.restore();
        }
    }
}
