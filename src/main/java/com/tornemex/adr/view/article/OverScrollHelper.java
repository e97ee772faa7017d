/*
 * Watches a scrolling view's touches: a vertical pull of more than a fifth of its height past its
 * top (scrolled to 0) or past its end (can't scroll further down) is reported once a gesture to the
 * over-scroll listener. The touches still go to the view.
 */
package com.tornemex.adr.view.article;

import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public class OverScrollHelper {
    private final View view;
    private OverScrollMeasure measure;
    private WeakReference<OverScrollListener> listener;
    private int height;
    private float downY;
    private boolean reported;

    public OverScrollHelper(View view) {
        this.view = view;
    }

    public void setOnOverScrollMeasure(OverScrollMeasure measure) {
        this.measure = measure;
    }

    public void setOverScrollListener(WeakReference<OverScrollListener> listener) {
        this.listener = listener;
    }

    public void onScrollChanged() {
        reported = false;
    }

    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        this.height = height;
    }

    /** Never consumes the touch. */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                reported = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float pulled = event.getY() - downY;
                OverScrollListener target = listener == null ? null : listener.get();
                if (!reported && target != null && height > 0 && Math.abs(pulled) > height / 5f) {
                    boolean atTop = measure == null ? !view.canScrollVertically(-1) : measure.getScrollY() <= 0;
                    if (pulled > 0 && atTop) {
                        reported = true;
                        target.onOverScroll(-1);
                    } else if (pulled < 0 && !view.canScrollVertically(1)) {
                        reported = true;
                        target.onOverScroll(1);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }
}
