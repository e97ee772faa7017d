/*
 * Stand-in for the RadaeePDF library's Page (the commercial PDF engine is not served): only the
 * Annotation type that the reader listener names.
 */
package com.radaee.pdf;

public class Page {

    public static class Annotation {
    }
}
