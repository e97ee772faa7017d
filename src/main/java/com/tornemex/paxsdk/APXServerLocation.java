/*
 * Where the server runs, cloud or on board, each with the string getLocation returns.
 */
package com.tornemex.paxsdk;

public enum APXServerLocation {
    CLOUD("cloud"),
    ON_BOARD("onBoard");

    private final String location;

    APXServerLocation(String location) {
        this.location = location;
    }

    public final String getLocation() {
        return location;
    }
}
