/*
 * Stand-in for the EPUB reader library's ReadLocator (the library is not served): a reading
 * position in a book, kept by the host as JSON.
 */
package com.adaptivefolioreader.model.locators;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadLocator {
    private final JSONObject json;

    private ReadLocator(JSONObject json) {
        this.json = json;
    }

    /** The position the JSON text gives, or null when it is not JSON. */
    public static ReadLocator fromJson(String text) {
        try {
            return new ReadLocator(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }

    public String toJson() {
        return json.toString();
    }
}
