package se.ralnoro.android.models.booking;

import java.util.List;

/**
 * Answer of the next-seat-empty lookup for a booking: the legs that can take the offer, the page
 * to open and the tile texts. NextSeatEmptyMapper turns it into a NextSeatEmptyModel.
 */
public class NextSeatEmptyResponse {
    private List<String> eligibleLegs;
    private String url;
    private String title;
    private String body;

    public List<String> getEligibleLegs() {
        return eligibleLegs;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
