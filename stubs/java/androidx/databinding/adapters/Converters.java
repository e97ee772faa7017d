// Replacement of the unserved AndroidX data-binding adapters (androidx.databinding:databinding-adapters):
// the members the app calls, with the library's behaviour.
package androidx.databinding.adapters;

import android.content.res.ColorStateList;

/** Binding conversions. */
public class Converters {
    public static ColorStateList convertColorToColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }
}
