/*
 * A non-selectable text view in the ScandinavianBlack typeface that reacts to touches only while
 * clickable.
 */
package se.ralnoro.android.views.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import se.ralnoro.android.helpers.TypefaceHelper;

public class ScandinavianBlackTextView extends TextView {

    public ScandinavianBlackTextView(Context context) {
        this(context, null);
    }

    public ScandinavianBlackTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianBlack));
        }
        setTextIsSelectable(false);

    }

    @Override
    public boolean onTouchEvent(MotionEvent idgaf) {
        // Returning false when not clickable lets the touch pass on to the parent instead of being
        // consumed.
        return isClickable() && super.onTouchEvent(idgaf);
    }
}
