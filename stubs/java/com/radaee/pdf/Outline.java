/*
 * Stand-in for the RadaeePDF library's Outline (the commercial PDF engine is not served): one entry
 * of a document's outline as the file gives it, its label, its zero-based target page (-1 when it
 * has none), and the next entry and the first child entry.
 */
package com.radaee.pdf;

public class Outline {
    private final Document document;
    private final String label;
    private final int dest;
    private final Integer next;
    private final Integer child;
    private final int depth;

    Outline(Document document, String label, int dest, Integer next, Integer child, int depth) {
        this.document = document;
        this.label = label;
        this.dest = dest;
        this.next = next;
        this.child = child;
        this.depth = depth;
    }

    public String GetLabel() {
        return label;
    }

    public int GetDest() {
        return dest;
    }

    public Outline GetNext() {
        return next == null ? null : document.outline(next, depth);
    }

    public Outline GetChild() {
        return child == null ? null : document.outline(child, depth + 1);
    }
}
