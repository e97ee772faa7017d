/*
 * Searches availability by turning GetAvailableBookingsRequestModel into GET query parameters,
 * then parses the whole response JSON into D360AvailabilityModel. onError carries an optional
 * error model and a timeout flag. An error response passes errorModel's result with false, a parse
 * failure passes null with false, and an IOException passes null with true.
 */
package se.ralnoro.android.net.requests.booking;

import android.text.TextUtils;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.booking.D360AvailabilityModel;
import se.ralnoro.android.models.booking.GetAvailableBookingsRequestModel;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.network.HttpRequestTask;

public class AvailabilityTask extends HttpRequestTask {

    /**
     * These values are the literal query keys sent with the request, so changing one changes what
     * the request asks for. Only the constructor reads them.
     */
    private String originCodeParam = "originCode";
    private String destinationCodeParam = "destinationCode";
    private String startDateParam = "startDate";
    private String endDateParam = "endDate";
    private String adultsParam = "adults";
    private String childrenParam = "children";
    private String infantsParam = "infants";
    private String youthParam = "youth";
    private String currencyParam = "currency";

    private AvailabilityListener listener;

    /**
     * The parameter named request hides the inherited request field. That is why the builder is
     * stored through this.request while the getters read the model.
     */
    public AvailabilityTask(GetAvailableBookingsRequestModel request, AvailabilityListener listener) {
        this.listener = listener;
        this.request = new RequestBuilder("https://api.airline.example/reserve/availability")
                .setMethod("GET")
                .addParam(originCodeParam, request.getOriginCode())
                .addParam(destinationCodeParam, request.getDestinationCode())
                .addParam(startDateParam, request.getStartDate())
                .addParam(adultsParam, Integer.toString(request.getAdults()))
                .addParam(childrenParam, Integer.toString(request.getChildren()))
                .addParam(infantsParam, Integer.toString(request.getInfants()))
                .addParam(youthParam, Integer.toString(request.getYouth()))
                .addParam(currencyParam, request.getCurrency());
        // TextUtils.isEmpty treats null and "" alike, so either value leaves the endDate key out
        // entirely. startDate and currency, by contrast, are passed to addParam whatever their
        // value.
        if (!TextUtils.isEmpty(request.getEndDate())) {
            this.request.addParam(endDateParam, request.getEndDate());
        }
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpRequestTask.HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                try {
                    D360AvailabilityModel responseObject = gson.fromJson(responseModel.getResponseJson(), D360AvailabilityModel.class);
                    listener.onAvailabilityReceived(responseObject);
                } catch (Exception e) {
                    listener.onError(null, false);
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {
                // A body that does not map to the error model is passed on as no details.
                NetworkErrorModel networkErrorModel = errorModel(responseModel);
                listener.onError(networkErrorModel, false);
            }

            @Override
            public void onFailure(IOException e) {
                listener.onError(null, true);
            }
        });
    }

    public interface AvailabilityListener {

        void onError(NetworkErrorModel networkErrorModel, boolean timeout);

        void onAvailabilityReceived(D360AvailabilityModel availability);

    }

}
