/*
 * Write-mostly request body for a profile update: callers set only the fields they send, and only
 * the country and state codes have getters, so just those two can be read back after they are set.
 */
package se.ralnoro.android.models.user;

/**
 * Body of updateProfile: the editable contact fields, the ids of the stored e-mail and address,
 * and the one-time password that confirms the change.
 */
public class UpdateProfileModel {
    private String email;
    /**
     * Both ids are boxed Integer, so they stay null until set instead of defaulting to 0.
     */
    private Integer emailId;
    private Integer addressId;
    private String mobile;
    private String address;
    private String zipCode;
    private String city;
    private String countryCode;
    private String stateCode;
    /**
     * Null until its setter runs, like every other field; nothing in this class makes setting it a
     * condition for building the body.
     */
    private String oneTimePassword;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailId(Integer emailId) {
        this.emailId = emailId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setOneTimePassword(String oneTimePassword) {
        this.oneTimePassword = oneTimePassword;
    }
}
