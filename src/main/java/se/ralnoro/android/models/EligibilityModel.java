/*
 * Holds an update flag together with a URL and an image URL; update and url can be set, while
 * imageUrl can only be read.
 */
package se.ralnoro.android.models;

public class EligibilityModel {

    private boolean update;
    private String url;
    private String imageUrl;

    public boolean isUpdate() {
        return update;
    }

    public String getUrl() {
        return url;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
