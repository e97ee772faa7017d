/*
 * Stateless PageEvent subtype for rendered thumbs; holds no data beyond type.
 */
package com.tornemex.adr.core.event;

public class ThumbRenderedEvent extends PageEvent {

}
