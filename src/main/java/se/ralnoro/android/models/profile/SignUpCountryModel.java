package se.ralnoro.android.models.profile;

/**
 * A country offered in the sign-up form, by name and code.
 */
public class SignUpCountryModel {
    private String name;
    private String code;

    public SignUpCountryModel(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
