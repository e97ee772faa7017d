/*
 * Stand-in for the expandable-layout library (not served): a RelativeLayout whose content is shown or gone
 * (ExpandState).
 */
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout implements ExpandableLayout {

    private final ExpandState state = new ExpandState(this);

    public ExpandableRelativeLayout(Context context) {
        super(context);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        state.toggle();
    }

    @Override
    public void expand() {
        state.expand();
    }

    @Override
    public void collapse() {
        state.collapse();
    }

    @Override
    public void initLayout() {
        requestLayout();
    }

    /**
     * Ignored, like setInterpolator below: this stub switches visibility at once, where the
     * library animates the size over the duration.
     */
    @Override
    public void setDuration(int duration) {
    }

    @Override
    public void setExpanded(boolean expanded) {
        state.setExpanded(expanded);
    }

    @Override
    public boolean isExpanded() {
        return state.isExpanded();
    }

    @Override
    public void setInterpolator(TimeInterpolator interpolator) {
    }

    @Override
    public void setListener(ExpandableLayoutListener listener) {
        state.listener = listener;
    }
}
