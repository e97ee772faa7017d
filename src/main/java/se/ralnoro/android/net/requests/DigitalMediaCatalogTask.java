/*
 * Requests the digital media catalog for a currency, device language and app version, optionally
 * narrowed by booking and boarding pass times, and returns it through DigitalMediaCatalogListener.
 * The constructor builds a GET whose extra parameters depend on which optional inputs are
 * non-null. load gives addDefaultHeaders a callback that parses the response data into a list of
 * DmCatalogModel. Any exception on that path is sent to analytics by logException before
 * onError(false, null). No path fills errorText: every onError call passes null.
 */
package se.ralnoro.android.net.requests;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.bp.BoardingPass;
import se.ralnoro.android.models.dm.DmCatalogModel;
import se.ralnoro.android.network.HttpRequestTask;

public class DigitalMediaCatalogTask extends HttpRequestTask {

    public interface DigitalMediaCatalogListener{
        void onCatalog(List<DmCatalogModel> catalog);
        void onError(boolean isNetworkFailure, String errorText);
    }

    private DigitalMediaCatalogListener callback;

    /**
     * The pair's first element becomes bookingDeparture and its second bookingArrival. Both are
     * written with String.valueOf, so a null element is sent as the text "null".
     */
    public DigitalMediaCatalogTask(Context context,
                                   String currency,
                                   Pair<Long, Long> bookingDepartureDateArrivalDate,
                                   BoardingPass bp,
                                   DigitalMediaCatalogListener callback) {
        this.callback = callback;
        // language is the code of the default Locale at construction time, for example "sv" for a
        // Swedish locale, and device is fixed to android.
        request = new RequestBuilder("https://sales.airline.example/mobilegateway/index.php/digitalmedia/catalog")
                .setMethod("GET")
                .addParam("currency", currency)
                .addParam("language", Locale.getDefault().getLanguage())
                .addParam("version", getAppVersion(context))
                .addParam("device", "android");

        if (bookingDepartureDateArrivalDate != null) {
            request.addParam("bookingDeparture", String.valueOf(bookingDepartureDateArrivalDate.first));
            request.addParam("bookingArrival", String.valueOf(bookingDepartureDateArrivalDate.second));
        }

        // bpDeparture is only added when a boarding pass is given. It can be sent together with
        // the booking pair.
        if (bp != null) {
            request.addParam("bpDeparture", String.valueOf(bp.getDepartureTimestamp()));
        }
    }

    @Override
    public void load() {
        addDefaultHeaders(
                new HttpResponseCallback() {
                    @Override
                    public void onResponse(ResponseModel response) {
                        try {
                            // A fresh Gson parses the data with an ArrayList type token so the
                            // element type is known. An exception from onCatalog is also caught
                            // and logged, then followed by onError(false, null).
                            Type dmCatalogListType = new TypeToken<ArrayList<DmCatalogModel>>() {
                            }.getType();
                            List<DmCatalogModel> dmCatalogModels = new Gson().fromJson(response.getResponseData(), dmCatalogListType);
                            callback.onCatalog(dmCatalogModels);
                        } catch (Exception e) {
                            logException(e);
                            callback.onError(false, null);
                        }
                    }

                    @Override
                    public void onErrorResponse(ResponseModel resposeModel) {
                        callback.onError(false, null);
                    }

                    @Override
                    public void onFailure(IOException error) {
                        callback.onError(true, null);
                    }
                }
        );
    }

    /**
     * Reads versionName from the app's own PackageInfo. The empty default is returned only when
     * the lookup throws NameNotFoundException, and a null versionName is returned as is.
     */
    private String getAppVersion(Context context) {
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Unknown package: fall back to an empty version
        }
        return version;
    }
    /**
     * Builds one report from the exception message, the full stack trace captured through
     * StringWriter and PrintWriter, and this task's toString, and sends it through
     * AnalyticsWrapper. It is protected, so a subclass can override it.
     */
    protected void logException(Exception e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        AnalyticsWrapper.getInstance().sendError("API request handle response exception", e.getMessage() + "\n" + sw.toString() + "\n" + this.toString());
    }
}
