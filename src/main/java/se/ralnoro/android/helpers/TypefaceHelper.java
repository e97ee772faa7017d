/*
 * Loads the app's bundled font files once each and builds text in which a leading title part gets
 * its own font, style and colour.
 */
package se.ralnoro.android.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.HashMap;
import java.util.Map;

import se.ralnoro.android.analytics.AnalyticsWrapper;

public class TypefaceHelper {
    public enum FontFamily {
        ScandinavianBlack,
        ScandinavianBold,
        ScandinavianRegular,
        halter
    }

    /**
     * Shared by all callers; only successful loads are stored, so a failed font is tried again on
     * the next call.
     */
    private static Map<String, Typeface> typefaceCache = new HashMap<>();

    /**
     * Synchronized because the cache is a plain HashMap that several threads could fill at once.
     */
    public static synchronized Typeface loadTypeface(Context context, FontFamily fontFamily) {
        // The asset file name is the enum constant's name, e.g. ScandinavianBold loads
        // "ScandinavianBold.ttf".
        String fontFileName = fontFamily.name() + ".ttf";
        Typeface typeface = typefaceCache.get(fontFileName);
        if (typeface == null) {
            try {
                typeface =
                        Typeface.createFromAsset(context.getAssets(), fontFileName);
                typefaceCache.put(fontFileName, typeface);
            } catch (Exception exc) {
                AnalyticsWrapper.getInstance().trackException(exc);
                return null;
            }
        }
        return typeface;
    }

    public static Spannable buildStyledText(Context context,
                                            String titleText,
                                            String fullText,
                                            FontFamily fontFamily,
                                            int fontStyle,
                                            int foregroundColor) {
        // The full text is the title, a space and the body, and every span below covers only the
        // title's characters.
        Spannable spannable = new SpannableString(titleText + " " + fullText);
        if(fontFamily != null) {
            Typeface font = TypefaceHelper.loadTypeface(context, fontFamily);
            spannable.setSpan(new CustomTypefaceSpan("", font), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A style of 0, the normal style, or a colour value of 0 leaves that span out, so a fully
        // transparent black colour cannot be applied here.
        if(fontStyle > 0) {
            spannable.setSpan(new StyleSpan(fontStyle), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(foregroundColor != 0) {
            spannable.setSpan(new ForegroundColorSpan(foregroundColor), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }
}
