/*
 * Stand-in for the RadaeePDF library's Global (the commercial PDF engine is not served): the
 * settings PdfFragment writes. Init keeps the application context for the page renderer.
 */
package com.radaee.pdf;

import android.app.Activity;
import android.content.Context;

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
}
