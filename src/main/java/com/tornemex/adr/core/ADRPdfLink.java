/*
 * A link found on a PDF page: either an external URI or a zero-based page of the same document
 * (-1 when the link goes to no page).
 */
package com.tornemex.adr.core;

import android.net.Uri;

import java.io.Serializable;

public class ADRPdfLink implements Serializable {
    private final transient Uri gotoURI;
    private final int goToPage;

    public ADRPdfLink(Uri gotoURI, int goToPage) {
        this.gotoURI = gotoURI;
        this.goToPage = goToPage;
    }

    public Uri getGotoURI() {
        return gotoURI;
    }

    public int getGoToPage() {
        return goToPage;
    }
}
