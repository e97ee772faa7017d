/*
 * Observable state for a card that loads profiles: a loading flag, a failure flag and the loaded
 * profile list. Each setter calls notifyChange, so data binding refreshes every bound property of
 * this object, not only the one that changed. The two flags are independent, and nothing here
 * resets one when the other is set.
 */
package se.ralnoro.android.models.tp;

import androidx.databinding.BaseObservable;

import java.util.ArrayList;

public class TravelPassCardModel extends BaseObservable {
    private boolean isLoading = false;
    private boolean failedToLoad = false;
    private ArrayList<TpProfileModel> tpProfileModels;

    public ArrayList<TpProfileModel> getTpProfileModels() {
        return tpProfileModels;
    }

    public void setTpProfileModels(ArrayList<TpProfileModel> tpProfileModels) {
        this.tpProfileModels = tpProfileModels;
        notifyChange();
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        notifyChange();
    }

    public boolean isFailedToLoad() {
        return failedToLoad;
    }

    public void setFailedToLoad(boolean failedToLoad) {
        this.failedToLoad = failedToLoad;
        notifyChange();
    }
}
