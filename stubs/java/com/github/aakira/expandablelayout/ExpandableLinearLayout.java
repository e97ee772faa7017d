/*
 * Stand-in for the expandable-layout library (not served): a LinearLayout whose content is shown
 * (expanded) or gone (collapsed); toggling reports to the listener at once, without animation.
 */
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout implements ExpandableLayout {

    private boolean expanded = true;
    private ExpandableLayoutListener listener;

    public ExpandableLinearLayout(Context context) {
        super(context);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    @Override
    public void expand() {
        if (listener != null) {
            listener.onPreOpen();
            listener.onAnimationStart();
        }
        setExpanded(true);
        if (listener != null) {
            listener.onOpened();
            listener.onAnimationEnd();
        }
    }

    @Override
    public void collapse() {
        if (listener != null) {
            listener.onPreClose();
            listener.onAnimationStart();
        }
        setExpanded(false);
        if (listener != null) {
            listener.onClosed();
            listener.onAnimationEnd();
        }
    }

    @Override
    public void initLayout() {
        requestLayout();
    }

    @Override
    public void setDuration(int duration) {
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setInterpolator(TimeInterpolator interpolator) {
    }

    @Override
    public void setListener(ExpandableLayoutListener listener) {
        this.listener = listener;
    }

    /** Inside a RecyclerView the library keeps no measured size between binds; without animation nothing is kept here either. */
    public void setInRecyclerView(boolean inRecyclerView) {
    }
}
