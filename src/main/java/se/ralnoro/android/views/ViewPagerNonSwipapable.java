/*
 * Switches off all of ViewPager's touch handling, so pages change only through code.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages change only through setCurrentItem, not by swiping.
 */
public class ViewPagerNonSwipapable extends ViewPager {

    public ViewPagerNonSwipapable(Context context) {
        super(context);
    }

    public ViewPagerNonSwipapable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepting leaves touches with the views inside the page, which can still be
        // tapped.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not consuming the event hands it back to the parent instead of starting a swipe.
        return false;
    }
}
