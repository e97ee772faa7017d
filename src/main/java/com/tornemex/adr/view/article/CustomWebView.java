/*
 * Forces overscroll and forwards touch, size and scroll changes to an OverScrollHelper. Vertical
 * scroll positions are reported to an optional listener: top reached, bottom reached or left, and
 * plain scrolling. It also tells CustomViewPager whether the page can still scroll horizontally.
 * Every constructor calls setupOverScroll, because the overridden callbacks use the helper without
 * a null check.
 */
package com.tornemex.adr.view.article;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebView extends WebView {
    private OverScrollHelper overScrollHelper;

    public interface CustomWebViewScrollListener {
        void onWebViewTopReached();
        void onWebViewBottomReached();
        void onWebViewLeftBottom();
        // Called when the content is scrolled vertically away from the top while its scroll range is unchanged
        void didScroll();
    }

    // set WebView scroll bottom reached/left listener
    public CustomWebViewScrollListener scrollListener;

    // whether the bottom of the content is currently reached
    private boolean atBottom = false;
    // last known vertical scroll range, used to tell scrolling apart from content size changes
    private int lastScrollRange;

    public CustomWebView(Context context) {
        super(context);
        setupOverScroll();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupOverScroll();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupOverScroll();
    }

    @TargetApi(21)
    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupOverScroll();
    }

    private void setupOverScroll() {
        this.setOverScrollMode(WebView.OVER_SCROLL_ALWAYS);
        overScrollHelper = new OverScrollHelper(this);
        overScrollHelper.setOnOverScrollMeasure(new OverScrollMeasure() {
            @Override
            public int getScrollY() {
                // The helper reads the offset from computeVerticalScrollOffset rather than from
                // the view's own scroll position.
                return computeVerticalScrollOffset();
            }
        });
    }

    /**
     * Callbacks fire only on a change of state. Repeated calls with the same value just keep
     * atBottom as it is.
     */
    private void updateBottomState(boolean atBottomNow) {
        // calculate scroll bottom reached/left event
        if (!atBottom && atBottomNow) {
            // turned on, do call back
            atBottom = true;
            if (scrollListener != null) {
                scrollListener.onWebViewBottomReached();
            }
        } else if (atBottom && !atBottomNow) {
            // turned off
            atBottom = false;
            if (scrollListener != null) {
                scrollListener.onWebViewLeftBottom();
            }
        } else {
            atBottom = atBottomNow;
        }
    }

    public boolean canScrollHor(int direction){
        final int offset = computeHorizontalScrollOffset();
        final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        // A zero range means the content fits the width, so neither direction can scroll.
        if(range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            // The last pixel counts as the end: with range 100, an offset of 99 already reports no
            // scroll to the right.
            return offset < range - 1;
        }
    }

    public OverScrollHelper getOverScroll() {
        return overScrollHelper;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        overScrollHelper.onScrollChanged();

        final int viewHeight = getMeasuredHeight();

        // an unchanged scroll range away from the top means the content is being scrolled,
        // otherwise the stored scroll range is refreshed
        int scrollRange = computeVerticalScrollRange();
        // On the first call lastScrollRange is still 0, so the stored range is refreshed there and
        // didScroll is not reported.
        if (scrollRange == lastScrollRange && t != 0) {
            if (scrollListener != null) {
                scrollListener.didScroll();
            }
        } else {
            lastScrollRange = scrollRange;
        }

        // This fires on every scroll event that lands on the top, not only on arrival there.
        if (t == 0 && scrollListener != null) {
            scrollListener.onWebViewTopReached();
        }

        // view bottom is the sum of top offset and view height;
        // the bottom counts as left only once there is a gap of more than 15 pixels
        if (viewHeight + t >= scrollRange) {
            updateBottomState(true);
        } else if (viewHeight + t < scrollRange - 15) {
            updateBottomState(false);
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }


    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        overScrollHelper.onSizeChanged(w, h, ow, oh);
        super.onSizeChanged(w, h, ow, oh);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper gets the event first; when it consumes it, the WebView's own touch handling
        // is skipped.
        return overScrollHelper.onTouchEvent(event)
            || super.onTouchEvent(event);
    }

}
