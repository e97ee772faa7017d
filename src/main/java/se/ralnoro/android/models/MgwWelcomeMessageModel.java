package se.ralnoro.android.models;

/**
 * The greeting returned by the welcome-message endpoint; when it is an alert, the alert text is
 * shown instead of the greeting.
 */
public class MgwWelcomeMessageModel {
    private String welcomeMessage;
    private String alertMessage;
    private boolean alert;

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public boolean isAlert() {
        return alert;
    }
}
