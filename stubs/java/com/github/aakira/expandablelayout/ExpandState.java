/*
 * Stand-in for the expandable-layout library (not served): the state both layouts share. The
 * content is shown (expanded) or gone (collapsed); a change reports to the listener at once,
 * without animation.
 */
package com.github.aakira.expandablelayout;

import android.view.View;

final class ExpandState {

    private final View layout;
    private boolean expanded = true;
    ExpandableLayoutListener listener;

    ExpandState(View layout) {
        this.layout = layout;
    }

    void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    void expand() {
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

    void collapse() {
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

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
        layout.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    boolean isExpanded() {
        return expanded;
    }
}
