/*
 * Adds, edits or deletes a saved card on the user profile through three static factories that
 * share one endpoint. The factories differ only in HTTP method and payload: PUT with an add model,
 * POST with an edit model, and DELETE with the card id as a parameter. Each factory creates the
 * task and stores the listener and the request builder. load then sends the request with the
 * default headers and maps its three outcomes onto the listener, checking first in every callback
 * that a listener is set.
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;

import se.ralnoro.android.models.AddCardToProfileRequestModel;
import se.ralnoro.android.models.EditCardRequestModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.network.HttpRequestTask;

public class CardRequestTask extends HttpRequestTask {

    private CardListener listener;

    public interface CardListener {
        void onSuccess();
        void onError(NetworkErrorModel error, boolean hasNoResponse);
    }

    public static CardRequestTask addCard(AddCardToProfileRequestModel model,
                                          CardListener listener) {
        CardRequestTask task = new CardRequestTask();
        task.listener = listener;

        // Adding uses PUT with the model as body, while editing the same path uses POST.
        task.request = new RequestBuilder("https://mgw.airline.example/mgw/user/card")
                .setBody(model).setMethod("PUT");

        return task;
    }

    public static CardRequestTask editCard(EditCardRequestModel model,
                                           CardListener listener) {
        CardRequestTask task = new CardRequestTask();
        task.listener = listener;

        task.request = new RequestBuilder("https://mgw.airline.example/mgw/user/card")
                .setBody(model).setMethod("POST");

        return task;
    }

    public static CardRequestTask deleteCard(String cardId, CardListener listener) {
        CardRequestTask task = new CardRequestTask();
        task.listener = listener;

        // Deletion carries the card id as an "id" parameter and sets no body.
        task.request = new RequestBuilder("https://mgw.airline.example/mgw/user/card")
                .addParam("id", cardId).setMethod("DELETE");

        return task;
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                // The error model is built from the response even when no listener is set.
                NetworkErrorModel errorModel = errorModel(responseModel);
                if (listener != null) {
                    listener.onError(errorModel, false);
                }
            }

            @Override
            public void onException(IOException e) {
                if (listener != null) {
                    // An I/O exception means no response arrived, so the error model is null and
                    // hasNoResponse is true. A failure response passes its parsed error with false
                    // instead.
                    listener.onError(null, true);
                }
            }
        });
    }
}
