/*
 * Mutable request body for the password change, filled through setters; each field stays null
 * until set.
 */
package se.ralnoro.android.models.user;

/**
 * Body of changePassword.
 */
public class ChangePasswordModel {
    private String oldPassword;
    private String newPassword;
    /**
     * Kept as its own field; this class never compares it with newPassword, so it holds whatever
     * the caller sets.
     */
    private String repeatPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getRepeatPassword() {
        return repeatPassword;
    }

    public void setRepeatPassword(String repeatPassword) {
        this.repeatPassword = repeatPassword;
    }
}
