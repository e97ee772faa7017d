/*
 * Stand-in for the RadaeePDF library's Global (the commercial PDF engine is not served): the
 * settings PdfFragment and the page views read, the page turn drawing, and the licence activation
 * the press reader asks for. Init keeps the application context for the page renderer.
 */
package com.radaee.pdf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Global {

    /** Dark page rendering; off in the app. */
    public static boolean dark_mode = false;
    /** Largest zoom factor of the reader. */
    public static int zoomLevel = 3;
    /** How far a fling carries a page view, per unit of speed. */
    public static float fling_dis = 0.5f;
    /** The colour laid over the page the page views mark (translucent). */
    public static int sel_color = 0x400000C0;

    static Context context;

    public static boolean Init(Activity act) {
        context = act.getApplicationContext();
        return true;
    }

    /**
     * Activates the engine's licence for this app with the vendor's serial. This stand-in holds
     * none of the vendor's licence records, so no serial activates it.
     */
    public static boolean activeLicense(ContextWrapper act, String serial) {
        context = act.getApplicationContext();
        return false;
    }

    /**
     * Draws a page turn into dst: the page being left (from) up to the turning edge at x, the page
     * coming (to) beyond it; side 0 draws the page being left whole. The edge is straight here.
     */
    public static void DrawCurl(Bitmap dst, DIB from, DIB to, int x, int y, int side) {
        Canvas canvas = new Canvas(dst);
        int edge = side == 0 ? dst.getWidth() : Math.max(0, Math.min(dst.getWidth(), x));
        if (to.bitmap != null) {
            canvas.drawBitmap(to.bitmap, 0, 0, null);
        }
        if (from.bitmap != null) {
            canvas.save();
            canvas.clipRect(0, 0, edge, dst.getHeight());
            canvas.drawBitmap(from.bitmap, 0, 0, null);
            canvas.restore();
        }
    }

    /** Removes the engine's temporary files; this stand-in writes none. */
    public static void RemoveTmp() {
    }
}
