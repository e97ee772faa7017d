/*
 * Checks traveler form fields against rules from D360PassengerValidationFieldModel, each of which
 * names a field, a mandatory flag and a list of regular expressions. validateTraveler sends each
 * rule to the matching ObservableField on TravelerDetailsViewModel and stops at the first field
 * that fails. isFrequentFlyerValid instead relies on the error text already set on the item.
 */
package se.ralnoro.android.helpers;

import android.text.TextUtils;

import androidx.databinding.ObservableField;

import java.util.List;

import se.ralnoro.android.models.booking.D360PassengerValidationFieldModel;
import se.ralnoro.android.models.booking.FrequentFlyerProgramViewModel;
import se.ralnoro.android.models.booking.TravelerDetailsViewModel;
import se.ralnoro.android.models.user.ValidationModel;

public class PassengerValidator {
    /**
     * An empty mandatory field fails. Otherwise the value must match every expression in full, as
     * String.matches requires: with "[A-Z]+", "AB" passes and "ab" fails.
     */
    private static boolean isFieldValid(ObservableField<String> field, D360PassengerValidationFieldModel validationModel) {
        List<ValidationModel> validations = validationModel.getValidations();

        boolean passedValidation = true;
        if (TextUtils.isEmpty(field.get()) && validationModel.isMandatory()) {
            return false;
        }
        for (ValidationModel validation : validations) {
            // A null value skips every expression, so an optional null field passes.
            if (field.get() == null || field.get().matches(validation.getRegExp())) {
                continue;
            }
            // an empty optional field passes even if it does not match
            passedValidation = TextUtils.isEmpty(field.get()) && !validationModel.isMandatory();
            break;
        }

        return passedValidation;
    }

    public static boolean validateTraveler(TravelerDetailsViewModel travelerDetailsViewModel) {
        // A rule whose field name is not handled below leaves fieldValid true and is skipped.
        for (D360PassengerValidationFieldModel validationModel : travelerDetailsViewModel.getFields().getValidationFields()) {
            boolean fieldValid = true;
            switch (validationModel.getField()) {
                case "firstName":
                    fieldValid = isFieldValid(travelerDetailsViewModel.getFirstName(), validationModel);
                    break;
                case "lastName":
                    fieldValid = isFieldValid(travelerDetailsViewModel.getLastName(), validationModel);
                    break;
                case "gender":
                    fieldValid = isFieldValid(travelerDetailsViewModel.getGender(), validationModel);
                    break;
                case "dateOfBirth":
                    fieldValid = isFieldValid(travelerDetailsViewModel.getBirthDate(), validationModel);
                    break;
                case "email":
                    fieldValid = isFieldValid(travelerDetailsViewModel.getEmail(), validationModel);
                    break;
                case "phone":
                    // The '+' is stripped into a new ObservableField, so the rules see "4670..."
                    // for "+4670..." while the view model's value stays unchanged.
                    ObservableField<String> phone = travelerDetailsViewModel.getMobilePhone();
                    if (phone.get() != null)
                        phone = new ObservableField<>(phone.get().replace("+", ""));
                    fieldValid = isFieldValid(phone, validationModel);
                    break;
            }
            if (!fieldValid) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null item counts as valid; any non-empty error text makes the item invalid.
     */
    public static boolean isFrequentFlyerValid(final FrequentFlyerProgramViewModel item) {
        return item == null || TextUtils.isEmpty(item.getErrorText());
    }
}
