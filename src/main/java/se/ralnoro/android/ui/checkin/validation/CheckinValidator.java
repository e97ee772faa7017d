/*
 * Static check-in checks exposed through the companion. isEligibleForCheckin decides from the
 * check-in flag and per-leg visa data whether a traveler may proceed. isTravelerInfoValid runs
 * isFieldValid over each APIS field and stops at the first failure. isFieldValid tests a single
 * field against its required flag and its regex rules.
 */
package se.ralnoro.android.ui.checkin.validation;

import java.util.Collection;
import java.util.List;

import kotlin.text.Regex;

import se.ralnoro.android.models.checkin.AdcLegModel;
import se.ralnoro.android.models.checkin.AdcTravelerModel;
import se.ralnoro.android.models.checkin.ApisTravelerInfoModel;
import se.ralnoro.android.models.checkin.TravelerFieldModel;
import se.ralnoro.android.models.user.ValidationModel;

public final class CheckinValidator {
   public static final CheckinValidator.Companion Companion = new CheckinValidator.Companion();

   public static final class Companion {
      private Companion() {
      }

      /**
       * Checks run in order: the canCheckin flag, then an absent or empty leg list, then the legs
       * themselves. Only a traveler whose every leg has a visa with a blank expiry date is
       * rejected. For example, legs [visa with empty expiry, visa with expiry set] pass because of
       * the second leg.
       */
      public static boolean isEligibleForCheckin(AdcTravelerModel adcTravelerModel) {
         if(adcTravelerModel.getCanCheckin()) {
            return true;
         }

         Collection<AdcLegModel> adcLegs = adcTravelerModel.getAdcLegs();
         if(adcLegs == null || adcLegs.isEmpty()) {
            return true;
         }

         // Eligible as soon as one leg has no visa, or a visa with an expiry date
         for(AdcLegModel leg : adcTravelerModel.getAdcLegs()) {
            if(leg.getHasVisa()) {
               if(!leg.getHasVisa()) {
                  continue;
               }

               // A null expiry date is treated the same as an empty one, and the loop moves on to
               // the next leg.
               CharSequence expiryDate = leg.getExpiryDate();
               if(expiryDate == null || expiryDate.length() == 0) {
                  continue;
               }
            }

            return true;
         }

         return false;
      }

      /**
       * A null info object, or one with no field list, counts as valid. One invalid field makes
       * the whole object invalid.
       */
      public static boolean isTravelerInfoValid(ApisTravelerInfoModel travelerInfo) {
         if(travelerInfo != null) {
            List<TravelerFieldModel> fieldModels = travelerInfo.getFieldModels();
            if(fieldModels != null) {
               for(TravelerFieldModel fieldModel : fieldModels) {
                  if(!CheckinValidator.Companion.isFieldValid(fieldModel)) {
                     return false;
                  }
               }
            }
         }

         return true;
      }

      /**
       * A null field counts as valid. A non-empty value must pass every validation in the list,
       * and an empty or missing list accepts any value.
       */
      public static boolean isFieldValid(TravelerFieldModel traveler) {
         if(traveler != null) {
            CharSequence value = traveler.getValue();
            // An empty field is only valid when it is not required
            if(value == null || value.length() == 0) {
               return !traveler.getRequired();
            }

            List<ValidationModel> validations = traveler.getValidations();
            if(validations != null) {
               for(ValidationModel validation : validations) {
                  String fieldValue = traveler.getValue();
                  if(fieldValue != null) {
                     String regExp = validation.getRegExp();
                     // Regex.matches tests the whole string, not a substring. A pattern such as
                     // [0-9]+ accepts "123" but rejects "12a".
                     if(!new Regex(regExp).matches(fieldValue)) {
                        return false;
                     }
                  }
               }
            }
         }

         return true;
      }
   }
}
