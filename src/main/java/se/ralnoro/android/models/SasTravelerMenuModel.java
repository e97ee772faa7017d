package se.ralnoro.android.models;

/**
 * One entry of the onboard magazine's side menu, as the page sends it as JSON ("sasapp_menu"
 * alert), plus the local "Quit" entry.
 */
public class SasTravelerMenuModel {

    private String title;
    private String path;
    private boolean isQuitItem;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isQuitItem() {
        return isQuitItem;
    }

    public void setIsQuitItem(boolean isQuitItem) {
        this.isQuitItem = isQuitItem;
    }
}
