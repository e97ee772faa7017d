/*
 * Run once the ePub bookmarks list is laid out: with no bookmark left it asks the fragment's
 * listener to show the no-bookmarks state.
 */
package com.tornemex.adr.view.epub;

class BookmarkFragmentPostTask implements Runnable {

    final ADRTocEPubBookmarkFragment fragment;

    BookmarkFragmentPostTask(ADRTocEPubBookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.bookmarks.isEmpty() && fragment.listener != null && fragment.listener.get() != null) {
            fragment.listener.get().onTocEPubShouldPresentNoBookmarks();
        }
    }
}
