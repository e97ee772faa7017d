/*
 * Loads an inspection report for a flight, airport and date, and parses it with its own Gson
 * instance that has a deserializer registered for question entries. The constructor builds both
 * the request and that Gson, and load then attaches a callback that reports the model or an error.
 * onError carries an optional NetworkErrorModel and a flag, so the listener can tell an error
 * response, a parse or listener failure and an IOException apart.
 */
package se.ralnoro.android.inspectionform;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.inspectionform.InspectionFormModel;
import se.ralnoro.android.models.inspectionform.InspectionFormQuestionDeserializer;
import se.ralnoro.android.models.inspectionform.InspectionFormQuestionModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class InspectionFormRequest extends HttpRequestTask {

    public interface InspectionFormListener {

        void onLoaded(InspectionFormModel inspectionFormModel);

        /**
         * exception is true only for an IOException; error is null then and for exceptions caught
         * in onSuccess, and comes from errorModel for an error response.
         */
        void onError(NetworkErrorModel error, boolean exception);
    }

    private InspectionFormListener listener;

    /**
     * Set once per instance by buildQuestionGson and kept apart from the inherited gson.
     */
    private Gson questionGson;

    public InspectionFormRequest(InspectionFormModel model, InspectionFormListener listener) {
        this.listener = listener;
        // Flight, airport code and flight date are taken from the passed model as query parameters
        // of a GET.
        request = new RequestBuilder("https://api.example/mgw/inspectionform/getReport").setMethod("GET").addParam("flight", model.getFlight())
                .addParam("airportCode", model.getAirportCode())
                .addParam("flightDate", model.getFlightDate());

        // Runs in the constructor so that questionGson is set before load() can use it.
        buildQuestionGson();
    }

    // Builds a Gson instance that can deserialize inspection form questions
    private void buildQuestionGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Only InspectionFormQuestionModel goes through the custom deserializer; every other type
        // keeps Gson's default mapping.
        gsonBuilder.registerTypeAdapter(InspectionFormQuestionModel.class, new InspectionFormQuestionDeserializer());
        questionGson = gsonBuilder.create();
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                try {
                    // questionGson routes InspectionFormQuestionModel entries through
                    // InspectionFormQuestionDeserializer.
                    InspectionFormModel model = questionGson.fromJson(responseModel.getResponseData(), InspectionFormModel.class);
                    listener.onLoaded(model);
                } catch (Exception e) {
                    // Catches both parse errors and exceptions thrown by onLoaded, reporting them
                    // with the same false flag as an error response but with no error model.
                    listener.onError(null, false);
                }
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                // Error bodies use the default gson, not questionGson.
                NetworkErrorModel error = errorModel(responseModel);
                listener.onError(error, false);
            }

            @Override
            public void onException(IOException e) {
                // The only path that passes true, and no error model is built because there is no
                // response.
                listener.onError(null, true);
            }
        });
    }
}
