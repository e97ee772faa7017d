/*
 * Checks SeatMapMapper against a hand-written ancillaries answer parsed by Gson. One test covers
 * an outbound-only trip with two passengers and their seat assignments. The other covers a null
 * bound.
 */
package se.ralnoro.android.transformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;

import se.ralnoro.android.models.ancillaries.AncillaryResponseModel;

/**
 * The seat map the seat screen opens on, built from the ancillaries answer: each flight lists every
 * passenger with the seat already assigned to them and their frequent-flyer card.
 */
public class SeatMapMapperTest {

    /**
     * Passenger 1 has no assigned seat. The assignment for passenger 9 matches no listed
     * passenger, so the expected travellers show seats joined to passengers by id, with the
     * unmatched assignment left out.
     */
    private static final String ANCILLARIES = "{\"passengers\":["
            + "{\"id\":\"1\",\"firstName\":\"KARIN\",\"lastName\":\"BERG\",\"type\":\"ADT\",\"hasInfant\":false,"
            + "\"frequentFlyerProgram\":{\"code\":\"SK\",\"name\":\"Loyalty club\",\"number\":\"EBA123456789\"}},"
            + "{\"id\":\"2\",\"firstName\":\"OLLE\",\"lastName\":\"BERG\",\"type\":\"CHD\",\"hasInfant\":false}],"
            + "\"connections\":{\"outbound\":{\"id\":\"OUT\",\"flights\":[{\"id\":\"F1\",\"originCode\":\"ARN\","
            + "\"destinationCode\":\"CPH\",\"departureTimeLocal\":\"2027-01-10T07:00:00\",\"arrivalTimeLocal\":\"2027-01-10T08:10:00\","
            + "\"departureTimeUtc\":\"2027-01-10T06:00:00\",\"arrivalTimeUtc\":\"2027-01-10T07:10:00\","
            + "\"seat\":{\"available\":[],\"assigned\":[{\"passengerId\":\"2\",\"seatNumber\":\"12B\"},"
            + "{\"passengerId\":\"9\",\"seatNumber\":\"1A\"}]}}]}}}";

    @Test
    public void eachFlightListsThePassengersWithTheirSeatAndCard() {
        AncillaryResponseModel response = new Gson().fromJson(ANCILLARIES, AncillaryResponseModel.class);

        SeatMap seatMap = new SeatMapMapper().toSeatMap(response);

        // The JSON has no inbound connection, and the mapped inbound is null.
        assertNull(seatMap.getInbound());
        SeatMap.Flight flight = seatMap.getOutbound().getFlights().get(0);
        assertEquals("F1", flight.getId());
        // assertEquals on the lists relies on equals in Traveller and Engagement. Traveller 1 gets
        // no seat and an Engagement built from the card number and the program code. Traveller 2
        // gets 12B and no card.
        assertEquals(Arrays.asList(
                new SeatMap.Traveller("1", "ADT", "KARIN", "BERG", null, false, new SeatMap.Engagement("EBA123456789", "SK")),
                new SeatMap.Traveller("2", "CHD", "OLLE", "BERG", "12B", false, null)),
                flight.getTravellers());
    }

    @Test
    public void aMissingBoundGivesAnEmptyPage() {
        // A null bound still yields an object, with a null connection id and an empty details
        // list.
        SeatMapBound bound = new SeatMapMapper().toSeatMapBound(null);

        assertNull(bound.getConnectionId());
        assertTrue(bound.getDetails().isEmpty());
    }
}
