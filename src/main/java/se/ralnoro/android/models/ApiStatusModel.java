/*
 * Pairs each named API outcome with an integer code; getCode gives the number and getStatusForCode
 * turns a number back into a constant.
 */
package se.ralnoro.android.models;

public enum ApiStatusModel {

    ALL_OK(1),
    UNKNOWN_ERROR(0),
    INVALID_TOKEN_ERROR(-1),
    GENERAL_ERROR(-2),
    SSO_LOGIN_REQUIRED(-3),
    INVALID_SIGNATURE(-4),
    NO_EUROBONUS(-5),
    BLACKLIST_BOOKING(-7),
    GROUP_BOOKING(-8),
    NETWORK_FAILURE(-1000),
    INVALID_RESPONSE(-1001);

    private int statusCode;

    ApiStatusModel(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getCode() {
        return statusCode;
    }

    /**
     * A code without a case, such as -6 or 2, falls back to UNKNOWN_ERROR, so
     * getStatusForCode(-6).getCode() returns 0, not -6. The switch repeats the constructor values
     * and must be kept in step when a constant is added.
     */
    public static ApiStatusModel getStatusForCode(int code) {
        switch (code) {
            case 1:
                return ALL_OK;
            case 0:
                return UNKNOWN_ERROR;
            case -1:
                return INVALID_TOKEN_ERROR;
            case -2:
                return GENERAL_ERROR;
            case -3:
                return SSO_LOGIN_REQUIRED;
            case -4:
                return INVALID_SIGNATURE;
            case -5:
                return NO_EUROBONUS;
            case -7:
                return BLACKLIST_BOOKING;
            case -8:
                return GROUP_BOOKING;
            case -1000:
                return NETWORK_FAILURE;
            case -1001:
                return INVALID_RESPONSE;
            default:
                return UNKNOWN_ERROR;
        }
    }
}
