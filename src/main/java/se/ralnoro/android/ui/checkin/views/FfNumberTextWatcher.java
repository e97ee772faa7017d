/*
 * Validates the frequent flyer number on every text change in EditFrequentFlyerView's text field.
 * The new text is copied into the current traveler. A non-empty number with no selected program
 * puts the spinner into an error state and marks the traveler invalid. Any other case clears the
 * error and marks the traveler valid, and every change ends by calling onTravelerEdited when a
 * listener is set.
 */
package se.ralnoro.android.ui.checkin.views;

import android.text.Editable;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.SimpleTextWatcher;
import se.ralnoro.android.models.checkin.FqtvTravelerInfoModel;
import se.ralnoro.android.ui.checkin.CheckinCallback;
import se.ralnoro.android.views.generic.SasSpinner;

public final class FfNumberTextWatcher extends SimpleTextWatcher {
    final EditFrequentFlyerView frequentFlyerView;

    /**
     * Package-private; each EditFrequentFlyerView constructor creates one with that view.
     */
    FfNumberTextWatcher(EditFrequentFlyerView editFrequentFlyerView) {
        this.frequentFlyerView = editFrequentFlyerView;
    }

    @Override
    public void afterTextChanged(@NotNull Editable editable) {
        boolean programMissing = false;
        Intrinsics.checkParameterIsNotNull(editable, "editedFfNumber");
        FqtvTravelerInfoModel traveler = this.frequentFlyerView.getTraveler();
        // Without a traveler the number is not stored, but validation and the callback still run.
        if (traveler != null) {
            traveler.setFfNumber(editable.toString());
        }
        // A frequent flyer number needs a selected program.
        if (editable.length() > 0) {
            SasSpinner sasSpinner = this.frequentFlyerView.getBinding().spinner;
            Intrinsics.checkExpressionValueIsNotNull(sasSpinner, "binding.spinner");
            // A null or empty selected item counts as no program: "123" with nothing picked gives
            // the error, while empty text is valid even without a program.
            CharSequence charSequence = (CharSequence) sasSpinner.getSelectedItem();
            if (charSequence == null || charSequence.length() == 0) {
                programMissing = true;
            }
        }
        if (programMissing) {
            this.frequentFlyerView.getBinding().spinner.setErrorState(true);
            // The error message comes from the invalid_frequent_flyer_program string resource.
            this.frequentFlyerView.getBinding().spinner.setErrorText(this.frequentFlyerView.getResources().getString(R.string.invalid_frequent_flyer_program));
            FqtvTravelerInfoModel currentTraveler = this.frequentFlyerView.getTraveler();
            if (currentTraveler != null) {
                currentTraveler.setValid(false);
            }
        } else {
            // Reached for an empty number or when a program is selected.
            this.frequentFlyerView.getBinding().spinner.setErrorState(false);
            FqtvTravelerInfoModel currentTraveler = this.frequentFlyerView.getTraveler();
            if (currentTraveler != null) {
                currentTraveler.setValid(true);
            }
        }
        // Called after validity is updated, so the listener sees the new state.
        CheckinCallback onTravelerEditedListener = this.frequentFlyerView.getOnTravelerEditedListener();
        if (onTravelerEditedListener != null) {
            onTravelerEditedListener.onTravelerEdited();
        }
    }
}
