/*
 * An event about a group of pages (one page, or two in book mode): the index of that group.
 */
package com.tornemex.adr.core.event;

public class GroupIndexEvent extends Event {
    public final int pageGroupIndex;

    public GroupIndexEvent(int pageGroupIndex) {
        this.pageGroupIndex = pageGroupIndex;
    }
}
