/*
 * Shared WebView base for the info and traveler web views; it adds only the attribute constructor.
 */
package se.ralnoro.android.views.webviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SasWebView extends WebView {
    public SasWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
