/*
 * Told when the reader pulls an article past its top (direction -1) or its end (direction 1), to go
 * to the previous or the next article.
 */
package com.tornemex.adr.view.article;

public interface OverScrollListener {
    void onOverScroll(int direction);
}
