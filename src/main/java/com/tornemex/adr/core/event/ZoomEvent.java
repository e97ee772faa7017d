/*
 * Stateless PageEvent subtype for zoom; carries no data beyond its type.
 */
package com.tornemex.adr.core.event;

public class ZoomEvent extends PageEvent {

}
