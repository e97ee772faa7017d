/*
 * Stand-in for the expandable-layout library (com.github.aakira:expandable-layout is not served):
 * a layout that shows or hides its content on toggle.
 */
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;

public interface ExpandableLayout {

    void toggle();

    void expand();

    void collapse();

    /** Measures the content again after it changed. */
    void initLayout();

    void setDuration(int duration);

    void setExpanded(boolean expanded);

    boolean isExpanded();

    void setInterpolator(TimeInterpolator interpolator);

    void setListener(ExpandableLayoutListener listener);
}
