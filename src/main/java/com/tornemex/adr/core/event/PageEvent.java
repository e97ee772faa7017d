/*
 * Stateless Event subtype extended by the selection, thumb, zoom and standard events.
 */
package com.tornemex.adr.core.event;

public class PageEvent extends Event {
}
