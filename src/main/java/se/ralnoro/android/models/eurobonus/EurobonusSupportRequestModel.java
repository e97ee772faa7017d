/*
 * Carries a language and phone pair as a request body. It can be built empty and filled through
 * setters, or built from both values with language first.
 */
package se.ralnoro.android.models.eurobonus;

/**
 * Body of saveSupportInfo: {language, phone}.
 */
public class EurobonusSupportRequestModel {
    private String language;
    private String phone;

    public EurobonusSupportRequestModel() {
    }

    public EurobonusSupportRequestModel(String language, String phone) {
        this.language = language;
        this.phone = phone;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
