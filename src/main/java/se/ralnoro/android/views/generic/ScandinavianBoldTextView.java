/*
 * A text view in the ScandinavianBold typeface. The one-argument constructor delegates to the
 * two-argument one, so both apply the font outside layout preview.
 */
package se.ralnoro.android.views.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import se.ralnoro.android.helpers.TypefaceHelper;

public class ScandinavianBoldTextView extends TextView {

    public ScandinavianBoldTextView(Context context) {
        this(context, null);
    }

    public ScandinavianBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianBold));
        }
    }
}
