/*
 * Day cell for a calendar grid: it shows the day number in a custom typeface, reports taps with
 * that day through OnDateClickedListener, and draws inbound and/or outbound airplane icons in its
 * top-right corner. setDay sets the number that a click reports. setAirplaneIndicators picks which
 * icons onDraw paints and triggers a redraw.
 */
package se.ralnoro.android.views.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import se.ralnoro.android.R;
import se.ralnoro.android.helpers.GoogleCalendarHelper;
import se.ralnoro.android.helpers.TypefaceHelper;

public class CalendarDateView extends TextView {

    /**
     * Static, so all cells share one decoded bitmap per icon; init decodes each one only while it
     * is still null.
     */
    private static Bitmap inboundBitmap;
    private static Bitmap outboundBitmap;
    private OnDateClickedListener onDateClickedListener;
    private int day;
    /**
     * Read only by init, and only while the shared bitmaps are unset.
     */
    private int inboundResId = R.drawable.airplane_inbound;
    private int outboundResId = R.drawable.airplane_outbound;

    private GoogleCalendarHelper.CalendarSyncMode airplaneIndicators;

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        // The typeface load is skipped in the layout editor preview.
        if(!isInEditMode())
            this.setTypeface(TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianBlack));

        airplaneIndicators = GoogleCalendarHelper.CalendarSyncMode.None;

        if (inboundBitmap == null) {
            inboundBitmap = BitmapFactory.decodeResource(getResources(), inboundResId);
        }

        if (outboundBitmap == null) {
            outboundBitmap = BitmapFactory.decodeResource(getResources(), outboundResId);
        }

        // The listener and the day are read at click time, so later setDay or
        // setOnDateClickedListener calls take effect without registering again.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDateClickedListener != null) {
                    onDateClickedListener.onDateClicked(day);
                }
            }
        });
    }

    public void setDay(int day) {
        this.day = day;
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        this.setText(String.format(Locale.ENGLISH, "%d", this.day));
    }

    public void setOnDateClickedListener(OnDateClickedListener onDateClickedListener) {
        this.onDateClickedListener = onDateClickedListener;
    }

    public void setAirplaneIndicators(GoogleCalendarHelper.CalendarSyncMode airplaneIndicator) {
        this.airplaneIndicators = airplaneIndicator;
        // invalidate schedules onDraw so the new icons appear.
        this.invalidate();
    }

    public int getDay() {
        return this.day;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(inboundBitmap == null  || outboundBitmap == null){
            return;
        }

        TextPaint textPaint = getPaint();
        final int padding = 3;
        // Both icons use the same x, derived from the inbound icon's width: a 100 px wide cell
        // with a 20 px icon gives x = 100 - 20 - 3 = 77.
        final int x = getWidth() - inboundBitmap.getWidth() - padding;
        final int y = padding;

        switch (airplaneIndicators) {
            case Inbound:
                canvas.drawBitmap(inboundBitmap, x, y, textPaint);
                break;
            case Outbound:
                canvas.drawBitmap(outboundBitmap, x, y, textPaint);
                break;
            case Both:
                // Outbound on top, inbound stacked below it
                canvas.drawBitmap(outboundBitmap, x, y, textPaint);
                // With a 20 px tall outbound icon, the inbound one starts at y = 3 + 20 + 3 = 26.
                canvas.drawBitmap(inboundBitmap, x, y + outboundBitmap.getHeight() + padding, textPaint);
                break;
        }
    }

    public interface OnDateClickedListener {
        void onDateClicked(int day);
    }

}
