/*
 * Renders the open PDF's pages for the reader through the PDF engine (com.radaee.pdf): a thumbnail
 * of each page for the strip and the tables of contents, a standard bitmap that fits the screen
 * for the page view, and zoomed parts of pages when the reader zooms in. The work runs on one
 * background thread, the current page's standard bitmap first, and the listeners hear of each
 * result on the main thread. It also opens the document (mapping the engine's answer to an
 * OpenError), reads its outline, and asks the engine whether the reader's licence key is valid.
 */
package com.tornemex.adr.core.pdf;

import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.Matrix;
import com.radaee.pdf.Outline;
import com.radaee.pdf.Page;
import com.tornemex.adr.ZoomedBitmap;
import com.tornemex.adr.core.ADRPdfLink;
import com.tornemex.adr.core.TocLink;
import com.tornemex.adr.utils.APRLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;

public class PdfRenderer {

    /** Why a document could not be opened. */
    public enum OpenError {
        IO_ISSUE, INTERNAL_ISSUE, NEED_PASSWORD, PDF_ISSUE, UNKNOWN_ENCRYPTION
    }

    /** Told on the main thread when a page's bitmap of each kind is ready. */
    public interface Listener {
        void onPageLoaded(int pageIndex);

        void onPageZoomed(Integer pageIndex);

        void onPreviewLoaded(int pageIndex);
    }

    /**
     * A part of a page wanted at a zoom (pixels per PDF point): rect is that part in pixels of the
     * page drawn whole at that zoom.
     */
    public static class ZoomRequestInfo {
        public final int pageIndex;
        public final float zoom;
        public final Rect rect;

        public ZoomRequestInfo(int pageIndex, float zoom, Rect rect) {
            this.pageIndex = pageIndex;
            this.zoom = zoom;
            this.rect = rect;
        }
    }

    public static class Singleton extends PdfRenderer {
        private static PdfRenderer instance;

        public static PdfRenderer get() {
            if (instance == null) {
                instance = new PdfRenderer();
            }
            return instance;
        }
    }

    /** The biggest zoomed part rendered, in pixels a side. */
    private static final int MAX_ZOOM_SIDE = 2048;
    private static final int STANDARD = 0;
    private static final int THUMB = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final LinkedBlockingDeque<int[]> queue = new LinkedBlockingDeque<>();
    private final Set<String> queued = new HashSet<>();
    private final Map<Integer, ZoomRequestInfo> pendingZooms = new HashMap<>();
    private Thread worker;

    private Document document;
    private LruCache<Integer, Bitmap> standards = new LruCache<>(8);
    private LruCache<Integer, Bitmap> thumbs = new LruCache<>(8);
    private LruCache<Integer, ZoomedBitmap> zooms = new LruCache<>(8);
    private final List<TocLink> outlines = new ArrayList<>();
    private PdfManager.OnThumbLoading thumbLoadingListener;

    private boolean savePreviews = true;
    private boolean loadAllPreviews;
    private int subSamplingFactor = 1;
    private boolean fullPageZoom;
    private int thumbsWidth = -1;
    private File previewsFolder;
    private int screenWidth;
    private int screenHeight;
    private int currentPage;

    /**
     * Caches (how many bitmaps of each kind are kept), whether thumbnails are saved next to the
     * document and all rendered at once, the sub-sampling of standard bitmaps, whether a zoom
     * renders the whole page, the thumbnails' width, and the colour links would be highlighted in
     * (this engine reads no link annotations, so none are).
     */
    public void setup(int previewCacheSize, int standardCacheSize, int zoomCacheSize, boolean savePreviews, boolean loadAllPreviews,
                      int subSamplingFactor, boolean fullPageZoom, int thumbsWidth, int linksHighlightColor) {
        thumbs = new LruCache<>(Math.max(1, previewCacheSize) * 4);
        standards = new LruCache<>(Math.max(3, standardCacheSize));
        zooms = new LruCache<>(Math.max(2, zoomCacheSize));
        this.savePreviews = savePreviews;
        this.loadAllPreviews = loadAllPreviews;
        this.subSamplingFactor = Math.max(1, subSamplingFactor);
        this.fullPageZoom = fullPageZoom;
        this.thumbsWidth = thumbsWidth;
    }

    /** Whether the engine takes the reader's licence key for this app. */
    public boolean checkLicense(ContextWrapper context, String licenceKey) {
        return Global.activeLicense(context, licenceKey);
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Opens the document (bytes in memory are written to its path first); previews are saved in
     * previewsPath. Null means opened.
     */
    public synchronized OpenError prepareDocument(PdfContentLocation location, String previewsPath, String password, int startPage,
                                                  boolean readOutlines) throws ADRMissedPDFDocumentException {
        if (location == null || location.getContentPath() == null) {
            throw new ADRMissedPDFDocumentException("No PDF document to open");
        }
        if (location.getContent() != null) {
            File file = new File(location.getContentPath());
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(location.getContent());
            } catch (IOException e) {
                return OpenError.IO_ISSUE;
            }
        }
        clearQueue();
        closeDocument();
        Document opened = new Document();
        switch (opened.Open(location.getContentPath(), password)) {
            case 0:
                break;
            case -1:
                return OpenError.NEED_PASSWORD;
            case -2:
                return OpenError.UNKNOWN_ENCRYPTION;
            case -3:
                return OpenError.PDF_ISSUE;
            case -10:
                return OpenError.IO_ISSUE;
            default:
                return OpenError.INTERNAL_ISSUE;
        }
        document = opened;
        PdfZoomUtils.Singleton.get().setDocument(document);
        currentPage = Math.max(0, Math.min(startPage, document.GetPageCount() - 1));
        previewsFolder = null;
        if (savePreviews && previewsPath != null) {
            File folder = new File(previewsPath);
            if (folder.isDirectory() || folder.mkdirs()) {
                previewsFolder = folder;
            }
        }
        if (readOutlines) {
            addOutlines(document.GetOutlines());
        }
        if (thumbLoadingListener != null) {
            thumbLoadingListener.getBaseWidth(getBaseWidth());
        }
        return null;
    }

    private void addOutlines(Outline outline) {
        for (Outline item = outline; item != null; item = item.GetNext()) {
            if (item.GetDest() >= 0) {
                outlines.add(new TocLink(item.GetLabel(), item.GetDest()));
            }
            addOutlines(item.GetChild());
        }
    }

    public int getPageCount() {
        return document == null ? 0 : document.GetPageCount();
    }

    /** The page's width in PDF points (0 without a document). */
    public float getPageWidth(int pageIndex) {
        Document doc = document;
        return doc == null ? 0 : doc.GetPageWidth(pageIndex);
    }

    /** The page's height over its width (1 without a document). */
    public float getPageRatio(int pageIndex) {
        return PdfZoomUtils.Singleton.get().getPageRatio(pageIndex);
    }

    public List<TocLink> getDocumentOutlines() {
        return outlines;
    }

    /** The link under a point of a page; this engine reads no link annotations. */
    public ADRPdfLink getPdfLinkForPage(float x, float y, int pageIndex) {
        return null;
    }

    /** The thumbnails' width in pixels, or -1 while no document is open. */
    public int getBaseWidth() {
        return document == null ? -1 : (thumbsWidth > 0 ? thumbsWidth : 120);
    }

    public void setOnThumbLoadingListener(PdfManager.OnThumbLoading listener) {
        thumbLoadingListener = listener;
        if (listener != null && getBaseWidth() != -1) {
            listener.getBaseWidth(getBaseWidth());
        }
    }

    /**
     * Starts the rendering thread with the current page first, then the thumbnails (all of them
     * when the setup asks to, else the ones around the current page).
     */
    public void startRendering() {
        if (document == null) {
            throw new ADRInitialisationException("No PDF document to render");
        }
        synchronized (queue) {
            if (worker == null) {
                worker = new Thread(this::work, "adr-pdf-renderer");
                worker.setDaemon(true);
                worker.start();
            }
        }
        ensureLoading(currentPage);
        int count = getPageCount();
        int from = loadAllPreviews ? 0 : Math.max(0, currentPage - 4);
        int to = loadAllPreviews ? count : Math.min(count, currentPage + 5);
        for (int i = from; i < to; i++) {
            enqueue(THUMB, i, false);
        }
    }

    /** Renders the page's standard bitmap next. */
    public void ensureLoading(int pageIndex) {
        if (getStandard(pageIndex) == null) {
            enqueue(STANDARD, pageIndex, true);
        } else {
            notifyLoaded(STANDARD, pageIndex);
        }
    }

    /** Renders the page's thumbnail after the work already asked for. */
    public void ensureLoadingThumb(int pageIndex) {
        if (getThumb(pageIndex) == null) {
            enqueue(THUMB, pageIndex, false);
        } else {
            notifyLoaded(THUMB, pageIndex);
        }
    }

    public Bitmap getStandard(int pageIndex) {
        return standards.get(pageIndex);
    }

    public Bitmap getThumb(int pageIndex) {
        return thumbs.get(pageIndex);
    }

    public ZoomedBitmap getZoom(int pageIndex) {
        return zooms.get(pageIndex);
    }

    /**
     * The screen the pages are shown on: a page's standard bitmap fits ratio of the screen's width
     * (1 for a single page, a half for two side by side) and its height. Pages are shown upright,
     * whatever the rotation. Standard bitmaps of another size are dropped and the start page is
     * rendered again.
     */
    public void handleDimension(float ratio, float rotation, DisplayMetrics metrics, int startPage) throws ADRMissedPDFDocumentException {
        if (document == null) {
            throw new ADRMissedPDFDocumentException("No PDF document to lay out");
        }
        int width = Math.round(metrics.widthPixels * (ratio > 0 ? ratio : 1f));
        int height = metrics.heightPixels;
        if (width != screenWidth || height != screenHeight) {
            screenWidth = width;
            screenHeight = height;
            PdfZoomUtils.Singleton.get().init(width, height, 1, document);
            standards.evictAll();
            zooms.evictAll();
        }
        ensureLoading(startPage);
    }

    /** The reader moved to a page: it and its neighbours are rendered first. */
    public void setCurrentPage(int pageIndex, boolean force) {
        currentPage = pageIndex;
        if (document == null) {
            return;
        }
        for (int i = pageIndex + 1; i >= pageIndex - 1; i--) {
            if (i >= 0 && i < getPageCount() && (force || getStandard(i) == null)) {
                enqueue(STANDARD, i, i == pageIndex);
            }
        }
    }

    /** Renders the asked parts of pages at their zoom (the whole page when the setup says so). */
    public void zoomPages(ZoomRequestInfo... requests) {
        for (ZoomRequestInfo request : requests) {
            if (request != null && document != null && request.pageIndex >= 0 && request.pageIndex < getPageCount()) {
                final ZoomRequestInfo info = request;
                synchronized (queue) {
                    queue.offerFirst(new int[]{-1, info.pageIndex});
                    pendingZooms.put(info.pageIndex, info);
                    queue.notifyAll();
                }
            }
        }
    }

    public void clearQueue() {
        synchronized (queue) {
            queue.clear();
            queued.clear();
            pendingZooms.clear();
        }
    }

    /** Frees bitmaps: a soft trim drops zoomed parts, a full one every rendered page. */
    public void trimCaches(boolean soft) {
        zooms.evictAll();
        if (!soft) {
            standards.evictAll();
            thumbs.evictAll();
        }
    }

    public void cleanup() {
        clearQueue();
        closeDocument();
        listeners.clear();
        thumbLoadingListener = null;
    }

    private void closeDocument() {
        synchronized (this) {
            if (document != null) {
                document.Close();
            }
            document = null;
        }
        standards.evictAll();
        thumbs.evictAll();
        zooms.evictAll();
        outlines.clear();
        screenWidth = 0;
        screenHeight = 0;
    }

    private void enqueue(int kind, int pageIndex, boolean first) {
        if (pageIndex < 0 || pageIndex >= getPageCount()) {
            return;
        }
        synchronized (queue) {
            String key = kind + ":" + pageIndex;
            if (queued.contains(key)) {
                if (!first) {
                    return;
                }
                queue.removeIf(task -> task[0] == kind && task[1] == pageIndex);
            }
            queued.add(key);
            int[] task = {kind, pageIndex};
            if (first) {
                queue.offerFirst(task);
            } else {
                queue.offerLast(task);
            }
            queue.notifyAll();
        }
    }

    private void work() {
        while (true) {
            int[] task;
            ZoomRequestInfo zoom = null;
            synchronized (queue) {
                while (queue.isEmpty()) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                task = queue.pollFirst();
                if (task[0] == -1) {
                    zoom = pendingZooms.remove(task[1]);
                    if (zoom == null) {
                        continue;
                    }
                } else {
                    queued.remove(task[0] + ":" + task[1]);
                }
            }
            try {
                if (zoom != null) {
                    renderZoom(zoom);
                } else if (task[0] == STANDARD) {
                    renderStandard(task[1]);
                } else {
                    renderThumb(task[1]);
                }
            } catch (RuntimeException | OutOfMemoryError e) {
                APRLogger.e("PdfRenderer", "Page " + task[1] + " not rendered", e);
            }
        }
    }

    /** Draws page pageIndex at zoom (pixels per point) into a new bitmap, offset by left/top. */
    private synchronized Bitmap render(int pageIndex, float zoom, int width, int height, int left, int top) {
        if (document == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Page page = document.GetPage(pageIndex);
        if (page == null) {
            return null;
        }
        Matrix matrix = new Matrix(zoom, -zoom, -left, document.GetPageHeight(pageIndex) * zoom - top);
        page.RenderToBmp(bitmap, matrix);
        matrix.Destroy();
        page.Close();
        return bitmap;
    }

    private void renderStandard(int pageIndex) {
        if (getStandard(pageIndex) != null) {
            notifyLoaded(STANDARD, pageIndex);
            return;
        }
        int width = screenWidth;
        int height = screenHeight;
        if (width <= 0 || height <= 0) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        Bitmap bitmap;
        synchronized (this) {
            Document doc = document;
            if (doc == null) {
                return;
            }
            float zoom = Math.min(width / doc.GetPageWidth(pageIndex), height / doc.GetPageHeight(pageIndex)) / subSamplingFactor;
            bitmap = render(pageIndex, zoom, Math.round(doc.GetPageWidth(pageIndex) * zoom), Math.round(doc.GetPageHeight(pageIndex) * zoom), 0, 0);
        }
        if (bitmap != null) {
            standards.put(pageIndex, bitmap);
            notifyLoaded(STANDARD, pageIndex);
        }
    }

    private synchronized void renderThumb(int pageIndex) {
        if (getThumb(pageIndex) != null) {
            notifyLoaded(THUMB, pageIndex);
            return;
        }
        Document doc = document;
        if (doc == null) {
            return;
        }
        int width = thumbsWidth > 0 ? thumbsWidth : 120;
        File saved = previewsFolder == null ? null : new File(previewsFolder, "page_" + pageIndex + "_" + width + ".png");
        Bitmap bitmap = saved != null && saved.isFile() ? BitmapFactory.decodeFile(saved.getPath()) : null;
        if (bitmap == null) {
            float zoom = width / doc.GetPageWidth(pageIndex);
            bitmap = render(pageIndex, zoom, width, Math.round(doc.GetPageHeight(pageIndex) * zoom), 0, 0);
            if (bitmap != null && saved != null) {
                try (OutputStream out = new FileOutputStream(saved)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    APRLogger.w("PdfRenderer", "Preview not saved: " + saved, e);
                }
            }
        }
        if (bitmap != null) {
            thumbs.put(pageIndex, bitmap);
            notifyLoaded(THUMB, pageIndex);
        }
    }

    private synchronized void renderZoom(ZoomRequestInfo request) {
        Document doc = document;
        if (doc == null) {
            return;
        }
        Rect page = new Rect(0, 0, Math.round(doc.GetPageWidth(request.pageIndex) * request.zoom),
                Math.round(doc.GetPageHeight(request.pageIndex) * request.zoom));
        Rect part = fullPageZoom || request.rect == null ? new Rect(page) : new Rect(request.rect);
        if (!part.intersect(page)) {
            return;
        }
        float zoom = request.zoom;
        float shrink = Math.min(1f, MAX_ZOOM_SIDE / (float) Math.max(part.width(), part.height()));
        Bitmap bitmap = render(request.pageIndex, zoom * shrink, Math.round(part.width() * shrink), Math.round(part.height() * shrink),
                Math.round(part.left * shrink), Math.round(part.top * shrink));
        if (bitmap != null) {
            zooms.put(request.pageIndex, new ZoomedBitmap(bitmap, zoom, part));
            mainHandler.post(() -> {
                for (Listener listener : listeners) {
                    listener.onPageZoomed(request.pageIndex);
                }
            });
        }
    }

    private void notifyLoaded(int kind, int pageIndex) {
        mainHandler.post(() -> {
            for (Listener listener : listeners) {
                if (kind == STANDARD) {
                    listener.onPageLoaded(pageIndex);
                } else {
                    listener.onPreviewLoaded(pageIndex);
                }
            }
        });
    }
}
