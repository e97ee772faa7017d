/*
 * Adapts an EuroBonusModel for data binding. Every setter calls notifyChange so all bound
 * properties are re-read, and each getter falls back to an empty string or null when the wrapped
 * model is null. The loading and failed flags only show while no member number is present, so once
 * a model with a number is set, the card shows data regardless of those flags.
 */
package se.ralnoro.android.models.eurobonus;

import androidx.databinding.BaseObservable;

public class EuroBonusCardModel extends BaseObservable {

    /**
     * Starts as an empty model whose number is null, so hasData is false until setEuroBonusModel
     * supplies one with a number.
     */
    private EuroBonusModel euroBonusModel = new EuroBonusModel();
    private boolean failedToLoad;
    private boolean loading;

    public EuroBonusModel getEuroBonusModel() {
        return euroBonusModel;
    }

    public void setEuroBonusModel(EuroBonusModel euroBonusModel) {
        this.euroBonusModel = euroBonusModel;
        notifyChange();
    }

    public String getCurrentTierLevelName() {
        return (euroBonusModel != null) ? euroBonusModel.getCurrentTierLevelName() : "";
    }

    public String getQualificationPeriod() {
        return (euroBonusModel != null) ? euroBonusModel.getQualificationPeriod() : "";
    }

    public EuroBonusModel.PointExpiringModel getFirstActivity() {
        return (euroBonusModel != null) ? euroBonusModel.getFirstActivity() : null;
    }

    public String getEuroBonusNumber() {
        return (euroBonusModel != null) ? euroBonusModel.getEuroBonusNumber() : "";
    }

    public String getCurrentTierLevelCode() {
        return (euroBonusModel != null) ? euroBonusModel.getCurrentTierLevelCode() : "";
    }

    public boolean hasData() {
        return euroBonusModel != null && euroBonusModel.getEuroBonusNumber() != null;
    }

    public boolean isFailedToLoad() {
        // With failedToLoad true, loading true gives false, and loading false with no number gives
        // true. Any present number gives false.
        return failedToLoad && !loading && (euroBonusModel == null || euroBonusModel.getEuroBonusNumber() == null);
    }

    public void setFailedToLoad(boolean failedToLoad) {
        this.failedToLoad = failedToLoad;
        notifyChange();
    }

    public boolean isLoading() {
        return loading && (euroBonusModel == null || euroBonusModel.getEuroBonusNumber() == null);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyChange();
    }
}
