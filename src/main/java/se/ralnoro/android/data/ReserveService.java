/*
 * Declares the reserve operations as RxJava 2 streams. The read and submit calls emit a response
 * model through an Observable, while the four ancillary add calls only signal success or error
 * through a Completable. getSeatLayout returns the raw AncillarySeatResponseModel, and
 * ReserveRepository converts it. RetrofitReserveService implements this interface over HTTP.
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

public interface ReserveService {

    /**
     * The offerId identifies the offer whose booking details are fetched. getAncillaries is keyed
     * by the same id.
     */
    io.reactivex.Observable<D360ConfirmationResponseModel> getBookingDetails(
            String offerId
    );

    /**
     * postData and psp are passed as two separate strings, and the Retrofit implementation packs
     * them into one request body.
     */
    io.reactivex.Observable<D360ConfirmationResponseModel> paySecure(String postData, String psp);

    io.reactivex.Observable<InitiatePassengersResponseModel> initiatePassengers(
            InitiatePassengersRequestModel initiatePassengersRequest
    );

    /**
     * Takes a card id and a currency code, and returns the card configuration model.
     */
    io.reactivex.Observable<D360CreditCardModel> getCreditCardConfiguration(String cardId, String currencyCode);

    io.reactivex.Observable<AncillaryResponseModel> getAncillaries(
            String offerId
    );

    /**
     * Emits the service's seat model without converting it. Callers that need a SeatLayout go
     * through ReserveRepository.getSeatLayout.
     */
    io.reactivex.Observable<AncillarySeatResponseModel> getSeatLayout(SeatMapRequest seatMapRequest);

    /**
     * All four add methods take the same request type and return Completable, not Observable.
     */
    io.reactivex.Completable addBag(
            AncillaryRequestModel ancillaryRequest
    );

    io.reactivex.Completable addLounge(
            AncillaryRequestModel ancillaryRequest
    );

    io.reactivex.Completable addMeal(
            AncillaryRequestModel ancillaryRequest
    );

    io.reactivex.Completable addSeat(
            AncillaryRequestModel ancillaryRequest
    );

}
