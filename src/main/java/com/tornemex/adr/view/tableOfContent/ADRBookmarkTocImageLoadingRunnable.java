/*
 * Gets the thumbnail of a table of contents cell's page, as PageViewImageLoadingRunnable does for
 * the page strip.
 */
package com.tornemex.adr.view.tableOfContent;

import com.tornemex.adr.core.ADRPage;
import com.tornemex.adr.view.page.PageViewImageLoadingRunnable;

public class ADRBookmarkTocImageLoadingRunnable extends PageViewImageLoadingRunnable {
    public ADRBookmarkTocImageLoadingRunnable(Listener listener, ADRPage page) {
        super(listener, page);
    }
}
