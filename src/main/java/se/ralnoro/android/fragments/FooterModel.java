package se.ralnoro.android.fragments;

import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

/**
 * A clickable footer row with a title (view type 8 of FlyTogetRecyclerAdapter).
 */
public class FooterModel implements RecyclerViewModel {

    private final String title;

    public FooterModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return 8;
    }
}
