/*
 * Request body for the welcome message, holding the local date, birth date, device and first name
 * as plain strings.
 */
package se.ralnoro.android.models;

public class WelcomeMessageRequestModel {

    private String localDate;
    private String birthDate;
    private String device;
    private String firstName;

    /**
     * Stores each value exactly as given, with no formatting or null checks, so callers must
     * already pass the date strings in the form the receiver expects. Every field also has a
     * setter, so the values can be replaced after construction.
     */
    public WelcomeMessageRequestModel(String localDate, String birthDate, String device, String firstName) {
        this.localDate = localDate;
        this.birthDate = birthDate;
        this.device = device;
        this.firstName = firstName;
    }

    public String getLocalDate() {
        return localDate;
    }

    public void setLocalDate(String localDate) {
        this.localDate = localDate;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
}
