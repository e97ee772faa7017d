package com.firebase.jobdispatcher;

/**
 * Replacement of Firebase JobDispatcher's job lifetimes.
 */
public final class Lifetime {
    public static final int UNTIL_NEXT_BOOT = 0;
    public static final int FOREVER = 1;

    private Lifetime() {
    }
}
