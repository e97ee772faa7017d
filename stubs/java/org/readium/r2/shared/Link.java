/*
 * Stand-in for the Readium shared model's Link (the EPUB reader library is not served): a
 * reference into a publication (its href) with a title.
 */
package org.readium.r2.shared;

import java.io.Serializable;

public class Link implements Serializable {
    private final String title;
    private final String href;

    public Link(String title, String href) {
        this.title = title;
        this.href = href;
    }

    public String getTitle() {
        return title;
    }

    public String getHref() {
        return href;
    }
}
