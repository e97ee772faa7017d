/*
 * Stand-in for the EPUB reader library's Bookmark (the library is not served): a bookmark at a
 * position (its CFI) inside the part of the book a link points to; its JSON form keeps cfi, scope
 * (the part), title, summary and progress.
 */
package com.adaptivefolioreader.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Bookmark extends ExternalBookmark {
    private final String cfi;
    private final CustomLink link;
    private final String summary;
    private final String progress;

    public Bookmark(String cfi, CustomLink link, String summary, String progress) {
        this.cfi = cfi;
        this.link = link;
        this.summary = summary;
        this.progress = progress;
    }

    @Override
    public String getIdentifier() {
        return link.getHref();
    }

    @Override
    public String getTitle() {
        return link.getTitle();
    }

    @Override
    public String getContentSummary() {
        return summary;
    }

    @Override
    public String getProgress() {
        return progress;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("cfi", cfi).put("scope", link.getHref()).put("title", link.getTitle())
                    .put("summary", summary).put("progress", progress);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
