/*
 * Mutable bean holding the texts for a dialog: a title, a message, a snackbar title and a nested
 * set of button titles. Each field is a plain get/set pair with no checks, so any of them may be
 * null.
 */
package se.ralnoro.android.models.user;

public class LatestTocPopupDialog {
    private String message;
    /**
     * Nested object rather than a string; getButtonTitles returns null until setButtonTitles is
     * called.
     */
    private LatestTocPopupDialogButtonTitles buttonTitles;
    private String title;
    private String snackbarTitle;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public LatestTocPopupDialogButtonTitles getButtonTitles() {
        return buttonTitles;
    }

    public void setButtonTitles(LatestTocPopupDialogButtonTitles buttonTitles) {
        this.buttonTitles = buttonTitles;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnackbarTitle() {
        return snackbarTitle;
    }

    public void setSnackbarTitle(String snackbarTitle) {
        this.snackbarTitle = snackbarTitle;
    }
}
