/*
 * What a page view tells the reader's screen: a tap (the point in the page's own coordinates and
 * the page's index, -1 outside any page), a zoom away from or back to the fitted page, a long press
 * that found no article, and a page that could not be rendered.
 */
package com.tornemex.adr.view.page;

public interface PageEventListener {
    void notifyRenderError(int pageIndex);

    void onLongPressNoZoneFound(boolean pageHasArticle);

    void onSingleTap(float x, float y, int pageIndex);

    void onZoomBack();

    void onZoomChanged();
}
