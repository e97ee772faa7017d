/*
 * Stateless PageEvent subtype for thumbs; carries no data beyond its type.
 */
package com.tornemex.adr.core.event;

public class ThumbEvent extends PageEvent {

}
