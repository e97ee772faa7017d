/*
 * Registers a list of boarding passes for lounge use by wrapping them in a request model and
 * POSTing it. load() reports either onRegistered or onRegisterFailed and attaches no reason.
 * Success is decided by the routing in the inherited send(); the response body is never read.
 */
package se.ralnoro.android.net.requests.lounge;

import java.io.IOException;
import java.util.ArrayList;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.bp.BoardingPass;
import se.ralnoro.android.models.osloLounge.RegisterBPsRequestModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class RegisterBoardingPassesRequest extends HttpRequestTask {
    private RegisterBoardingPassesCallback callback;

    public RegisterBoardingPassesRequest(ArrayList<BoardingPass> bps, RegisterBoardingPassesCallback callback) {
        this.callback = callback;

        RegisterBPsRequestModel model = new RegisterBPsRequestModel();
        // The list is placed in the model as given. Nothing here checks its size, so an empty list
        // is still sent.
        model.setBoardingPasses(bps);
        request = new RequestBuilder("https://mgw.airline.example/mgw/activity/booking/registerBPs")
                .setMethod("POST")
                .setBody(model);
    }

    @Override
    public void load(){
        send(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // Every response routed to success counts as registered, whatever its body
                // contains.
                callback.onRegistered();
            }

            @Override
            public void onServerError(ResponseModel responseModel) {
                try {
                    callback.onRegisterFailed();
                } catch (Exception e){
                    callback.onRegisterFailed();
                }

            }

            @Override
            public void onNetworkError(IOException error) {
                // Network and server failures reach the caller identically, so it cannot choose a
                // retry strategy by cause.
                callback.onRegisterFailed();
            }
        });
    }

    public interface RegisterBoardingPassesCallback {
        void onRegistered();
        void onRegisterFailed();
    }
}
