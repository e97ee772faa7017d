/*
 * Page-index event for full position changes; stores the index unchanged.
 */
package com.tornemex.adr.core.event;

public class FullPositionChangedEvent extends PageIndexEvent {

    public FullPositionChangedEvent(int index) {
        super(index);
    }
}
