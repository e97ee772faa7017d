package se.ralnoro.android.network.places;

import com.google.android.gms.common.api.f;
import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.j;
import com.google.android.gms.location.places.b_2;
import com.google.android.gms.location.places.d_2;
import com.google.android.gms.location.places.e_2;
import com.google.android.gms.location.places.k;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import se.ralnoro.android.callbacks.GenericCallback;
import se.ralnoro.android.models.collaborativemap.GooglePlaceModel;

/**
 * Wraps the given client for place searches and detail lookups, holding at most one autocomplete
 * task and one details task at a time.
 */
public class GooglePlacesClient {

    private final f client;

    private g<b_2> autocompleteTask;
    private g<e_2> detailsTask;

    public GooglePlacesClient(f client) {
        this.client = client;
    }

    public List<GooglePlaceModel> findPlaces(String searchText, LatLngBounds locationBounds) {
        // Any earlier autocomplete task gets its a() call and is dropped before a new search
        // starts.
        if (autocompleteTask != null) {
            autocompleteTask.a();
            autocompleteTask = null;
        }

        List<GooglePlaceModel> list = new ArrayList<>();
        // When client.d() is false no search runs and the empty list is returned.
        if (client.d()) {
            autocompleteTask = k.c.a(client, searchText, locationBounds, null);

            b_2 predictions = autocompleteTask.a(60, TimeUnit.SECONDS);
            // Predictions are read only when this status check passes; otherwise the returned list
            // stays empty.
            if (predictions.b().c()) {
                Iterator<com.google.android.gms.location.places.a_2> iterator = predictions.iterator();
                while (iterator.hasNext()) {
                    com.google.android.gms.location.places.a_2 prediction = iterator.next();
                    GooglePlaceModel place = new GooglePlaceModel(
                            prediction.a(),
                            prediction.b(),
                            prediction.a(null).toString(),
                            prediction.b(null).toString());

                    list.add(place);
                }
            }
            // Runs on both branches, after each prediction's text has been turned into Strings.
            predictions.a();

        }
        return list;
    }

    public void fetchDetails(final GooglePlaceModel place, final GenericCallback<GooglePlaceModel> callback) {
        // A null callback is rejected with a RuntimeException before any task is touched.
        if (callback != null) {

            if (detailsTask != null) {
                detailsTask.a();
                detailsTask = null;
            }

            // When client.d() is false nothing is requested and the callback is never called.
            if (client.d()) {
                detailsTask = k.c.a(client, place.getPlaceId());
                detailsTask.a(new j<e_2>() {
                    @Override
                    public void a(e_2 details) {
                        // A failing status reports onFlag(false) and leaves place unchanged.
                        if (!details.b().c()) {
                            callback.onFlag(false);
                            return;
                        }

                        try {
                            // Only the first result is used; its position, address and viewport
                            // are written into the passed-in place, which is then handed back
                            // through onValue.
                            d_2 detailsItem = details.b(0);
                            place.setPosition(detailsItem.b());
                            place.setAddress(detailsItem.a().toString());
                            place.setViewPort(detailsItem.c());

                            callback.onValue(place);
                        } catch (IllegalStateException ex) {
                            callback.onFlag(false);
                        }
                    }
                }, 60, TimeUnit.SECONDS);
            }
        } else {
            throw new RuntimeException("IResultListener<GooglePlaceModel> must be set");
        }
    }

}
