package se.ralnoro.android.models.booking;

/**
 * The next-seat-empty offer for a booking: the page to open, the tile texts, and whether the
 * booking can take it. Stored as JSON by SharedPreferenceHelper.
 */
public class NextSeatEmptyModel {
    private String pnr;
    private String url;
    private String title;
    private String body;
    private boolean eligible;

    public NextSeatEmptyModel(String pnr, String url, String title, String body, boolean eligible) {
        this.pnr = pnr;
        this.url = url;
        this.title = title;
        this.body = body;
        this.eligible = eligible;
    }

    public String getPnr() {
        return pnr;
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

    public boolean isEligible() {
        return eligible;
    }
}
