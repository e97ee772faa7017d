/*
 * The reading mode (single pages or book) changed; the index is the current book group.
 */
package com.tornemex.adr.core.event;

public class ModelChangedEvent extends GroupIndexEvent {
    public ModelChangedEvent(int pageGroupIndex) {
        super(pageGroupIndex);
    }
}
