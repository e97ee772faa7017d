package se.ralnoro.android.models;

import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

/**
 * Models a group which shall have a button to add a new credit card
 */
public class AddButtonGroupViewModel implements RecyclerViewModel {
    /**
     * Carries no data; only the view type identifies this row.
     */
    @Override
    public int getType() {
        return 21;
    }
}
