package se.ralnoro.android.models.profile;

import java.util.List;

/**
 * Holds the country list and a zip-code error text from one response, and can look up a country by
 * its code.
 */
public class CountriesResponse {
    private List<CountryModel> countries;
    private String zipCodeErrorString;

    public List<CountryModel> getCountries() {
        return countries;
    }

    public void setCountries(List<CountryModel> countries) {
        this.countries = countries;
    }

    public String getZipCodeErrorString() {
        return zipCodeErrorString;
    }

    public void setZipCodeErrorString(String zipCodeErrorString) {
        this.zipCodeErrorString = zipCodeErrorString;
    }

    /**
     * Scans in list order and returns the first country whose code equals the argument exactly,
     * case included. It returns null when nothing matches, and with duplicate codes the earliest
     * one wins.
     */
    public CountryModel matchCountryByCountryCode (String countryCode) {
        for (CountryModel country : countries) {
            if (countryCode.equals(country.getCode())) {
                return country;
            }
        }
        return null;
    }
}
