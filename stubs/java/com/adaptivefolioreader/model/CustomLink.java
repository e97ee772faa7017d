/*
 * Stand-in for the EPUB reader library's CustomLink (the library is not served): a link with a
 * title, the href of the part it points into and its place in the reading order.
 */
package com.adaptivefolioreader.model;

import org.readium.r2.shared.Link;

public class CustomLink extends Link {
    private final int index;

    public CustomLink(String title, String href, int index) {
        super(title, href);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
