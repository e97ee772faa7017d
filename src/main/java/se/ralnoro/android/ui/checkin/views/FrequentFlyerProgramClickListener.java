package se.ralnoro.android.ui.checkin.views;

import se.ralnoro.android.models.checkin.FqtvTravelerInfoModel;
import se.ralnoro.android.ui.checkin.CheckinCallback;
import se.ralnoro.android.views.generic.SasSpinner;

/**
 * Stores the picked program name on the traveler and clears the spinner error for any pick. It
 * then marks the traveler valid and calls onTravelerEdited on the listener. Without a traveler, only
 * the error reset and the callback happen.
 */
final class FrequentFlyerProgramClickListener implements SasSpinner.ItemClickedListener {
    final EditFrequentFlyerView frequentFlyerView;

    @Override
    public final void onItemClicked(int position) {
        FqtvTravelerInfoModel traveler = this.frequentFlyerView.getTraveler();
        if (traveler != null) {
            SasSpinner sasSpinner = this.frequentFlyerView.getBinding().spinner;
            traveler.setFfProgramName(sasSpinner.getItemAt(position));
        }
        this.frequentFlyerView.getBinding().spinner.setErrorState(false);
        FqtvTravelerInfoModel currentTraveler = this.frequentFlyerView.getTraveler();
        if (currentTraveler != null) {
            currentTraveler.setValid(true);
        }
        CheckinCallback onTravelerEditedListener = this.frequentFlyerView.getOnTravelerEditedListener();
        if (onTravelerEditedListener != null) {
            onTravelerEditedListener.onTravelerEdited();
        }
    }

    FrequentFlyerProgramClickListener(EditFrequentFlyerView editFrequentFlyerView) {
        this.frequentFlyerView = editFrequentFlyerView;
    }
}
