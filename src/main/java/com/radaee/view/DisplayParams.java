/*
 * What the host of a page view hears from it and draws over it: whether it is scrolling, the page it
 * now shows, and an overlay on each page drawn.
 */
package com.radaee.view;

import android.graphics.Canvas;

public interface DisplayParams {
    void setScrolling(boolean scrolling);

    void onPageChanged(int pageNo);

    void drawOverlay(Canvas canvas, PageSlot page);
}
