package se.ralnoro.android.models.booking;


/**
 * Answer of the rebooking lookup: the web page where the booking can be rebooked.
 */
public class GetRebookingResponse {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
