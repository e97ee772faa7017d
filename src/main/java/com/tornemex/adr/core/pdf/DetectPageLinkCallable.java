/*
 * Runnable that asks the document manager for the link under a touch point on one page and passes
 * the result to a callback. The callback is held only weakly, so this task does not keep it alive,
 * and clear() drops it so no result is delivered. Once cancel() has been called, run skips the
 * lookup and reports a null link with the page index. If the callback has been collected, run
 * delivers nothing.
 */
package com.tornemex.adr.core.pdf;

import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.ADRPdfLink;

import java.lang.ref.WeakReference;

public class DetectPageLinkCallable implements Runnable {
    /**
     * Receives the task itself, the link found (null when cancelled) and the page index, so a
     * receiver can match the result to its pending task.
     */
    public interface Callback {
        public void didFinish(DetectPageLinkCallable callable, ADRPdfLink adrPdfLink, int index);
    }

    private final ADRDocumentManager documentManager;
    private final WeakReference<Callback> callbackRef;
    private final int pageIndex;
    private final float touchX;
    private final float touchY;
    private boolean cancelled = false;

    public DetectPageLinkCallable(ADRDocumentManager documentManager, float touchX, float touchY, int pageIndex, Callback callback) {
        this.documentManager = documentManager;
        this.touchX = touchX;
        this.touchY = touchY;
        this.pageIndex = pageIndex;
        this.callbackRef = new WeakReference<>(callback);
    }

    public synchronized void cancel() {
        this.cancelled = true;
    }

    public void clear() {
        this.callbackRef.clear();
    }

    public synchronized boolean isCanceled() {
        return this.cancelled;
    }

    @Override
    public void run() {
        // A cancelled task still notifies the callback, with a null link, so the receiver learns
        // the task has ended.
        if (isCanceled()) {
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().didFinish(this, null, pageIndex);
            }
        } else {
            ADRPdfLink link = documentManager.getLinkFromTouchInPage(touchX, touchY, pageIndex);
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().didFinish(this, link, pageIndex);
            }
        }
    }
}
