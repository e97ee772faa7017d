/*
 * 页面渲染器 — renders a page view's page slots through their bitmap tasks: a page is rendered once
 * at its slot's size and kept while it is shown; the cache keeps at most so many rendered pages.
 */
package com.radaee.view;

import java.util.ArrayDeque;

public class PageRenderer {
    private int cacheSize = 3;
    private final ArrayDeque<PageSlot> rendered = new ArrayDeque<>();

    void setCacheSize(int cacheSize) {
        this.cacheSize = Math.max(1, cacheSize);
    }

    /** Renders the page now unless it is rendered already. */
    public void render(PageSlot slot) {
        if (slot.task == null) {
            slot.task = slot.newTask();
        }
        if (slot.task.beginRender()) {
            slot.task.render();
        }
        rendered.remove(slot);
        rendered.addLast(slot);
        while (rendered.size() > cacheSize) {
            recycle(rendered.peekFirst());
        }
    }

    /** Makes the page ready to be drawn. */
    public void prepare(PageSlot slot) {
        render(slot);
    }

    /** Stops a render not finished; the page is drawn white until rendered again. */
    public void cancel(PageSlot slot) {
        if (slot.task != null && slot.task.isRendering()) {
            slot.task.endRender();
            recycle(slot);
        }
    }

    /** Frees the page's bitmap. */
    public void recycle(PageSlot slot) {
        rendered.remove(slot);
        if (slot.task != null) {
            slot.task.release();
            slot.task = null;
        }
    }
}
