/*
 * Requests the booking references for one ebNumber, sent as a query parameter, and hands the inner
 * list of the parsed PnrList to the listener. An error response reports onFailed(false), and an
 * IOException reports onFailed(true).
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;
import java.util.ArrayList;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.booking.PnrList;
import se.ralnoro.android.network.HttpRequestTask;

public class PnrListTask extends HttpRequestTask {
    private final String tag = "GetPnrListTask";

    private PnrListListener listener;

    public PnrListTask(PnrListListener listener, String ebNumber) {
        request = new RequestBuilder("https://api.airline.example/reservation/pnrlist")
                .addParam("ebNumber", ebNumber);
        this.listener = listener;
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {

                // Parses the whole response JSON (getResponseJson), not the data element. Nothing
                // here catches a parse exception, so it leaves onSuccess instead of reaching
                // onFailed.
                PnrList pnrListResponse = gson.fromJson(responseModel.getResponseJson(), PnrList.class);
                listener.onPnrListReceived(pnrListResponse.getPnrList());
            }

            @Override
            public void onError(ResponseModel responseModel) {
                listener.onFailed(false);
            }

            @Override
            public void onFailure(IOException e) {
                listener.onFailed(true);
            }
        });
    }

    public interface PnrListListener {
            void onPnrListReceived(ArrayList<String> pnrList);
            void onFailed(boolean timeout);
    }
}
