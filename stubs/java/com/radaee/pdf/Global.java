/*
 * Stand-in for the RadaeePDF library's Global (the commercial PDF engine is not served): the
 * settings PdfFragment writes, and the licence activation the press reader asks for. Init keeps
 * the application context for the page renderer.
 */
package com.radaee.pdf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class Global {

    /** Dark page rendering; off in the app. */
    public static boolean dark_mode = false;
    /** Largest zoom factor of the reader. */
    public static int zoomLevel = 3;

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

    /** Removes the engine's temporary files; this stand-in writes none. */
    public static void RemoveTmp() {
    }
}
