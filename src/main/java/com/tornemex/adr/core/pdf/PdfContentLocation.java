/*
 * Where the renderer reads a PDF from: its file path, or the bytes already in memory (then the path
 * is where they are written before opening).
 */
package com.tornemex.adr.core.pdf;

public class PdfContentLocation {
    private final String contentPath;
    private final byte[] content;

    public PdfContentLocation(String contentPath, byte[] content) {
        this.contentPath = contentPath;
        this.content = content;
    }

    public String getContentPath() {
        return contentPath;
    }

    public byte[] getContent() {
        return content;
    }
}
