/*
 * Loads dashboard data with a GET and hands it to DashboardListener. load gives addDefaultHeaders
 * a callback that parses the response data into DashboardData and calls onDashboard. Error
 * responses give onError(false), and an IOException gives onError(true).
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;

import se.ralnoro.android.models.DashboardData;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.network.HttpRequestTask;

public class DashboardTask extends HttpRequestTask {

    /**
     * isNetworkFailure separates an IOException (true) from an error response (false).
     */
    public interface DashboardListener{
        void onDashboard(DashboardData dashboardData);
        void onError(boolean isNetworkFailure);
    }

    private DashboardListener callback;

    public DashboardTask(DashboardListener callback) {
        this.callback = callback;

        request = new RequestBuilder("https://mgw.airline.example/mgw/eurobonus/dashboard")
                .setMethod("GET");
    }

    @Override
    public void load() {
        addDefaultHeaders(
                new HttpResponseCallback() {
                    @Override
                    public void onResponse(ResponseModel response) {
                        // A null response data element makes Gson return null, which is passed to
                        // onDashboard as is.
                        DashboardData dashboardData = gson.fromJson(response.getResponseData(), DashboardData.class);
                        callback.onDashboard(dashboardData);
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
