/*
 * Base of the events a document manager or a page sends to its observers.
 */
package com.tornemex.adr.core.event;

public abstract class Event {
}
