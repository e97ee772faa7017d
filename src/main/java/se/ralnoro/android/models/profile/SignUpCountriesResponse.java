/*
 * Wraps a list of SignUpCountryModel entries in a single countries field, with a getter and a
 * setter.
 */
package se.ralnoro.android.models.profile;

import java.util.List;

public class SignUpCountriesResponse {
    private List<SignUpCountryModel> countries;

    public List<SignUpCountryModel> getCountries() {
        return countries;
    }

    public void setCountries(List<SignUpCountryModel> countries) {
        this.countries = countries;
    }
}
