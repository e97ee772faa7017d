/*
 * Holds a lounge header and two services as nested objects with getters only, so their values come
 * from whatever fills the fields directly.
 */
package se.ralnoro.android.models.osloLounge;

/**
 * Response of getLoungeInfo: a header and the gym and massage services of the lounge. A service the
 * lounge doesn't offer is null.
 */
public class OsloLoungeInfoModel {

    private OsloLoungeHeader header;
    private OsloLoungeService massage;
    private OsloLoungeService gym;

    public OsloLoungeHeader getHeader() {
        return header;
    }

    public OsloLoungeService getMassage() {
        return massage;
    }

    public OsloLoungeService getGym() {
        return gym;
    }

    /**
     * Title and text of the header plus highResUrl, all read only through getters.
     */
    public static class OsloLoungeHeader {
        private String title;
        private String text;
        private String highResUrl;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getHighResUrl() {
            return highResUrl;
        }
    }

    /**
     * Shared by the gym and massage services, so both describe themselves with the same four
     * strings: title, text, opening hours and prices. Each is kept as display text rather than as
     * parsed values.
     */
    public static class OsloLoungeService {
        private String title;
        private String text;
        private String openHours;
        private String prices;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getOpenHours() {
            return openHours;
        }

        public String getPrices() {
            return prices;
        }
    }
}
