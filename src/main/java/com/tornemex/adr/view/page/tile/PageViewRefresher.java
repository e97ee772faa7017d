/*
 * A runnable that updates the bookmark visibility of its TiledPageView.
 */
package com.tornemex.adr.view.page.tile;

class PageViewRefresher implements Runnable {

    final TiledPageView pageView;

    PageViewRefresher(TiledPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void run() {
        pageView.updateBookmarkVisibility();
    }
}
