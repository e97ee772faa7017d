/*
 * An EditText that uses the ScandinavianBold typeface with the bold style flag, set at
 * construction except in layout preview.
 */
package se.ralnoro.android.views.generic;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import se.ralnoro.android.helpers.TypefaceHelper;

public class ScandinavianBoldEditText extends EditText {

    public ScandinavianBoldEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianBold), Typeface.BOLD);
        }
    }
}
