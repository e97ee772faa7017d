/*
 * Lets a horizontally scrollable CustomWebView child take a horizontal drag before it becomes a
 * page swipe. A ScrollPolicy can also switch paging off. The policy is held weakly and asked on
 * both the intercept and the touch path. With no policy set, or once it has been collected, paging
 * stays enabled.
 */
package com.tornemex.adr.view.article;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

public class CustomViewPager extends ViewPager {
    private WeakReference<ScrollPolicy> delegate;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View view, boolean direction, int position, int x, int y) {
        if (view instanceof CustomWebView) {
            CustomWebView customWebView = (CustomWebView) view;
            // The sign is flipped to match ViewPager's convention: a positive drag delta asks
            // whether the web view can scroll back toward its left edge. The web view's own
            // children are not checked.
            return customWebView.canScrollHor(-position);
        }

        return super.canScroll(view, direction, position, x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean scrollingEnabled = true;

        if (this.delegate != null) {
            ScrollPolicy policy = this.delegate.get();
            if (policy != null) {
                scrollingEnabled = policy.customViewPagerCanScroll();
            }
        }

        // With paging off, the short circuit skips the superclass, so the pager never intercepts
        // and the child keeps the gesture.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean scrollingEnabled = true;

        if (this.delegate != null) {
            ScrollPolicy policy = this.delegate.get();
            if (policy != null) {
                scrollingEnabled = policy.customViewPagerCanScroll();
            }
        }

        // Returning false here leaves the event unconsumed, so a disabled pager neither scrolls
        // nor claims the gesture.
        return scrollingEnabled && super.onTouchEvent(ev);
    }

    public void setDelegate(ScrollPolicy delegate) {
        this.delegate = new WeakReference<>(delegate);
    }

    interface TouchEventListener {

    }

    interface ScrollPolicy {
        boolean customViewPagerCanScroll();
    }

}
