/*
 * Reads the display metrics of a context's resources once, at construction, and answers size
 * queries and px/dp conversions from them.
 */
package se.ralnoro.android.helpers;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenMetrics {

    private DisplayMetrics displayMetrics;

    public ScreenMetrics(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public float getDensity() {
        return displayMetrics.density;
    }

    public int getHeightPixels() {
        return displayMetrics.heightPixels;
    }

    public int getWidthPixels() {
        return displayMetrics.widthPixels;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest value: 100 px at density 3.0 is 33.33,
     * which becomes 33.
     */
    public int pxToDp(float px) {
        return  (int)((px / displayMetrics.density) + 0.5);
    }

    /**
     * Same rounding: 10 dp at density 2.625 is 26.25, and 26.75 truncates to 26.
     */
    public int dpToPx(float dp) {
        return (int)((dp * displayMetrics.density) + 0.5);
    }
}
