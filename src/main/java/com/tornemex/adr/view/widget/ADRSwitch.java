/*
 * The reader's on/off switch (single or two-page mode in the thumbnails bar): a line with a round
 * thumb at its left (off) or right (on) end; a tap flips it and tells the listener.
 */
package com.tornemex.adr.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ADRSwitch extends View {

    public interface ADRSwitchListener {
        void onValueChanged(boolean value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean on;
    private int thumbColor = Color.WHITE;
    private int lineColor = Color.GRAY;
    private ADRSwitchListener listener;

    public ADRSwitch(Context context) {
        this(context, null);
    }

    public ADRSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> setIsOn(!on, true));
    }

    public boolean getIsOn() {
        return on;
    }

    /** Sets the value; notify tells the listener when the value changed. */
    public void setIsOn(boolean value, boolean notify) {
        boolean changed = value != on;
        on = value;
        invalidate();
        if (changed && notify && listener != null) {
            listener.onValueChanged(value);
        }
    }

    public void setThumbColor(int color) {
        thumbColor = color;
        invalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setListener(ADRSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getHeight(), getWidth()) / 2f;
        paint.setColor(lineColor);
        paint.setStrokeWidth(radius / 2f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(radius, getHeight() / 2f, getWidth() - radius, getHeight() / 2f, paint);
        paint.setColor(thumbColor);
        canvas.drawCircle(on ? getWidth() - radius : radius, getHeight() / 2f, radius * 0.8f, paint);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.5f);
        canvas.drawCircle(on ? getWidth() - radius : radius, getHeight() / 2f, radius * 0.8f, paint);
        paint.setStyle(Paint.Style.FILL);
    }
}
