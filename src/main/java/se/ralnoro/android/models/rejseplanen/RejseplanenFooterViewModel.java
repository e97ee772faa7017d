package se.ralnoro.android.models.rejseplanen;

import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

/**
 * The "read more" footer row of the Rejseplanen list (view type 14).
 */
public class RejseplanenFooterViewModel implements RecyclerViewModel {

    private String title;

    public RejseplanenFooterViewModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return 14;
    }
}
