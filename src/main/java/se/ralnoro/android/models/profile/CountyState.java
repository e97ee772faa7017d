package se.ralnoro.android.models.profile;

/**
 * A state or county of a country, by name and code.
 */
public class CountyState {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
