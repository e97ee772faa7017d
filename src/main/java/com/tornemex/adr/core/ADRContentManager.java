/*
 * What every content manager the reader opens a document with offers (the PDF and tile page
 * managers and the ePub manager): its page count, its reading direction, and the release of what
 * it holds before another document is loaded.
 */
package com.tornemex.adr.core;

public interface ADRContentManager {
    int getPageCount();

    boolean isRtoL();

    void cleanUp();
}
