/*
 * Page-index event for bookmarks; passes the given index straight through.
 */
package com.tornemex.adr.core.event;

public class BookmarkEvent extends PageIndexEvent {

    public BookmarkEvent(int _index) {
        super(_index);
    }
}
