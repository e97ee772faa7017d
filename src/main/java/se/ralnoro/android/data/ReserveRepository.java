/*
 * Forwards booking, payment, passenger, card-configuration and ancillary calls to the
 * ReserveService passed to the constructor. Each method returns the service's Observable or
 * Completable unchanged, except getSeatLayout, which maps each raw seat response into a SeatLayout
 * through a SeatLayoutMapper held by the repository. The only state is the service and the mapper,
 * and both are set when the object is built.
 */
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

public class ReserveRepository {

    private ReserveService service;
    /**
     * One mapper per repository, shared by every getSeatLayout stream that this instance returns.
     */
    private SeatLayoutMapper transformer = new SeatLayoutMapper();

    /**
     * Package-private, so code outside se.ralnoro.android.data can't build it with its own
     * service.
     */
    ReserveRepository(ReserveService service) {
        this.service = service;
    }

    public io.reactivex.Observable<D360ConfirmationResponseModel> getBookingDetails(String offerId) {
        return service.getBookingDetails(offerId);
    }

    public io.reactivex.Observable<D360ConfirmationResponseModel> paySecure(String postData, String psp) {
        return service.paySecure(postData, psp);
    }

    public io.reactivex.Observable<InitiatePassengersResponseModel> initiatePassengers(
            InitiatePassengersRequestModel initiatePassengersRequest) {
        return service.initiatePassengers(initiatePassengersRequest);
    }

    public io.reactivex.Observable<D360CreditCardModel> getCreditCardConfiguration(String cardId, String currencyCode) {
        return service.getCreditCardConfiguration(cardId, currencyCode);
    }

    public io.reactivex.Observable<AncillaryResponseModel> getAncillaries(String offerId) {
        return service.getAncillaries(offerId);
    }

    public io.reactivex.Observable<SeatLayout> getSeatLayout(SeatMapRequest seatMapRequest) {
        // The mapping runs once per emitted response. Because RxJava's map catches exceptions from
        // its function, a failure in the mapper reaches subscribers as onError rather than being
        // thrown to the caller.
        return service.getSeatLayout(seatMapRequest).map(this::toSeatLayout);
    }

    public io.reactivex.Completable addBag(AncillaryRequestModel ancillaryRequest) {
        return service.addBag(ancillaryRequest);
    }

    public io.reactivex.Completable addLounge(AncillaryRequestModel ancillaryRequest) {
        return service.addLounge(ancillaryRequest);
    }

    public io.reactivex.Completable addMeal(AncillaryRequestModel ancillaryRequest) {
        return service.addMeal(ancillaryRequest);
    }

    public io.reactivex.Completable addSeat(AncillaryRequestModel ancillaryRequest) {
        return service.addSeat(ancillaryRequest);
    }

    /**
     * Declared to throw Exception so that it fits RxJava's Function signature and can be passed to
     * map as this::toSeatLayout.
     */
    private SeatLayout toSeatLayout(AncillarySeatResponseModel ancillarySeatResponseModel)
            throws Exception {
        return transformer.toSeatLayout(ancillarySeatResponseModel);
    }

}
