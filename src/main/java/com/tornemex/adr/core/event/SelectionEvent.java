/*
 * Stateless PageEvent subtype for selection; carries no data beyond its type.
 */
package com.tornemex.adr.core.event;

public class SelectionEvent extends PageEvent {
}
