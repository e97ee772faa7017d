/*
 * One entry of a document's outline (its table of contents): a title and the zero-based page it
 * leads to. Kept in fragment arguments, hence serializable.
 */
package com.tornemex.adr.core;

public class TocLink extends ADRPdfLink {
    private final String title;

    public TocLink(String title, int goToPage) {
        super(null, goToPage);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
