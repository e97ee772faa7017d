/*
 * Stateless PageEvent subtype named standard; carries no data beyond its type.
 */
package com.tornemex.adr.core.event;

public class StandardEvent extends PageEvent {

}
