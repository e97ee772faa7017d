/*
 * Stand-in for the RadaeePDF library's PDFVPage (the commercial PDF engine is not served): a page
 * of the reader view, as the reader listener names it.
 */
package com.radaee.view;

public class PDFVPage {

    private final int pageNo;

    public PDFVPage(int pageNo) {
        this.pageNo = pageNo;
    }

    public int GetPageNo() {
        return pageNo;
    }
}
