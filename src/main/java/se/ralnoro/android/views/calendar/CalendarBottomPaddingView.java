/*
 * Inflates the calendar_bottom_padding_view layout into this LinearLayout, so that layout's
 * content becomes its children.
 */
package se.ralnoro.android.views.calendar;

import android.content.Context;
import android.widget.LinearLayout;

import se.ralnoro.android.R;

public class CalendarBottomPaddingView extends LinearLayout {

    public CalendarBottomPaddingView(Context context) {
        super(context);
        inflate(context, R.layout.calendar_bottom_padding_view, this);
    }
}
