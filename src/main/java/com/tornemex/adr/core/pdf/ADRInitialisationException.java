/*
 * The reader was used before it was set up, or was given what it can't open (no setup, no
 * document, no host activity, pages that could not be loaded).
 */
package com.tornemex.adr.core.pdf;

public class ADRInitialisationException extends RuntimeException {
    public ADRInitialisationException(String message) {
        super(message);
    }
}
