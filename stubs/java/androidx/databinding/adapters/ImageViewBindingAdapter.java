// Replacement of the unserved AndroidX data-binding adapters (androidx.databinding:databinding-adapters):
// the members the app calls, with the library's behaviour.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Binding adapter of android:src. */
public class ImageViewBindingAdapter {
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
