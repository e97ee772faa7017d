/*
 * Holds bindable loading and failure flags for a list row; each setter calls notifyChange so the
 * bound view redraws.
 */
package se.ralnoro.android.models;

import androidx.databinding.BaseObservable;

import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class LoadingModel extends BaseObservable implements RecyclerViewModel {

    private boolean isLoading;
    private boolean hasFailed;

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isHasFailed() {
        return hasFailed;
    }

    public void setLoading(boolean loading) {
        this.isLoading = loading;
        notifyChange();
    }

    public void setHasFailed(boolean failed) {
        this.hasFailed = failed;
        notifyChange();
    }

    /**
     * Returns the fixed row type 0 for every instance.
     */
    @Override
    public int getType() {
        return 0;
    }
}
