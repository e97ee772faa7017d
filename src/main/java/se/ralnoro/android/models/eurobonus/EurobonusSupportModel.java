/*
 * Holds a support language's name and code together with a phone number. It can be created empty
 * and filled through setters, or created at once from name, phone and code. In that argument
 * order, phone sits between the two language values.
 */
package se.ralnoro.android.models.eurobonus;

/**
 * The support language and the phone number the support desk calls back, kept in the preferences.
 */
public class EurobonusSupportModel {
    private String languageName;
    private String phone;
    private String languageCode;

    public EurobonusSupportModel() {
    }

    public EurobonusSupportModel(String languageName, String phone, String languageCode) {
        this.languageName = languageName;
        this.phone = phone;
        this.languageCode = languageCode;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }
}
