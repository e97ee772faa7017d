package se.ralnoro.android.models.user;

/**
 * The latest terms and conditions (toc/latest): their url, version, whether accepting them is
 * required and the popup that asks for it.
 */
public class LatestTocModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String url;
        private int version;
        private boolean required;
        private LatestTocPopupDialog popupDialog;

        public String getUrl() {
            return url;
        }

        public int getVersion() {
            return version;
        }

        public boolean isRequired() {
            return required;
        }

        public LatestTocPopupDialog getPopupDialog() {
            return popupDialog;
        }
    }
}
