/*
 * The selected thumbnail moved; the index is the book group of the new current page.
 */
package com.tornemex.adr.core.event;

public class ThumbPositionChangedEvent extends GroupIndexEvent {
    public ThumbPositionChangedEvent(int pageGroupIndex) {
        super(pageGroupIndex);
    }
}
