package se.ralnoro.android.models.inspectionform;

import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

/**
 * A section header row of the report search list (view type 3 of RecyclerItemAdapter).
 */
public class HeaderItemModel implements RecyclerViewModel {

    private String header;

    public HeaderItemModel(String header) {
        this.header = header;
    }

    public String getHeader() {
        return header;
    }

    @Override
    public int getType() {
        return 3;
    }
}
