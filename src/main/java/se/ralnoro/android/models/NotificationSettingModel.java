/*
 * Describes one notification setting: its id, a description, whether it is enabled, and flags
 * saying what it needs in order to apply. isUsed combines those flags with the current user's
 * state from the UserController singleton to decide whether the setting applies at all.
 * isPushSetting tells push settings from others by whether a push type name is set.
 */
package se.ralnoro.android.models;

import android.text.TextUtils;

import se.ralnoro.android.boardingpass2.UserController;

public class NotificationSettingModel {

    private int notificationId;
    private boolean requiresEBNumber;
    private boolean requiresLogin;
    private boolean isBetaFeature;
    private boolean isLocalNotification;
    private String settingDescription;
    private String pushTypeName;
    private boolean isEnabled;

    /**
     * Only the id is fixed at construction; every other field starts false or null and is filled
     * through setters.
     */
    public NotificationSettingModel(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getSettingDescription() {
        return settingDescription;
    }

    public void setSettingDescription(String settingDescription) {
        this.settingDescription = settingDescription;
    }

    public boolean isBetaFeature() {
        return isBetaFeature;
    }

    public void setIsBetaFeature(boolean isBetaFeature) {
        this.isBetaFeature = isBetaFeature;
    }

    public boolean isRequiresLogin() {
        return requiresLogin;
    }

    public void setRequiresLogin(boolean requiresLogin) {
        this.requiresLogin = requiresLogin;
    }

    public boolean isRequiresEBNumber() {
        return requiresEBNumber;
    }

    public void setRequiresEBNumber(boolean requiresEBNumber) {
        this.requiresEBNumber = requiresEBNumber;
    }

    public String getPushTypeName() {
        return pushTypeName;
    }

    public void setPushTypeName(String pushTypeName) {
        this.pushTypeName = pushTypeName;
    }

    public boolean isPushSetting() {
        // True only for a non-null, non-empty name, so a setting with no push type name counts as
        // non-push.
        return !TextUtils.isEmpty(pushTypeName);
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {

        // Only stores the user's choice; isUsed does not read it, so a disabled setting can still
        // count as used.
        isEnabled = enabled;
    }

    public boolean isLocalNotification() {
        return isLocalNotification;
    }

    public void setIsLocalNotification(boolean isLocalNotification) {
        this.isLocalNotification = isLocalNotification;
    }

    public boolean isUsed() {
        // Each gate returns false as soon as its requirement is unmet, so for example a beta
        // feature is hidden from a non-beta user whatever the login or EB state.
        if (isBetaFeature && !UserController.getInstance().isBetaUser()) {
            return false;
        }

        if (isRequiresLogin() && UserController.getInstance().isLoggedOut()) {
            return false;
        }

        // Reached only when the beta and login gates have passed; a setting with none of the three
        // flags is always used.
        if (isRequiresEBNumber() && !UserController.getInstance().hasEbNumber()) {
            return false;
        }

        return true;
    }
}
