/*
 * Stand-in for the RadaeePDF library's PDFViewThumb (the commercial PDF engine is not served): only
 * the listener of a tapped thumbnail.
 */
package com.radaee.view;

public class PDFViewThumb {

    public interface PDFThumbListener {
        void OnPageClicked(int pageno);
    }
}
