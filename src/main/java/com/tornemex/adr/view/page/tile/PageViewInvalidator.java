/*
 * A runnable that makes the TiledPageView's page image lay out and redraw again.
 */
package com.tornemex.adr.view.page.tile;

class PageViewInvalidator implements Runnable {

    final TiledPageView pageView;

    PageViewInvalidator(TiledPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void run() {
        pageView.pageImage.requestLayout();
        pageView.pageImage.invalidate();
    }
}
