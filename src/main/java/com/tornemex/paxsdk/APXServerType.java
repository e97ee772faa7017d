/*
 * Server kind, cloud or fleet, with the string getType returns.
 */
package com.tornemex.paxsdk;

public enum APXServerType {
    CLOUD("cloud"),
    FLEET("fleet");

    private final String type;

    APXServerType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }
}
