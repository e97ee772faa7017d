/*
 * A colour template of the article reading screen: its background and text colours (light, dark
 * and an alternative one, which the options dialog offers).
 */
package com.tornemex.adr.core.preference;

public class ADRColorTemplate {
    private final int backgroundColor;
    private final int textColor;

    public ADRColorTemplate(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
