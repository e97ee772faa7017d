/*
 * Holds what a login returns: two authorization header strings, the user's profile and a flag for
 * a temporary password.
 */
package se.ralnoro.android.models;

public class LoginModel {

    private String authHeader;
	private String snowfallAuthHeader;
    private ProfileModel userProfile;
    private boolean temporaryPassword;

    /**
     * Returns the authHeader field; the getter's name differs from the field's name.
     */
    public String getMGWAuthHeader() {
        return authHeader;
    }
	
	public String getSnowfallAuthHeader() {
		return snowfallAuthHeader;
	}

    public ProfileModel getUserProfile() {
        return userProfile;
    }

    public boolean isTemporaryPassword() {
        return temporaryPassword;
    }

    public void setTemporaryPassword(boolean temporaryPassword) {
        this.temporaryPassword = temporaryPassword;
    }
}
