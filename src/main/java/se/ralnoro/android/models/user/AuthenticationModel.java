/*
 * Read-only pair of header strings; the class itself never assigns them, so both read null until
 * something fills the fields.
 */
package se.ralnoro.android.models.user;

public class AuthenticationModel {

    private String authHeader;
    private String snowfallAuthHeader;

    public String getSnowfallAuthHeader() {
        return this.snowfallAuthHeader;
    }

    public String getAuthHeader() {
        return this.authHeader;
    }
}
