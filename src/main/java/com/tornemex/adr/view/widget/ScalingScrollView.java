/*
 * A view that shows one content view (its first child, measured at its own size) scaled and
 * scrolled: the scale starts at the default (the content fitted to the view, times the initial
 * zoom factor), goes down to the minimum (the fit times the minimum scale) and up to the maximum
 * (the fit times the maximum scale). Pinching scales around the fingers, a double tap zooms in
 * around the tap or back to the default, a drag or fling scrolls the scaled content, and content
 * smaller than the view is centred. The content view draws itself scaled by getScale().
 */
package com.tornemex.adr.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.tornemex.adr.ADRManager;

public class ScalingScrollView extends FrameLayout implements GestureDetector.OnDoubleTapListener {

    /** Told when the scale changes. */
    public interface ScaleChangedListener {
        void onScaleChanged(ScalingScrollView view, float newScale, float oldScale);
    }

    /** How the content is fitted at the smallest scale: all of it seen, or the view filled. */
    public enum MinimumScaleMode {
        CONTAIN, COVER
    }

    /** How much a double tap zooms in from the default scale. */
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    /** The scale the content is shown at first and after a double tap back. */
    protected float mDefaultScale = 1f;
    /** The smallest scale, the fit times the minimum scale. */
    protected float mEffectiveMinScale = 1f;
    /** How much bigger than its own size the content view is drawn at scale 1. */
    protected float mOverZoomFactor = 1f;

    private float scale = 1f;
    private float fitScale = 1f;
    private float minimumScale = 1f;
    private float maximumScale = ADRManager.MAX_ZOOM_FACTOR;
    private float initialZoomFactor = 1f;
    private MinimumScaleMode minimumScaleMode = MinimumScaleMode.CONTAIN;
    private boolean scaleSet;
    private boolean interactive = true;
    private ScaleChangedListener scaleChangedListener;

    private final OverScroller scroller;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ScalingScrollView(Context context) {
        this(context, null);
    }

    public ScalingScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        scroller = new OverScroller(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleAround(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                managePreRendering();
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollBy(Math.round(distanceX), Math.round(distanceY));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scroller.fling(getScrollX(), getScrollY(), Math.round(-velocityX), Math.round(-velocityY),
                        0, maxScrollX(), 0, maxScrollY());
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                ScalingScrollView.this.onLongPress(e);
            }
        });
        gestureDetector.setOnDoubleTapListener(this);
    }

    public void setScaleChangedListener(ScaleChangedListener listener) {
        this.scaleChangedListener = listener;
    }

    public void setMinimumScaleMode(MinimumScaleMode mode) {
        this.minimumScaleMode = mode;
        updateScales();
    }

    /** The smallest scale, relative to the fitted content. */
    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
        updateScales();
    }

    /** The biggest scale, relative to the fitted content. */
    public void setMaxScale(float maxScale) {
        this.maximumScale = maxScale;
    }

    /** The scale the content is first shown at, relative to the fitted content. */
    public void setInitialZoomFactor(float factor) {
        this.initialZoomFactor = factor;
        updateScales();
    }

    /** Whether touches scale and scroll the content. */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float newScale) {
        scaleAround(newScale, getWidth() / 2f, getHeight() / 2f);
    }

    public void scaleToDefaultScale() {
        scaleAround(mDefaultScale, getWidth() / 2f, getHeight() / 2f);
    }

    /** Shows the content at the default scale again on the next layout. */
    protected void resetScale() {
        scaleSet = false;
        requestLayout();
    }

    /** Called when a scale or scroll has settled: the place to render what is now shown. */
    public void managePreRendering() {
    }

    /** A long press on the content; nothing by default. */
    protected void onLongPress(MotionEvent event) {
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void updateScales() {
        View content = content();
        if (content == null || getWidth() == 0 || getHeight() == 0 || content.getMeasuredWidth() == 0 || content.getMeasuredHeight() == 0) {
            return;
        }
        float widthRatio = getWidth() / (float) content.getMeasuredWidth();
        float heightRatio = getHeight() / (float) content.getMeasuredHeight();
        fitScale = minimumScaleMode == MinimumScaleMode.CONTAIN ? Math.min(widthRatio, heightRatio) : Math.max(widthRatio, heightRatio);
        mEffectiveMinScale = fitScale * minimumScale;
        mDefaultScale = Math.max(mEffectiveMinScale, fitScale * initialZoomFactor);
        if (!scaleSet) {
            scaleSet = true;
            applyScale(mDefaultScale);
            scrollTo(0, 0);
        } else {
            applyScale(scale);
        }
    }

    private float clamp(float value) {
        return Math.max(mEffectiveMinScale, Math.min(value, Math.max(mEffectiveMinScale, fitScale * maximumScale)));
    }

    private void applyScale(float newScale) {
        float old = scale;
        scale = clamp(newScale);
        layoutContent();
        if (old != scale && scaleChangedListener != null) {
            scaleChangedListener.onScaleChanged(this, scale, old);
        }
    }

    /** Scales keeping the content point under (focusX, focusY) in place. */
    private void scaleAround(float newScale, float focusX, float focusY) {
        View content = content();
        if (content == null) {
            return;
        }
        float contentX = (getScrollX() + focusX - content.getLeft()) / scale;
        float contentY = (getScrollY() + focusY - content.getTop()) / scale;
        applyScale(newScale);
        scrollTo(Math.round(contentX * scale + content.getLeft() - focusX), Math.round(contentY * scale + content.getTop() - focusY));
        invalidate();
    }

    private int scaledWidth() {
        View content = content();
        return content == null ? 0 : Math.round(content.getMeasuredWidth() * scale);
    }

    private int scaledHeight() {
        View content = content();
        return content == null ? 0 : Math.round(content.getMeasuredHeight() * scale);
    }

    private int maxScrollX() {
        return Math.max(0, scaledWidth() - getWidth());
    }

    private int maxScrollY() {
        return Math.max(0, scaledHeight() - getHeight());
    }

    private void layoutContent() {
        View content = content();
        if (content == null) {
            return;
        }
        int left = Math.max(0, (getWidth() - scaledWidth()) / 2);
        int top = Math.max(0, (getHeight() - scaledHeight()) / 2);
        content.layout(left, top, left + scaledWidth(), top + scaledHeight());
        content.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        View content = content();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        updateScales();
        layoutContent();
        scrollTo(getScrollX(), getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(Math.max(0, Math.min(x, maxScrollX())), Math.max(0, Math.min(y, maxScrollY())));
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return direction < 0 ? getScrollX() > 0 : getScrollX() < maxScrollX();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction < 0 ? getScrollY() > 0 : getScrollY() < maxScrollY();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
            if (scroller.isFinished()) {
                managePreRendering();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interactive) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            managePreRendering();
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return false;
    }

    /** Zooms in around the tap, or back to the default scale when zoomed in already. */
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (scale > mDefaultScale * 1.01f) {
            scaleAround(mDefaultScale, event.getX(), event.getY());
        } else {
            scaleAround(mDefaultScale * DOUBLE_TAP_ZOOM, event.getX(), event.getY());
        }
        managePreRendering();
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }
}
