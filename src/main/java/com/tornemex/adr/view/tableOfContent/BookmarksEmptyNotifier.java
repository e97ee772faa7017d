/*
 * When run, tells the fragment's listener to show the no-bookmarks state, but only if the
 * fragment's pages list is empty and the listener is still referenced.
 */
package com.tornemex.adr.view.tableOfContent;

class BookmarksEmptyNotifier implements Runnable {

    final ADRTocPdfFragment fragment;

    BookmarksEmptyNotifier (ADRTocPdfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.pages.isEmpty() && fragment.listener.get() != null) {
            fragment.listener.get().onTocPdfShouldPresentNoBookmarks();
        }
    }
}
