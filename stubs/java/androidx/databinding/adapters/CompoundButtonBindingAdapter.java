// Replacement of the unserved AndroidX data-binding adapters (androidx.databinding:databinding-adapters):
// the members the app calls, with the library's behaviour.
package androidx.databinding.adapters;

import android.widget.CompoundButton;

/** Binding adapter of android:checked. */
public class CompoundButtonBindingAdapter {
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
