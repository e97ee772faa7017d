/*
 * Where a page view is asked to go: a page of the document.
 */
package com.radaee.view;

public class PageTarget {
    public final int pageNo;

    public PageTarget(int pageNo) {
        this.pageNo = pageNo;
    }
}
