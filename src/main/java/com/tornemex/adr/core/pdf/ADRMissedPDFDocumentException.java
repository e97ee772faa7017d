/*
 * The renderer was asked for work on a PDF document it does not hold.
 */
package com.tornemex.adr.core.pdf;

public class ADRMissedPDFDocumentException extends Exception {
    public ADRMissedPDFDocumentException(String message) {
        super(message);
    }
}
