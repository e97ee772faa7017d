package se.ralnoro.android.models.user;

import java.util.ArrayList;

/**
 * A profile field with the validation rules its input must pass.
 */
public class ProfileField {
    private String field;
    private ArrayList<ValidationModel> validations;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public ArrayList<ValidationModel> getValidations() {
        return validations;
    }

    public void setValidations(ArrayList<ValidationModel> validations) {
        this.validations = validations;
    }
}
