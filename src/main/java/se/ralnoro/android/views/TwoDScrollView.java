/*
 * Lets one child larger than the container be dragged in both directions. The child is measured
 * without limits so it keeps its full size, onInterceptTouchEvent takes a gesture away from the
 * child once the finger has moved more than 8 px, onTouchEvent turns each move into scrollBy, and
 * scrollTo clamps every scroll to the child's bounds. lastX and lastY are shared between the
 * intercept and touch paths.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A container whose single child can be larger than it in both directions and is dragged around
 * with a finger (the travel pass seat map). Scrolling stays within the child's bounds.
 */
public class TwoDScrollView extends FrameLayout {

    private float lastX;
    private float lastY;

    public TwoDScrollView(Context context) {
        super(context);
    }

    public TwoDScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // UNSPECIFIED in both axes lets the child take its natural size rather than the parent's,
        // which is what leaves room to scroll.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(unspecified, unspecified);
    }

    /**
     * FrameLayout's own onMeasure measures children through this variant, so it is overridden too;
     * margins and used space are ignored.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(unspecified, unspecified);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            lastY = ev.getY();
        }
        // Taps stay with the child; only a move more than 8 px from the down point in either axis
        // is taken, after which onTouchEvent gets the rest.
        return ev.getAction() == MotionEvent.ACTION_MOVE
                && (Math.abs(ev.getX() - lastX) > 8 || Math.abs(ev.getY() - lastY) > 8);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The scroll runs opposite to the finger: moving it 30 px right gives
                // scrollBy(-30, 0), showing more of the left side; fractions are truncated on each
                // event.
                scrollBy((int) (lastX - ev.getX()), (int) (lastY - ev.getY()));
                lastX = ev.getX();
                lastY = ev.getY();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // Floors at 0 and caps at the child's overhang; a 1500 px wide child in a 1000 px view
            // allows x in 0..500, and a child narrower than the view pins x to 0.
            x = Math.max(0, Math.min(x, child.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, child.getHeight() - getHeight()));
        }
        super.scrollTo(x, y);
    }
}
