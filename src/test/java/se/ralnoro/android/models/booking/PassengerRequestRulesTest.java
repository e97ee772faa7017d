/*
 * Feeds lists of TravelerDetailsViewModel into D360ModelAdapter.getPassengerRequestModels and
 * checks the InitiatePassengersRequestModel it builds. The offer id passes through, and passengers
 * keep their list order. Email and mobile are copied only for the primary traveller, an empty
 * birth date becomes null, and each passenger gets a frequent flyer object, which is empty when
 * none was chosen.
 */
package se.ralnoro.android.models.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import se.ralnoro.android.models.D360ModelAdapter;

/**
 * The travellers of a booking as sent to initiatePassengers: contact details only for the
 * primary traveller, the birth date only when given, a frequent flyer entry for everyone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PassengerRequestRulesTest {

    /**
     * Every traveller gets the same name and contact details. A null email or mobile in the result
     * can therefore only come from the primary rule. Birth date starts as the empty string.
     */
    private static TravelerDetailsViewModel traveler(String type, boolean primary) {
        TravelerDetailsViewModel t = new TravelerDetailsViewModel();
        t.setType(type);
        t.setPrimary(primary);
        t.setFirstName("Anna");
        t.setLastName("Svensson");
        t.setGender("F");
        t.setBirthDate("");
        t.setEmail("anna@example.com");
        t.setMobilePhone("46700000000");
        return t;
    }

    @Test
    public void contactDetailsGoOnlyWithThePrimaryTraveller() {
        ArrayList<TravelerDetailsViewModel> travelers = new ArrayList<>();
        travelers.add(traveler("ADT", true));
        TravelerDetailsViewModel child = traveler("CHD", false);
        // The child's real birth date is passed through unchanged.
        child.setBirthDate("2016-05-01");
        travelers.add(child);

        InitiatePassengersRequestModel request = D360ModelAdapter.getPassengerRequestModels("offer-1", travelers);

        assertEquals("offer-1", request.getOfferId());
        assertEquals(2, request.getPassengers().size());
        InitiatePassengerModel adult = request.getPassengers().get(0);
        assertTrue(adult.isPrimary());
        assertEquals("ADT", adult.getType());
        assertEquals("anna@example.com", adult.getEmail());
        assertEquals("46700000000", adult.getMobile());
        assertNull("an empty birth date is not sent", adult.getDateOfBirth());

        InitiatePassengerModel second = request.getPassengers().get(1);
        assertFalse(second.isPrimary());
        assertNull(second.getEmail());
        assertNull(second.getMobile());
        assertEquals("2016-05-01", second.getDateOfBirth());
    }

    @Test
    public void frequentFlyerEntryIsAlwaysSentAndCarriesTheChosenProgram() {
        ArrayList<TravelerDetailsViewModel> travelers = new ArrayList<>();
        TravelerDetailsViewModel withCard = traveler("ADT", true);
        FrequentFlyerProgramViewModel fqtv = new FrequentFlyerProgramViewModel();
        fqtv.setCode("SK");
        fqtv.setNumber("EBS123456789");
        withCard.setFqtv(fqtv);
        travelers.add(withCard);
        // This second adult has no fqtv set. The request still carries a program object for it,
        // with a null code.
        travelers.add(traveler("ADT", false));

        InitiatePassengersRequestModel request = D360ModelAdapter.getPassengerRequestModels("offer-2", travelers);

        assertEquals("SK", request.getPassengers().get(0).getFrequentFlyerProgram().getCode());
        assertEquals("EBS123456789", request.getPassengers().get(0).getFrequentFlyerProgram().getNumber());
        assertNotNull(request.getPassengers().get(1).getFrequentFlyerProgram());
        assertNull(request.getPassengers().get(1).getFrequentFlyerProgram().getCode());
    }
}
