/*
 * Replacement of Firebase JobDispatcher's job lifetimes.
 */
package com.firebase.jobdispatcher;

public final class Lifetime {
    public static final int UNTIL_NEXT_BOOT = 0;
    public static final int FOREVER = 1;

    private Lifetime() {
    }
}
