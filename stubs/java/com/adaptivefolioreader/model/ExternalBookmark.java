/*
 * Stand-in for the EPUB reader library's ExternalBookmark (the library is not served): a bookmark
 * in a book as the host keeps it: the part of the book it lies in (identifier), its title, a
 * summary of the text there and the reading progress, and its JSON form.
 */
package com.adaptivefolioreader.model;

import org.json.JSONObject;

import java.io.Serializable;

public abstract class ExternalBookmark implements Serializable {
    public abstract String getIdentifier();

    public abstract String getTitle();

    public abstract String getContentSummary();

    public abstract String getProgress();

    public abstract JSONObject toJSON();
}
