/*
 * Unit tests of the check-in rules, without any screen. CheckinValidator is called through its
 * Companion object for single fields, whole traveller forms and ADC eligibility. FqtvMapper is
 * tested for building the frequent flyer update request and for looking up program names. Each
 * test builds its models inline and asserts the result of a single call per case.
 */
package se.ralnoro.android.ui.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import se.ralnoro.android.models.checkin.AdcLegModel;
import se.ralnoro.android.models.checkin.AdcTravelerModel;
import se.ralnoro.android.models.checkin.ApisTravelerInfoModel;
import se.ralnoro.android.models.checkin.CheckinFieldType;
import se.ralnoro.android.models.checkin.FqtvProgramModel;
import se.ralnoro.android.models.checkin.FqtvTravelerInfoModel;
import se.ralnoro.android.models.checkin.TravelerFieldModel;
import se.ralnoro.android.models.checkin.UpdateFqtvRequestModel;
import se.ralnoro.android.models.user.ValidationModel;
import se.ralnoro.android.ui.checkin.mapper.FqtvMapper;
import se.ralnoro.android.ui.checkin.validation.CheckinValidator;

/**
 * The rules the check-in screens rest on: which APIS fields let the traveller go on, who may check
 * in after the document (ADC) step, and which frequent flyer numbers are sent.
 */
public class CheckinRulesTest {

    /**
     * Every field built here is a passport number field. A null regex gives no validation list, so
     * only the required flag and the value decide the outcome.
     */
    private static TravelerFieldModel field(String value, boolean required, String regex) {
        return new TravelerFieldModel(CheckinFieldType.PASSPORT_NUMBER, "Passport number", value, required,
                regex == null ? null : Collections.singletonList(new ValidationModel(regex, "wrong")));
    }

    @Test
    public void fieldIsValidWhenFilledToItsPatternOrOptionalAndEmpty() {
        // A filled value that matches the pattern is valid; "AB12345" is 7 upper-case letters and
        // digits, within the 5 to 12 the pattern allows.
        assertTrue(CheckinValidator.Companion.isFieldValid(field("AB12345", true, "^[A-Z0-9]{5,12}$")));
        // "ab-1" fails on three counts: lower case, a hyphen and only 4 characters.
        assertFalse(CheckinValidator.Companion.isFieldValid(field("ab-1", true, "^[A-Z0-9]{5,12}$")));
        // A required field left empty is invalid even though no pattern is given.
        assertFalse(CheckinValidator.Companion.isFieldValid(field("", true, null)));
        // An optional field with no value is valid, so its pattern is not applied to the missing
        // value.
        assertTrue(CheckinValidator.Companion.isFieldValid(field(null, false, "^[A-Z]+$")));
        // A null field counts as valid rather than throwing.
        assertTrue(CheckinValidator.Companion.isFieldValid(null));
    }

    @Test
    public void travelerInfoNeedsEveryField() {
        ApisTravelerInfoModel complete = new ApisTravelerInfoModel(Arrays.asList(field("AB12345", true, ".+"), field("", false, null)));
        // The only difference from complete is that the empty second field is required, which is
        // enough to make the whole form invalid.
        ApisTravelerInfoModel missing = new ApisTravelerInfoModel(Arrays.asList(field("AB12345", true, ".+"), field("", true, null)));
        assertTrue(CheckinValidator.Companion.isTravelerInfoValid(complete));
        assertFalse(CheckinValidator.Companion.isTravelerInfoValid(missing));
    }

    @Test
    public void afterTheDocumentStepAVisaWithoutExpiryBlocksCheckin() {
        // The two legs differ only in the expiry date, the fourth argument, which is null here.
        AdcLegModel visaWithoutExpiry = new AdcLegModel(1, "New York", true, null, "US");
        AdcLegModel visaWithExpiry = new AdcLegModel(2, "New York", true, "2030-01-01", "US");
        // A traveller whose only leg has a visa without expiry is not eligible.
        assertFalse(CheckinValidator.Companion.isEligibleForCheckin(
                new AdcTravelerModel(1, "ERIK", "HOLM", false, false, false, Collections.singletonList(visaWithoutExpiry))));
        // Adding a leg that has an expiry makes the same traveller eligible, so one leg without
        // expiry does not block when another leg has one.
        assertTrue(CheckinValidator.Companion.isEligibleForCheckin(
                new AdcTravelerModel(1, "ERIK", "HOLM", false, false, false, Arrays.asList(visaWithoutExpiry, visaWithExpiry))));
        // With the fourth constructor argument set to true, the traveller is eligible even with
        // only the leg that lacks an expiry.
        assertTrue(CheckinValidator.Companion.isEligibleForCheckin(
                new AdcTravelerModel(1, "ERIK", "HOLM", true, false, false, Collections.singletonList(visaWithoutExpiry))));
    }

    @Test
    public void frequentFlyerUpdateSendsOnlyKnownProgramsWithANumber() {
        List<FqtvProgramModel> programs = Arrays.asList(new FqtvProgramModel("XA", "EB", "Loyalty club"),
                new FqtvProgramModel("XB", "PM", "Partner Miles"));
        List<FqtvTravelerInfoModel> travelers = Arrays.asList(
                new FqtvTravelerInfoModel("1", "KARIN", "BERG", "Loyalty club", "123456789", true),
                new FqtvTravelerInfoModel("2", "OLA", "BERG", "Loyalty club", "", true),
                new FqtvTravelerInfoModel("3", "EVA", "BERG", "Unknown club", "555555", true));
        // Traveller 2 has an empty number and traveller 3 names a program missing from the list,
        // so only traveller 1 is sent. Both segment ids are attached to that one entry.
        UpdateFqtvRequestModel request = new FqtvMapper().buildUpdateRequest(travelers, programs, Arrays.asList("1", "2"));
        assertEquals(1, request.getPassengers().size());
        assertEquals("1", request.getPassengers().get(0).getPassengerId());
        // The program is matched by its name "Loyalty club", and the request carries that
        // program's code, EB.
        assertEquals("EB", request.getPassengers().get(0).getFqtv().get(0).getProgramCode());
        assertEquals(Arrays.asList("1", "2"), request.getPassengers().get(0).getFqtv().get(0).getSegmentIds());
        // The lookup by code ignores case: "pm" finds PM, Partner Miles.
        assertEquals("Partner Miles", new FqtvMapper().findProgramName("pm", programs));
        // An unknown code gives an empty string rather than null.
        assertEquals("", new FqtvMapper().findProgramName("XX", programs));
        // With no stored traveller info, a traveller whose own number is null keeps a null number
        // rather than an empty string.
        assertNull(new FqtvMapper().buildTravelerInfos(Collections.emptyList(),
                Collections.singletonList(new se.ralnoro.android.models.checkin.FqtvTravelerModel("1", "KARIN", "BERG", null)), programs)
                .get(0).getFfNumber());
    }
}
