/*
 * Where a scrolling view is scrolled to, as OverScrollHelper reads it.
 */
package com.tornemex.adr.view.article;

public interface OverScrollMeasure {
    int getScrollY();
}
