/*
 * A Button that takes its default style from the headerTextView theme attribute and gets the
 * ScandinavianBlack typeface except in layout preview.
 */
package se.ralnoro.android.views.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import se.ralnoro.android.R;
import se.ralnoro.android.helpers.TypefaceHelper;

public class SASHeaderTextView extends Button {

    public SASHeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.headerTextView);

        if(!isInEditMode()) {
            setTypeface(TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianBlack));
        }
    }


}
