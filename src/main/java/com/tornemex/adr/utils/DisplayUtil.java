/*
 * Screen size and colour helpers of the reader's views.
 */
package com.tornemex.adr.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * The colour between two others: ratio 0 gives the first, 1 the second, 0.5 the middle, channel
     * by channel (alpha included).
     */
    public static int mixColors(int first, int second, float ratio) {
        float keep = 1f - ratio;
        return Color.argb(
                Math.round(Color.alpha(first) * keep + Color.alpha(second) * ratio),
                Math.round(Color.red(first) * keep + Color.red(second) * ratio),
                Math.round(Color.green(first) * keep + Color.green(second) * ratio),
                Math.round(Color.blue(first) * keep + Color.blue(second) * ratio));
    }
}
