/*
 * What a page cell (a thumbnail of the strip or the table of contents) tells its list: the page
 * number tapped or long pressed; a list passes them on to the listener it is given.
 */
package com.tornemex.adr.view.page;

public interface PageSinglePageViewListener {
    void onPageClick(int pageNumber);

    void onPageLongPressed(int pageNumber);

    /** Where a list passes its cells' taps on. */
    void setOnPageClickListener(PageSinglePageViewListener listener);
}
