/*
 * Plain bean of four button label strings (accept, logout, remind me later, review), held by
 * LatestTocPopupDialog through its buttonTitles field. Each accessor pair reads or writes one
 * field unchecked, so an unset label reads as null.
 */
package se.ralnoro.android.models.user;

public class LatestTocPopupDialogButtonTitles {
    private String accept;
    private String logout;
    private String remindMeLater;
    private String review;

    public String getRemindMeLater() {
        return remindMeLater;
    }

    public void setRemindMeLater(String remindMeLater) {
        this.remindMeLater = remindMeLater;
    }

    public String getAccept() {
        return accept;
    }

    public void setAccept(String accept) {
        this.accept = accept;
    }

    public String getLogout() {
        return logout;
    }

    public void setLogout(String logout) {
        this.logout = logout;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }
}
