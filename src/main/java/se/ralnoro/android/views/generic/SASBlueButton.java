/*
 * A button that sets white 18sp text when constructed and, outside layout preview, the
 * ScandinavianBlack typeface.
 */
package se.ralnoro.android.views.generic;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import se.ralnoro.android.helpers.TypefaceHelper;

public class SASBlueButton extends Button {

    public SASBlueButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    /*
     * Applies the hard coded text color, size and typeface.
     */
    private void applyStyle() {
        setTextColor(Color.WHITE);
        setTextSize(18);
        // Layout preview skips the typeface load, so the editor shows the default font.
        if(!isInEditMode()) {
            setTypeface(TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianBlack));
        }
    }
}
