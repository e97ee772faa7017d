/*
 * Small working replacement for the legacy Google Places API of Play services
 * (com.google.android.gms.location.places), which no served artifact holds any more. Same names and
 * signatures as the members the app calls. Its APIs connect at once (ConnectedClient); GeoDataApi
 * (ListedGeoDataApi) finds places in the list this folder ships as data (places.json).
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.ConnectedClient;

public class Places {

    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API =
            new Api<>("Places.GEO_DATA_API", new ConnectedClient.Builder(), new Api.ClientKey<ConnectedClient>());
    public static final Api<Api.ApiOptions.NoOptions> PLACE_DETECTION_API =
            new Api<>("Places.PLACE_DETECTION_API", new ConnectedClient.Builder(), new Api.ClientKey<ConnectedClient>());
    public static final GeoDataApi GeoDataApi = new ListedGeoDataApi();

    private Places() {
    }
}
