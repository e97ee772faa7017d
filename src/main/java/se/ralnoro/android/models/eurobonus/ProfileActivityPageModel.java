/*
 * One page of activity entries with the current page index and the total number of pages, used for
 * paging through history. Both counts stay 0 if they are never set.
 */
package se.ralnoro.android.models.eurobonus;

import java.util.List;

public class ProfileActivityPageModel {
    private List<ProfileActivityModel> activities;
    private int totalPages;
    private int currentPage;

    public ProfileActivityPageModel() {

    }

    public List<ProfileActivityModel> getActivities() {
        return activities;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

}
