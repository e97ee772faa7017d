/*
 * Converts between ancillary API models and seat-map objects, in both directions. toSeatMap walks
 * the outbound bound and the optional inbound bound, and turns each flight into a SeatMap.Flight
 * whose travellers carry the seats already assigned on that flight. The other public methods build
 * outgoing payloads: passenger requests from traveller view models, a seat map request for one
 * flight, and a product request from a passenger's selected seat. The class holds no fields, so
 * calls share no state and can happen in any order.
 */
package se.ralnoro.android.transformer;

import androidx.databinding.ObservableField;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.threeten.bp.LocalDateTime;

import se.ralnoro.android.models.ancillaries.AncillaryBound;
import se.ralnoro.android.models.ancillaries.AncillaryFlight;
import se.ralnoro.android.models.ancillaries.AncillaryPassenger;
import se.ralnoro.android.models.ancillaries.AncillaryProduct;
import se.ralnoro.android.models.ancillaries.AncillaryProductRequestModel;
import se.ralnoro.android.models.ancillaries.AncillaryResponseModel;
import se.ralnoro.android.models.ancillaries.Engagement;
import se.ralnoro.android.models.ancillaries.SeatMapPassengerRequest;
import se.ralnoro.android.models.ancillaries.SeatMapRequest;
import se.ralnoro.android.models.ancillaries.SeatProduct;
import se.ralnoro.android.models.ancillaries.SeatSelectedProduct;
import se.ralnoro.android.models.booking.InitiatePassengersFrequentFlyerProgramModel;
import se.ralnoro.android.models.booking.FrequentFlyerProgramViewModel;
import se.ralnoro.android.models.booking.TravelerDetailsViewModel;
import se.ralnoro.android.models.seat.SeatLayout;

/**
 * Map the {@link AncillaryResponseModel} to {@link SeatMap}.
 */
public final class SeatMapMapper {

    public final SeatMap toSeatMap(final AncillaryResponseModel responseModel) {
        Intrinsics.checkParameterIsNotNull(responseModel, "responseModel");
        // The same passenger list feeds every flight of both bounds. Each flight builds its own
        // travellers from it.
        SeatMap.Bound outbound = toBound(responseModel.getConnections().getOutbound(), responseModel.getPassengers());
        SeatMap.Bound inbound = null;
        // A one-way response has no inbound bound, so the resulting SeatMap holds a null inbound.
        if (responseModel.getConnections().getInbound() != null ) {
            inbound = toBound(responseModel.getConnections().getInbound(), responseModel.getPassengers());
        }
        return new SeatMap(outbound, inbound);
    }

    private SeatMap.Traveller toTraveller(final AncillaryPassenger passenger) {
        SeatMap.Engagement engagement = null;
        // An engagement needs both the program and its code. A program with a number but no code
        // leaves the traveller without one.
        if (passenger.getFrequentFlyerProgram() != null &&
                passenger.getFrequentFlyerProgram().getCode() != null) {
            engagement = toEngagement(passenger.getFrequentFlyerProgram());
        }
        // The null argument is the selected seat. toFlight fills it in afterwards from the
        // flight's assigned seats.
        return new SeatMap.Traveller(
                passenger.getId(),
                passenger.getType(),
                passenger.getFirstName(),
                passenger.getLastName(),
                null,
                passenger.getHasInfant(),
                engagement
        );
    }

    private SeatMap.Engagement toEngagement(final InitiatePassengersFrequentFlyerProgramModel frequentFlyerProgram) {
        return new SeatMap.Engagement(
                frequentFlyerProgram.getNumber(),
                frequentFlyerProgram.getCode()
        );
    }

    public final ArrayList<SeatMapPassengerRequest> toPassengerRequests(List<? extends TravelerDetailsViewModel> passengers) {
        Intrinsics.checkParameterIsNotNull(passengers, "passenger");
        // The result keeps the input's order and size, one request per view model.
        // collectionSizeOrDefault only sizes the buffer up front.
        Collection<SeatMapPassengerRequest> collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(passengers, 10));
        for (TravelerDetailsViewModel item : passengers) {
            collection.add(toPassengerRequest(item));
        }
        return new ArrayList<>(collection);
    }

    private SeatMapPassengerRequest toPassengerRequest(final TravelerDetailsViewModel passenger) {
        Engagement engagement = null;
        ObservableField<FrequentFlyerProgramViewModel> fqtv = passenger.getFqtv();
        // The nested conditionals reduce to one test: the observable holds a program and that
        // program's number is non-null. Unlike toTraveller, the code here may be null, and a null
        // prefix or code is passed on as is.
        if (fqtv.get() != null ? (fqtv.get() != null ? fqtv.get().getNumber() : null) != null : false) {
            engagement = new Engagement(
                    (fqtv.get() != null ? fqtv.get().getPrefix() : null),
                    (fqtv.get() != null ? fqtv.get().getNumber() : null),
                    (fqtv.get() != null ? fqtv.get().getCode() : null)
            );
        }
        String id = passenger.getId();
        // The id and type must be non-null, or this check throws. The last name read from the
        // observable may still be null.
        Intrinsics.checkExpressionValueIsNotNull(id, "passenger.id");
        String type = passenger.getType();
        Intrinsics.checkExpressionValueIsNotNull(type, "passenger.type");
        String lastName = passenger.getLastName().get();
        Boolean hasInfant = passenger.getHasInfant();
        return new SeatMapPassengerRequest(
                id,
                type,
                lastName,
                hasInfant,
                engagement
        );
    }

    private SeatMap.Bound toBound(final AncillaryBound ancillaryBound, final List<AncillaryPassenger> passengers) {
        ArrayList<SeatMap.Flight> flights = new ArrayList<>();
        for (AncillaryFlight ancillaryFlight: ancillaryBound.getFlights()) {
            flights.add(toFlight(ancillaryFlight, passengers));
        }
        return new SeatMap.Bound(ancillaryBound.getId(), flights);
    }

    private SeatMap.Flight toFlight(final AncillaryFlight ancillaryFlight, final List<AncillaryPassenger> passengers) {
        // Each flight gets a new map and new Traveller objects, so setting a seat on one flight
        // never changes another flight's travellers. LinkedHashMap keeps the passenger order. A
        // duplicate id replaces the earlier traveller but keeps the first position.
        Map<String, SeatMap.Traveller> travellers = new LinkedHashMap<>();
        for (AncillaryPassenger passenger: passengers) {
            travellers.put(passenger.getId(), toTraveller(passenger));
        }
        List<SeatProduct> assignedSeats = null;
        if (ancillaryFlight.getSeat() != null) {
            assignedSeats = ancillaryFlight.getSeat().getAssigned();
        }
        if (assignedSeats != null) {
            for (SeatProduct seat: assignedSeats) {
                // Seats whose passenger id matches no traveller are skipped. If two seats name the
                // same passenger, the later one wins.
                if (travellers.containsKey(seat.getPassengerId())) {
                    SeatMap.Traveller traveller = travellers.get(seat.getPassengerId());
                    if (traveller != null) {
                        traveller.setSelectedSeat(seat.getSeatNumber());
                    }
                }
            }
        }
        List<AncillaryProduct> availableSeats = null;
        if (ancillaryFlight.getSeat() != null) {
            availableSeats = ancillaryFlight.getSeat().getAvailable();
        }
        // Each time string must be ISO local date-time text without an offset. Any other format
        // makes LocalDateTime.parse throw, which aborts the whole toSeatMap call.
        return new SeatMap.Flight(
                ancillaryFlight.getId(),
                ancillaryFlight.getOriginCode(),
                ancillaryFlight.getOriginCode(),
                LocalDateTime.parse(ancillaryFlight.getDepartureTimeLocal()),
                LocalDateTime.parse(ancillaryFlight.getDepartureTimeUtc()),
                ancillaryFlight.getDestinationCode(),
                ancillaryFlight.getDestinationCode(),
                LocalDateTime.parse(ancillaryFlight.getArrivalTimeLocal()),
                LocalDateTime.parse(ancillaryFlight.getArrivalTimeUtc()),
                !(availableSeats == null ? CollectionsKt.emptyList() : availableSeats).isEmpty(),
                CollectionsKt.toList(travellers.values())
        );
    }

    public final SeatMapRequest toSeatMapRequest(String offerId, SeatMap.Flight flight, List<SeatMapPassengerRequest> passenger) {
        Intrinsics.checkParameterIsNotNull(offerId, "offerId");
        Intrinsics.checkParameterIsNotNull(flight, "flight");
        Intrinsics.checkParameterIsNotNull(passenger, "passenger");
        // Only the flight's id is taken from the flight. The passenger list is passed through
        // unchanged.
        return new SeatMapRequest(offerId, flight.getId(), passenger);
    }

    /**
     * A null bound, or one with null flights, still yields a SeatMapBound with an empty detail
     * list. For a null bound the id is null as well. Otherwise each flight is wrapped in a
     * SeatMapDetail in its original order.
     */
    public final SeatMapBound toSeatMapBound(SeatMap.Bound bound) {
        List<SeatMapDetail> listDetails = null;
        List<SeatMap.Flight> flights;
        if(bound != null && (flights = bound.getFlights()) != null) {
            Collection<SeatMapDetail> collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(flights, 10));
            for (SeatMap.Flight flight : flights) {
                collection.add(new SeatMapDetail(flight));
            }
            listDetails = CollectionsKt.toList(collection);
        }
        return new SeatMapBound(bound != null ? bound.getId() : null,
                listDetails != null ? new ArrayList(listDetails) : new ArrayList());
    }

    public final AncillaryProductRequestModel toProductRequest(SeatSelectedProduct passenger) {
        Intrinsics.checkParameterIsNotNull(passenger, "passenger");
        // A straight field copy. When the product comes from toSeatSelectedProduct, the connection
        // id is null.
        return new AncillaryProductRequestModel(
                passenger.getConnectionId(),
                passenger.getFlightId(),
                passenger.getPassengerId(),
                passenger.getProductCode(),
                passenger.getSeatNumber()
        );
    }

    public final SeatSelectedProduct toSeatSelectedProduct(SeatLayout.Passenger passenger, String flightId) {
        Intrinsics.checkParameterIsNotNull(passenger, "passenger");
        Intrinsics.checkParameterIsNotNull(flightId, "flightId");
        // The connection id is always null here. The product code and seat number are null when
        // the passenger has no selected seat, and the price is copied from the passenger either
        // way.
        return new SeatSelectedProduct(
                null,
                flightId,
                passenger.getId(),
                passenger.getSeatSelected() != null ? passenger.getSeatSelected().getProductCode() : null,
                passenger.getSeatSelected() != null ? passenger.getSeatSelected().getNumber() : null,
                passenger.getPrice()
        );
    }
}
