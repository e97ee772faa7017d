package se.ralnoro.android.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The text above the bookings list that tells where the bookings come from (or why none show).
 */
public class BookingsInfoView extends LinearLayout {

    private final TextView infoTextView;

    public BookingsInfoView(Context context) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        infoTextView = new TextView(context);
        addView(infoTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getInfoTextView() {
        return infoTextView;
    }
}
