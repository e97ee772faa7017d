/*
 * Wraps the Google Play services Places API for autocomplete search and place details over one
 * GoogleApiClient. findPlaces blocks until predictions arrive or 60 seconds pass, so callers
 * should keep it off the UI thread. It returns one GooglePlaceModel for each prediction.
 * fetchDetails is asynchronous: it writes position, address and viewport into the given place and
 * hands that place to a callback. Each method keeps its own pending task, and a new call cancels
 * the previous one of the same kind.
 */
package se.ralnoro.android.network.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import se.ralnoro.android.callbacks.GenericCallback;
import se.ralnoro.android.models.collaborativemap.GooglePlaceModel;

public class GooglePlacesClient {

    /**
     * Shared by both lookups; its connection state decides whether any request is made.
     */
    private final GoogleApiClient client;

    /**
     * Kept so the next findPlaces call can cancel a search that is still waiting.
     */
    private PendingResult<AutocompletePredictionBuffer> autocompleteTask;
    /**
     * Kept so the next fetchDetails call can cancel a lookup whose result has not arrived yet.
     */
    private PendingResult<PlaceBuffer> detailsTask;

    public GooglePlacesClient(GoogleApiClient client) {
        this.client = client;
    }

    public List<GooglePlaceModel> findPlaces(String searchText, LatLngBounds locationBounds) {
        // Any earlier autocomplete task is cancelled and is dropped before a new search
        // starts.
        if (autocompleteTask != null) {
            autocompleteTask.cancel();
            autocompleteTask = null;
        }

        List<GooglePlaceModel> list = new ArrayList<>();
        // When client.isConnected() is false no search runs and the empty list is returned.
        if (client.isConnected()) {
            // A null filter puts no restriction on prediction types, and the bounds bias results
            // toward that area.
            autocompleteTask = Places.GeoDataApi.getAutocompletePredictions(client, searchText, locationBounds, null);

            // Blocks until the result comes or 60 seconds pass; a timeout or cancellation yields a
            // buffer whose status is not a success.
            AutocompletePredictionBuffer predictions = autocompleteTask.await(60, TimeUnit.SECONDS);
            if (predictions.getStatus().isSuccess()) {
                Iterator<AutocompletePrediction> iterator = predictions.iterator();
                while (iterator.hasNext()) {
                    AutocompletePrediction prediction = iterator.next();
                    // Passing null as the style to getFullText and getPrimaryText returns text
                    // without highlight spans, which toString then turns into plain strings.
                    GooglePlaceModel place = new GooglePlaceModel(
                            prediction.getPlaceId(),
                            prediction.getPlaceTypes(),
                            prediction.getFullText(null).toString(),
                            prediction.getPrimaryText(null).toString());

                    list.add(place);
                }
            }
            // The buffer is released whatever its status, so predictions must be copied into
            // models first, as the loop does.
            predictions.release();

        }
        return list;
    }

    public void fetchDetails(final GooglePlaceModel place, final GenericCallback<GooglePlaceModel> callback) {
        // A null callback is rejected with the RuntimeException below, before any earlier lookup
        // is cancelled.
        if (callback != null) {

            // Cancelling the earlier lookup keeps results for a stale place from arriving after a
            // newer request.
            if (detailsTask != null) {
                detailsTask.cancel();
                detailsTask = null;
            }

            // When client.isConnected() is false nothing is requested and the callback is never called.
            if (client.isConnected()) {
                detailsTask = Places.GeoDataApi.getPlaceById(client, place.getPlaceId());
                detailsTask.setResultCallback(new ResultCallback<PlaceBuffer>() {
                    @Override
                    public void onResult(PlaceBuffer details) {
                        // An unsuccessful status, including the 60-second timeout given to
                        // setResultCallback, is reported as onFlag(false).
                        if (!details.getStatus().isSuccess()) {
                            callback.onFlag(false);
                            return;
                        }

                        try {
                            // Only the first place in the buffer is used, and the details are
                            // written into the same place object the caller passed in, so the
                            // caller's instance changes.
                            Place detailsItem = details.get(0);
                            place.setPosition(detailsItem.getLatLng());
                            place.setAddress(detailsItem.getAddress().toString());
                            place.setViewPort(detailsItem.getViewport());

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
