/*
 * Plain holder for one country: its name and code, its zip-code regex and format strings, and its
 * CountyState entries, each set through a setter.
 */
package se.ralnoro.android.models.profile;

import java.util.List;

public class CountryModel {
    private String name;
    private String code;
    private String zipCodeRegex;
    private List<CountyState> countyStates;
    private String zipCodeFormat;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getZipCodeRegex() {
        return zipCodeRegex;
    }

    public void setZipCodeRegex(String zipCodeRegex) {
        this.zipCodeRegex = zipCodeRegex;
    }

    public List<CountyState> getCountyStates() {
        return countyStates;
    }

    public void setCountyStates(List<CountyState> countyStates) {
        this.countyStates = countyStates;
    }

    @Override
    public String toString() {
        return getName();
    }

    public String getZipCodeFormat() {
        return zipCodeFormat;
    }

    public void setZipCodeFormat(String zipCodeFormat) {
        this.zipCodeFormat = zipCodeFormat;
    }
}
