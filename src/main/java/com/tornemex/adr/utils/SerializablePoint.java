/*
 * A point (x, y) kept with the tiles of a page, which are serialized with their document.
 */
package com.tornemex.adr.utils;

import java.io.Serializable;

public class SerializablePoint implements Serializable {
    public final int x;
    public final int y;

    public SerializablePoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
