package se.ralnoro.android.data;

import se.ralnoro.android.models.D360CreditCardModel;
import se.ralnoro.android.models.ancillaries.AncillaryRequestModel;
import se.ralnoro.android.models.ancillaries.AncillaryResponseModel;
import se.ralnoro.android.models.ancillaries.AncillarySeatResponseModel;
import se.ralnoro.android.models.ancillaries.SeatMapRequest;
import se.ralnoro.android.models.booking.D360ConfirmationResponseModel;
import se.ralnoro.android.models.booking.InitiatePassengersRequestModel;
import se.ralnoro.android.models.booking.InitiatePassengersResponseModel;
import se.ralnoro.android.models.seat.SeatLayout;
import se.ralnoro.android.transformer.SeatLayoutMapper;

/**
 * Passes every call straight through to the service except getSeatLayout, whose response is
 * converted to SeatLayout here.
 */
public class ReserveRepository {

    private ReserveService service;
    /**
     * Created with the repository and used only by toSeatLayout.
     */
    private SeatLayoutMapper transformer = new SeatLayoutMapper();

    ReserveRepository(ReserveService service) {
        this.service = service;
    }

    public b.a.o<D360ConfirmationResponseModel> getBookingDetails(String offerId) {
        return service.getBookingDetails(offerId);
    }

    public b.a.o<D360ConfirmationResponseModel> paySecure(String postData, String psp) {
        return service.paySecure(postData, psp);
    }

    public b.a.o<InitiatePassengersResponseModel> initiatePassengers(
            InitiatePassengersRequestModel initiatePassengersRequest) {
        return service.initiatePassengers(initiatePassengersRequest);
    }

    public b.a.o<D360CreditCardModel> getCreditCardConfiguration(String cardId, String currencyCode) {
        return service.getCreditCardConfiguration(cardId, currencyCode);
    }

    public b.a.o<AncillaryResponseModel> getAncillaries(String offerId) {
        return service.getAncillaries(offerId);
    }

    /**
     * The only method whose result type differs from the service's: the AncillarySeatResponseModel
     * is mapped with toSeatLayout, so callers receive SeatLayout.
     */
    public b.a.o<SeatLayout> getSeatLayout(SeatMapRequest seatMapRequest) {
        return service.getSeatLayout(seatMapRequest).a(this::toSeatLayout);
    }

    public b.a.b_2 addBag(AncillaryRequestModel ancillaryRequest) {
        return service.addBag(ancillaryRequest);
    }

    public b.a.b_2 addLounge(AncillaryRequestModel ancillaryRequest) {
        return service.addLounge(ancillaryRequest);
    }

    public b.a.b_2 addMeal(AncillaryRequestModel ancillaryRequest) {
        return service.addMeal(ancillaryRequest);
    }

    public b.a.b_2 addSeat(AncillaryRequestModel ancillaryRequest) {
        return service.addSeat(ancillaryRequest);
    }

    /**
     * Any exception the mapper throws propagates from here; the declared throws Exception lets the
     * mapper raise checked exceptions.
     */
    private SeatLayout toSeatLayout(AncillarySeatResponseModel ancillarySeatResponseModel)
            throws Exception {
        return transformer.toSeatLayout(ancillarySeatResponseModel);
    }

}
