package se.ralnoro.android.models.user;

/**
 * A notice shown before check-in while enabled, from the user-init data.
 */
public class SpecialCheckinInformation {
    private boolean enabled;
    private String title;
    private String content;

    public boolean isEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
