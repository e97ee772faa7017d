package se.ralnoro.android.data;

import se.ralnoro.android.models.D360CreditCardModel;
import se.ralnoro.android.models.ancillaries.AncillaryRequestModel;
import se.ralnoro.android.models.ancillaries.AncillaryResponseModel;
import se.ralnoro.android.models.ancillaries.AncillarySeatResponseModel;
import se.ralnoro.android.models.ancillaries.SeatMapRequest;
import se.ralnoro.android.models.booking.D360ConfirmationResponseModel;
import se.ralnoro.android.models.booking.InitiatePassengersRequestModel;
import se.ralnoro.android.models.booking.InitiatePassengersResponseModel;

/**
 * ReserveRepository depends on this interface rather than on RetrofitReserveService, so any
 * implementation can be passed to its constructor.
 */
public interface ReserveService {

    b.a.o<D360ConfirmationResponseModel> getBookingDetails(
            String offerId
    );

    /**
     * Takes plain strings; building the request body is left to the implementation.
     */
    b.a.o<D360ConfirmationResponseModel> paySecure(String postData, String psp);

    b.a.o<InitiatePassengersResponseModel> initiatePassengers(
            InitiatePassengersRequestModel initiatePassengersRequest
    );

    b.a.o<D360CreditCardModel> getCreditCardConfiguration(String cardId, String currencyCode);

    b.a.o<AncillaryResponseModel> getAncillaries(
            String offerId
    );

    b.a.o<AncillarySeatResponseModel> getSeatLayout(SeatMapRequest seatMapRequest);

    /**
     * All four add methods take the same request type and return b.a.b_2, not b.a.o.
     */
    b.a.b_2 addBag(
            AncillaryRequestModel ancillaryRequest
    );

    b.a.b_2 addLounge(
            AncillaryRequestModel ancillaryRequest
    );

    b.a.b_2 addMeal(
            AncillaryRequestModel ancillaryRequest
    );

    b.a.b_2 addSeat(
            AncillaryRequestModel ancillaryRequest
    );

}
