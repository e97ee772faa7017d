/*
 * Categories of SDK errors, each carrying a readable description that getKind returns.
 */
package com.tornemex.paxsdk;

public enum APXErrorKind {
    SETUP_ERROR("APX Setup Error"),
    DATABASE_ERROR("APX Database Error"),
    NETWORK_ERROR("APX Network Error"),
    INTERNAL_ERROR("APX Internal Error"),
    /**
     * One kind covers both an invalid token and an expired one.
     */
    INVALID_TOKEN_ERROR("APX Invalid Token or Expired"),
    DATA_FORMAT_ERROR("APX DataFormat Error"),
    FETCH_DATA_ERROR("APX Fetching Data Error"),
    FILE_SYSTEM_ERROR("APX File System Error"),
    AUTHENTICATION_ERROR("APX Authentication Error"),
    ACTION_CANCELED_ERROR("APX Current Action Canceled");

    private final String kind;

    APXErrorKind(String kind) {
        this.kind = kind;
    }

    public final String getKind() {
        return kind;
    }
}
