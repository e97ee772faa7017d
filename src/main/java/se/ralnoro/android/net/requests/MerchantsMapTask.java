/*
 * Loads merchants inside a map bounding box for a zoom level and hands them to
 * MerchantsMapListener as markers, together with the bounds and zoom level of the request. The
 * zoom level picks both the endpoint in the constructor and the parsing in load, so the two must
 * agree: level 0 expects a plain list of EuroBonusMerchantListModel, and any other level expects a
 * "groups" array of EuroBonusMerchantGroupModel. Each parsed marker is stamped with the zoom level
 * before onMerchants. A missing list, an error response or an IOException goes to
 * onMerchantsMapError.
 */
package se.ralnoro.android.net.requests;

import android.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.eurobonus.EuroBonusMarkerModel;
import se.ralnoro.android.models.eurobonus.EuroBonusMerchantGroupModel;
import se.ralnoro.android.models.eurobonus.EuroBonusMerchantListModel;
import se.ralnoro.android.network.HttpRequestTask;

public class MerchantsMapTask extends HttpRequestTask {

    /**
     * Both methods receive the bounds and zoomLevel stored at construction, which lets a listener
     * match a reply to the request that produced it.
     */
    public interface MerchantsMapListener{
        void onMerchantsMapError(Pair<LatLng, LatLng> bounds, int zoomLevel, boolean isNetworkFailure);
        void onMerchants(List<EuroBonusMarkerModel> merchantList, Pair<LatLng, LatLng> bounds, int zoomLevel);
    }

    private MerchantsMapListener callback;
    private int zoomLevel;
    /**
     * first is the south-west corner and second the north-east corner, as sent in swLat/swLon and
     * neLat/neLon.
     */
    private Pair<LatLng, LatLng> bounds;

    public MerchantsMapTask(Pair<LatLng, LatLng> bounds, int zoomLevel, MerchantsMapListener callback) {
        this.callback = callback;
        this.bounds = bounds;
        this.zoomLevel = zoomLevel;

        // Zoom level 0 lists single merchants, other levels return merchant groups
        if( zoomLevel == 0)
            this.request = new RequestBuilder("https://mgw.airline.example/mgw/earnPoints/getMerchantsMap");
        else
            this.request = new RequestBuilder("https://mgw.airline.example/mgw/earnPoints/getMerchantsMapGroups");

        // For bounds from (59.0, 17.0) to (60.0, 18.0), this sends swLat=59.0, swLon=17.0,
        // neLat=60.0 and neLon=18.0, using String.valueOf on each double.
        request.setMethod("GET")
                .addParam("swLat", String.valueOf(bounds.first.latitude))
                .addParam("swLon", String.valueOf(bounds.first.longitude))
                .addParam("neLat", String.valueOf(bounds.second.latitude))
                .addParam("neLon", String.valueOf(bounds.second.longitude));
    }

    @Override
    public void load() {
        addDefaultHeaders(
                new HttpResponseCallback() {
                    @Override
                    public void onResponse(ResponseModel response) {
                        List<EuroBonusMarkerModel> merchantList = null;

                        // At level 0, a null data element yields a null list, which falls through
                        // to onMerchantsMapError.
                        if( zoomLevel == 0 )
                            merchantList = gson.fromJson(response.getResponseData(), new TypeToken<ArrayList<EuroBonusMerchantListModel>>(){}.getType());
                        else {
                            JsonElement data = response.getResponseData();
                            // Grouped levels need the data to be an object with a groups member.
                            // Without it, merchantList stays null and the error path runs.
                            if( data != null && data.getAsJsonObject().has("groups")) {
                                merchantList = gson.fromJson(data.getAsJsonObject().get("groups"), new TypeToken<ArrayList<EuroBonusMerchantGroupModel>>() {
                                }.getType());
                            }
                        }

                        // An empty list is not an error: onMerchants is called with no markers.
                        if( merchantList != null ) {
                            for (EuroBonusMarkerModel merchant : merchantList){
                                merchant.setZoomLevel(zoomLevel);
                            }
                            callback.onMerchants(merchantList, bounds, zoomLevel);
                        }
                        else
                            callback.onMerchantsMapError(bounds, zoomLevel, false);
                    }

                    @Override
                    public void onErrorResponse(ResponseModel resposeModel) {
                        callback.onMerchantsMapError(bounds, zoomLevel, false);
                    }

                    @Override
                    public void onFailure(IOException error) {
                        callback.onMerchantsMapError(bounds, zoomLevel, true);
                    }
                }
        );

    }
}
