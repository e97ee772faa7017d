/*
 * Stand-in for the EPUB reader library's CustomLink (the library is not served): a link with a
 * title and the href of the part it points into. Its place in the reading order, which the
 * reader's bookmarks pass, is read by nothing here.
 */
package com.adaptivefolioreader.model;

import org.readium.r2.shared.Link;

public class CustomLink extends Link {
    public CustomLink(String title, String href, int index) {
        super(title, href);
    }
}
