/*
 * Stand-in for the EPUB reader library's Chapter (the library is not served): a chapter of the
 * book's table of contents and the link that opens it.
 */
package com.adaptivefolioreader.model;

import org.readium.r2.shared.Link;

public class Chapter {
    private final Link link;

    public Chapter(Link link) {
        this.link = link;
    }

    public String getChapterTitle() {
        return link.getTitle();
    }

    public Link getLinkToFollow() {
        return link;
    }
}
