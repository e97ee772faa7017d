/*
 * Implements ReserveService over HTTP with a Retrofit client generated from the nested
 * RetrofitReserveApi interface. Gson converts request and response bodies to and from JSON, and
 * the RxJava 2 call adapter lets each endpoint return an Observable or Completable directly. Every
 * method forwards to the API method of the same name. Only paySecure first builds a request object
 * from its two string arguments.
 */
package se.ralnoro.android.data;


import okhttp3.OkHttpClient;

import se.ralnoro.android.models.D360CreditCardModel;
import se.ralnoro.android.models.ancillaries.AncillaryRequestModel;
import se.ralnoro.android.models.ancillaries.AncillaryResponseModel;
import se.ralnoro.android.models.ancillaries.AncillarySeatResponseModel;
import se.ralnoro.android.models.ancillaries.SeatMapRequest;
import se.ralnoro.android.models.booking.D360ConfirmationResponseModel;
import se.ralnoro.android.models.booking.InitiatePassengersRequestModel;
import se.ralnoro.android.models.booking.InitiatePassengersResponseModel;
import se.ralnoro.android.models.booking.PaySecureRequestModel;

public class RetrofitReserveService implements ReserveService {

    private RetrofitReserveApi api;

    /**
     * Package-private, so only code in se.ralnoro.android.data can create it. api is assigned once
     * here and never reassigned.
     */
    RetrofitReserveService(OkHttpClient client) {
        // The base URL ends with "/" and the endpoint paths have no leading slash, so Retrofit
        // resolves "bookingDetails" to ".../reserve/bookingDetails". A path starting with "/"
        // would drop the "/reserve/" segment.
        api = new retrofit2.Retrofit.Builder()
                .client(client)
                .baseUrl("https://mgw.carrier.example/reserve/")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .build()
                .create(RetrofitReserveApi.class);
    }

    @Override
    public io.reactivex.Observable<D360ConfirmationResponseModel> getBookingDetails(String offerId) {
        return api.getBookingDetails(offerId);
    }

    @Override
    public io.reactivex.Observable<D360ConfirmationResponseModel> paySecure(String postData, String psp) {
        // The two strings become one PaySecureRequestModel, which Gson serialises as the POST
        // body.
        PaySecureRequestModel request = new PaySecureRequestModel(postData, psp);
        return api.paySecure(request);
    }

    @Override
    public io.reactivex.Observable<InitiatePassengersResponseModel> initiatePassengers(
            InitiatePassengersRequestModel initiatePassengersRequest) {
        return api.initiatePassengers(initiatePassengersRequest);
    }

    @Override
    public io.reactivex.Observable<D360CreditCardModel> getCreditCardConfiguration(String cardId, String currencyCode) {
        // currencyCode goes out under the query name "currency", not "currencyCode".
        return api.getCreditCardConfiguration(cardId, currencyCode);
    }

    @Override
    public io.reactivex.Observable<AncillaryResponseModel> getAncillaries(String offerId) {
        return api.getAncillaries(offerId);
    }

    @Override
    public io.reactivex.Observable<AncillarySeatResponseModel> getSeatLayout(SeatMapRequest seatMapRequest) {
        return api.getSeatLayout(seatMapRequest);
    }

    @Override
    public io.reactivex.Completable addBag(AncillaryRequestModel ancillaryRequest) {
        return api.addBag(ancillaryRequest);
    }

    @Override
    public io.reactivex.Completable addLounge(AncillaryRequestModel ancillaryRequest) {
        return api.addLounge(ancillaryRequest);
    }

    @Override
    public io.reactivex.Completable addMeal(AncillaryRequestModel ancillaryRequest) {
        return api.addMeal(ancillaryRequest);
    }

    @Override
    public io.reactivex.Completable addSeat(AncillaryRequestModel ancillaryRequest) {
        return api.addSeat(ancillaryRequest);
    }

    /**
     * Retrofit generates the implementation of this interface when create() runs in the
     * constructor. The annotations set each method's HTTP verb, relative path, query names and
     * body.
     */
    interface RetrofitReserveApi {

        /**
         * Sent as a GET, with the id appended as a query, for example bookingDetails?offerId=X.
         */
        @retrofit2.http.GET("bookingDetails")
        io.reactivex.Observable<D360ConfirmationResponseModel> getBookingDetails(
                @retrofit2.http.Query("offerId") String offerId
        );

        @retrofit2.http.GET("payment/cardConfiguration")
        io.reactivex.Observable<D360CreditCardModel> getCreditCardConfiguration(@retrofit2.http.Query("cardId") String cardId, @retrofit2.http.Query("currency") String currencyCode);

        /**
         * This path carries a "v2/" prefix, unlike the "ancillaries/..." POST paths below.
         */
        @retrofit2.http.GET("v2/ancillaries")
        io.reactivex.Observable<AncillaryResponseModel> getAncillaries(
                @retrofit2.http.Query("offerId") String offerId
        );

        /**
         * The whole request object is the JSON body, so its field names decide the payload keys.
         */
        @retrofit2.http.POST("payment/paySecure")
        io.reactivex.Observable<D360ConfirmationResponseModel> paySecure(@retrofit2.http.Body PaySecureRequestModel requestBody);

        @retrofit2.http.POST("v2/initiatePassengers")
        io.reactivex.Observable<InitiatePassengersResponseModel> initiatePassengers(
                @retrofit2.http.Body InitiatePassengersRequestModel initiatePassengersRequest
        );

        /**
         * The seat layout is fetched with a POST and a SeatMapRequest body, whereas getAncillaries
         * uses a GET with a query.
         */
        @retrofit2.http.POST("ancillaries/seatLayout")
        io.reactivex.Observable<AncillarySeatResponseModel> getSeatLayout(@retrofit2.http.Body SeatMapRequest seatMapRequest);

        /**
         * The four add endpoints share AncillaryRequestModel and return Completable rather than Observable,
         * so no response model type is declared for them.
         */
        @retrofit2.http.POST("ancillaries/bag")
        io.reactivex.Completable addBag(@retrofit2.http.Body AncillaryRequestModel ancillaryRequest);

        @retrofit2.http.POST("ancillaries/lounge")
        io.reactivex.Completable addLounge(@retrofit2.http.Body AncillaryRequestModel ancillaryRequest);

        @retrofit2.http.POST("ancillaries/meal")
        io.reactivex.Completable addMeal(@retrofit2.http.Body AncillaryRequestModel ancillaryRequest);

        @retrofit2.http.POST("ancillaries/seat")
        io.reactivex.Completable addSeat(@retrofit2.http.Body AncillaryRequestModel ancillaryRequest);
    }

}
