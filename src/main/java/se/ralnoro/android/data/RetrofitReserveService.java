package se.ralnoro.android.data;

import e.c.t;

import okhttp3.x;

import se.ralnoro.android.models.D360CreditCardModel;
import se.ralnoro.android.models.ancillaries.AncillaryRequestModel;
import se.ralnoro.android.models.ancillaries.AncillaryResponseModel;
import se.ralnoro.android.models.ancillaries.AncillarySeatResponseModel;
import se.ralnoro.android.models.ancillaries.SeatMapRequest;
import se.ralnoro.android.models.booking.D360ConfirmationResponseModel;
import se.ralnoro.android.models.booking.InitiatePassengersRequestModel;
import se.ralnoro.android.models.booking.InitiatePassengersResponseModel;
import se.ralnoro.android.models.booking.PaySecureRequestModel;

/**
 * Each call is forwarded unchanged to RetrofitReserveApi; only paySecure builds its own request
 * body.
 */
public class RetrofitReserveService implements ReserveService {

    private RetrofitReserveApi api;

    /**
     * Package-private, so only code in se.ralnoro.android.data can create it. api is assigned once
     * here and never reassigned.
     */
    RetrofitReserveService(x client) {
        api = new e.n.a_2()
                .a(client)
                .a("https://mgw.carrier.example/reserve/")
                .a(e.b.a.a_2.a())
                .a(e.a.a.h.a())
                .a()
                .a(RetrofitReserveApi.class);
    }

    @Override
    public b.a.o<D360ConfirmationResponseModel> getBookingDetails(String offerId) {
        return api.getBookingDetails(offerId);
    }

    @Override
    public b.a.o<D360ConfirmationResponseModel> paySecure(String postData, String psp) {
        // Callers pass raw strings and never build PaySecureRequestModel themselves; this wrapping
        // is the only place it is created.
        PaySecureRequestModel request = new PaySecureRequestModel(postData, psp);
        return api.paySecure(request);
    }

    @Override
    public b.a.o<InitiatePassengersResponseModel> initiatePassengers(
            InitiatePassengersRequestModel initiatePassengersRequest) {
        return api.initiatePassengers(initiatePassengersRequest);
    }

    @Override
    public b.a.o<D360CreditCardModel> getCreditCardConfiguration(String cardId, String currencyCode) {
        return api.getCreditCardConfiguration(cardId, currencyCode);
    }

    @Override
    public b.a.o<AncillaryResponseModel> getAncillaries(String offerId) {
        return api.getAncillaries(offerId);
    }

    @Override
    public b.a.o<AncillarySeatResponseModel> getSeatLayout(SeatMapRequest seatMapRequest) {
        return api.getSeatLayout(seatMapRequest);
    }

    @Override
    public b.a.b_2 addBag(AncillaryRequestModel ancillaryRequest) {
        return api.addBag(ancillaryRequest);
    }

    @Override
    public b.a.b_2 addLounge(AncillaryRequestModel ancillaryRequest) {
        return api.addLounge(ancillaryRequest);
    }

    @Override
    public b.a.b_2 addMeal(AncillaryRequestModel ancillaryRequest) {
        return api.addMeal(ancillaryRequest);
    }

    @Override
    public b.a.b_2 addSeat(AncillaryRequestModel ancillaryRequest) {
        return api.addSeat(ancillaryRequest);
    }

    /**
     * The annotation strings are separate from the Java parameter names (currencyCode is tagged
     * "currency"), so renaming a parameter leaves the annotation untouched, while changing an
     * annotation string changes the request.
     */
    interface RetrofitReserveApi {

        @e.c.f(a = "bookingDetails")
        b.a.o<D360ConfirmationResponseModel> getBookingDetails(
                @t(a = "offerId") String offerId
        );

        @e.c.f(a = "payment/cardConfiguration")
        b.a.o<D360CreditCardModel> getCreditCardConfiguration(@t(a = "cardId") String cardId, @t(a = "currency") String currencyCode);

        /**
         * Only this path and initiatePassengers carry the "v2/" prefix; seatLayout and the four
         * add endpoints do not, so the prefix varies from endpoint to endpoint.
         */
        @e.c.f(a = "v2/ancillaries")
        b.a.o<AncillaryResponseModel> getAncillaries(
                @t(a = "offerId") String offerId
        );

        @e.c.o(a = "payment/paySecure")
        b.a.o<D360ConfirmationResponseModel> paySecure(@e.c.a_2 PaySecureRequestModel requestBody);

        @e.c.o(a = "v2/initiatePassengers")
        b.a.o<InitiatePassengersResponseModel> initiatePassengers(
                @e.c.a_2 InitiatePassengersRequestModel initiatePassengersRequest
        );

        @e.c.o(a = "ancillaries/seatLayout")
        b.a.o<AncillarySeatResponseModel> getSeatLayout(@e.c.a_2 SeatMapRequest seatMapRequest);

        /**
         * The four add endpoints share AncillaryRequestModel and return b.a.b_2 rather than b.a.o,
         * so no response model type is declared for them.
         */
        @e.c.o(a = "ancillaries/bag")
        b.a.b_2 addBag(@e.c.a_2 AncillaryRequestModel ancillaryRequest);

        @e.c.o(a = "ancillaries/lounge")
        b.a.b_2 addLounge(@e.c.a_2 AncillaryRequestModel ancillaryRequest);

        @e.c.o(a = "ancillaries/meal")
        b.a.b_2 addMeal(@e.c.a_2 AncillaryRequestModel ancillaryRequest);

        @e.c.o(a = "ancillaries/seat")
        b.a.b_2 addSeat(@e.c.a_2 AncillaryRequestModel ancillaryRequest);
    }

}
