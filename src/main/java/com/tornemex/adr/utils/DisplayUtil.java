/*
 * Screen size and colour helpers of the reader's views.
 */
package com.tornemex.adr.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.core.graphics.ColorUtils;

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
        return ColorUtils.blendARGB(first, second, ratio);
    }
}
