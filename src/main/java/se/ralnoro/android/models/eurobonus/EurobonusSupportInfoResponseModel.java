package se.ralnoro.android.models.eurobonus;

/**
 * The support language code and phone number stored on the server (getFirstSupportInfo).
 */
public class EurobonusSupportInfoResponseModel {
    private String language;
    private String phone;

    public String getLanguage() {
        return language;
    }

    public String getPhone() {
        return phone;
    }
}
