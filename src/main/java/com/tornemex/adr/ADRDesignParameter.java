/*
 * The reader's look (colours, fonts, sizes) that a setup parameter carries; each setup parameter
 * holds its own copy (clone). Only what the setup parameter uses is written here.
 */
package com.tornemex.adr;

public class ADRDesignParameter implements Cloneable {
    public static ADRDesignParameter getDefault() {
        return new ADRDesignParameter();
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
