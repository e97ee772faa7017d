/*
 * Button that takes its default style from the theme's calendarSegmentButton attribute, passed as
 * defStyleAttr, and that uses the ScandinavianBlack typeface outside the layout editor preview.
 */
package se.ralnoro.android.views.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import se.ralnoro.android.R;
import se.ralnoro.android.helpers.TypefaceHelper;

public class CalendarSegmentButton extends AppCompatButton {
    public CalendarSegmentButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.calendarSegmentButton);

        if (!isInEditMode()) {
            setTypeface(TypefaceHelper.loadTypeface(getContext(),
                    TypefaceHelper.FontFamily.ScandinavianBlack));
        }
    }
}
