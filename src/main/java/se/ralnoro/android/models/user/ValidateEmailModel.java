/*
 * Read-only result of an email check: a validity flag and a message.
 */
package se.ralnoro.android.models.user;

public class ValidateEmailModel {
    private boolean valid;
    private String message;

    public boolean isValid(){
        return valid;
    }

    public String getMessage(){
        return message;
    }
}
