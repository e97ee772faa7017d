/*
 * Puts each check-in model into a Bundle, flattens the bundle into a Parcel, reads it back and
 * compares the result with equals, following the same path fragment arguments take. The traveller
 * test covers a nested list of legs, including a leg with null fields. The check-in test covers
 * bounds, airports, dates, selected travellers and the session string together.
 */
package se.ralnoro.android.models.checkin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The check-in screens hand their models to the next screen as fragment arguments; each model
 * must come back whole from the parcel (the ADC legs through the @Parcelize-generated code).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckinModelsParcelTest {

    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T roundTrip(T model) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("model", model);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(arguments);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(CheckinModelsParcelTest.class.getClassLoader());
        parcel.recycle();
        return (T) read.getParcelable("model");
    }

    @Test
    public void adcTravelerKeepsItsLegs() {
        AdcTravelerModel traveler = new AdcTravelerModel(3, "ERIK", "HOLM", false, false, false, Arrays.asList(
                new AdcLegModel(1, "New York", true, "2030-01-01", "US"),
                new AdcLegModel(2, "Boston", false, null, null)));
        assertEquals(traveler, roundTrip(traveler));
    }

    @Test
    public void checkinModelKeepsSelectionAndSession() {
        CheckinDate date = new CheckinDate("2027-06-01T07:00:00", "2027-06-01T05:00:00Z");
        CheckinFlightCarrier carrier = new CheckinFlightCarrier("XA1415", "XA");
        CheckinAirport arn = new CheckinAirport("ARN", "Stockholm", "Stockholm", date, carrier);
        CheckinAirport cph = new CheckinAirport("CPH", "Copenhagen", "Copenhagen", date, carrier);
        OpenForCheckinBoundModel bound = new OpenForCheckinBoundModel("1", "OUTBOUND", arn, cph, false,
                Collections.singletonList("XA1415"), new ArrayList<>());
        ArrayList<SelectedTravelerModel> selected = new ArrayList<>(Collections.singletonList(
                new SelectedTravelerModel(1, "KARIN", "BERG", false)));
        // The model's first argument is null, so a null field must also survive the parcel.
        CheckinModel model = new CheckinModel(null, new ArrayList<>(), Collections.singletonList(bound), selected,
                new ArrayList<>(Collections.singletonList("1")), "SCHK123-1", false);
        assertEquals(model, roundTrip(model));
    }
}
