/*
 * A page's standard or zoomed bitmap was rendered.
 */
package com.tornemex.adr.core.event;

public class PageRenderedEvent extends Event {
}
