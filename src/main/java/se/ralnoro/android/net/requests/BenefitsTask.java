/*
 * Loads the tier level benefits with a GET and hands them to BenefitsListener as an
 * EuroBonusBenefitsResultModel. load gives addDefaultHeaders a callback that parses the response
 * data and calls onBenefits. Error responses give onError(false) and an IOException gives
 * onError(true).
 */
package se.ralnoro.android.net.requests;

import com.google.gson.Gson;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.eurobonus.EuroBonusBenefitsResultModel;
import se.ralnoro.android.network.HttpRequestTask;

public class BenefitsTask extends HttpRequestTask {

    /**
     * isNetworkFailure separates an IOException (true) from an error response (false).
     */
    public interface BenefitsListener{
        void onBenefits(EuroBonusBenefitsResultModel benefitsModel);
        void onError(boolean isNetworkFailure);
    }

    private final String taskName = "GetEuroBonusBenefitsTask";
    private BenefitsListener callback;

    public BenefitsTask(BenefitsListener callback) {
        this.callback = callback;

        request = new RequestBuilder("https://mgw.airline.example/mgw/eurobonus/getTierLevelBenefits")
                .setMethod("GET");
    }

    @Override
    public void load() {
        addDefaultHeaders(
                new HttpResponseCallback() {
                    @Override
                    public void onResponse(ResponseModel response) {
                        // This parses the response data, not the full response JSON, with a fresh
                        // Gson instance. The listener is only called when one is set, and a null
                        // data element reaches it as a null model.
                        EuroBonusBenefitsResultModel benefitsModel = new Gson().fromJson(response.getResponseData(), EuroBonusBenefitsResultModel.class);
                        if (callback != null)
                            callback.onBenefits(benefitsModel);
                    }

                    @Override
                    public void onErrorResponse(ResponseModel responseModel) {
                        callback.onError(false);
                    }

                    @Override
                    public void onFailure(IOException error) {
                        callback.onError(true);
                    }
                }
        );

    }
}
