/*
 * Server kind, cloud or fleet, with the string getType returns.
 */
package com.tornemex.paxsdk;

public enum APXServerType {
    CLOUD("cloud"),
    FLEET("fleet");

    private final String type;

    APXServerType(String t) {
        type = t;
    }

    public final String getType() {
        return type;
    }
}
