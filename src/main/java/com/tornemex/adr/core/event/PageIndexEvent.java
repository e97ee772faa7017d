/*
 * Event carrying one final page index, fixed when the event is constructed.
 */
package com.tornemex.adr.core.event;

public class PageIndexEvent extends Event {
    public final int pageIndex;

    public PageIndexEvent(int _index) {
        this.pageIndex = _index;
    }
}
