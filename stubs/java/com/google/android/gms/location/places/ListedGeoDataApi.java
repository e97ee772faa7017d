/*
 * Part of the Places replacement (see Places): GeoDataApi over the places of places.json. A prediction
 * is a place whose name or address has a word starting with each word typed (case and accents
 * aside); with bounds, only the places inside them, nearest their centre first; five at most.
 * Details are looked up by id; an unknown id answers an unsuccessful status.
 */
package com.google.android.gms.location.places;

import android.location.Location;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Both look-ups work out their answer during the call and wrap it in Done, so a result callback
 * runs at once on the calling thread. places() loads the list on first use under the instance
 * lock.
 */
final class ListedGeoDataApi implements GeoDataApi {

    private static final int MAX_PREDICTIONS = 5;

    private List<ListedPlace> places;

    @Override
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
            LatLngBounds bounds, AutocompleteFilter filter) {
        // An empty or punctuation-only query gives no words, and no words match every place, so
        // the first five places come back, or the five nearest the centre when bounds are given.
        List<String> typed = words(query);
        final List<ListedPlace> found = new ArrayList<>();
        for (ListedPlace place : places()) {
            if ((bounds == null || bounds.contains(place.getLatLng()))
                    && matches(typed, words(place.getName() + " " + place.getAddress()))) {
                found.add(place);
            }
        }
        if (bounds != null) {
            final LatLng centre = bounds.getCenter();
            Collections.sort(found, new Comparator<ListedPlace>() {
                @Override
                public int compare(ListedPlace a, ListedPlace b) {
                    return Float.compare(distance(centre, a.getLatLng()), distance(centre, b.getLatLng()));
                }
            });
        }
        List<AutocompletePrediction> predictions = new ArrayList<AutocompletePrediction>(
                found.subList(0, Math.min(MAX_PREDICTIONS, found.size())));
        return new Done<>(new AutocompletePredictionBuffer(Status.RESULT_SUCCESS, predictions));
    }

    @Override
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> found = new ArrayList<>();
        for (String id : placeIds) {
            ListedPlace place = null;
            for (ListedPlace candidate : places()) {
                if (candidate.getId().equals(id)) {
                    place = candidate;
                }
            }
            // The first unknown id ends the look-up with an error status and an empty buffer,
            // dropping places already found.
            if (place == null) {
                return new Done<>(new PlaceBuffer(new Status(CommonStatusCodes.ERROR, "No place with id " + id),
                        new ArrayList<Place>()));
            }
            found.add(place);
        }
        return new Done<>(new PlaceBuffer(Status.RESULT_SUCCESS, found));
    }

    /** Whether each typed word starts one of the place's words. */
    private static boolean matches(List<String> typed, List<String> placeWords) {
        for (String word : typed) {
            boolean found = false;
            for (String placeWord : placeWords) {
                found |= placeWord.startsWith(word);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** The words of a text in lower case without accents: "Malmö C" gives [malmo, c]. */
    private static List<String> words(String text) {
        String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
        List<String> words = new ArrayList<>();
        for (String word : plain.split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    private static float distance(LatLng from, LatLng to) {
        float[] metres = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, metres);
        return metres[0];
    }

    /** The list, read from places.json beside this class at first use. */
    private synchronized List<ListedPlace> places() {
        if (places == null) {
            try (InputStream in = ListedGeoDataApi.class.getResourceAsStream("places.json")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                JSONArray list = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).getJSONArray("places");
                List<ListedPlace> read = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject place = list.getJSONObject(i);
                    read.add(new ListedPlace(place.getString("id"), place.getString("name"), place.getString("address"),
                            new LatLng(place.getDouble("latitude"), place.getDouble("longitude"))));
                }
                places = read;
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("places.json unreadable", e);
            }
        }
        return places;
    }

    /** A result that is there from the start. */
    static final class Done<R extends Result> extends PendingResult<R> {
        private final R result;
        private boolean canceled;

        Done(R result) {
            this.result = result;
        }

        @Override
        public R await() {
            return result;
        }

        @Override
        public R await(long time, TimeUnit unit) {
            return result;
        }

        /**
         * Cancel only stops later setResultCallback calls from calling back; await ignores it, and
         * both awaits ignore any timeout.
         */
        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback) {
            if (!canceled) {
                callback.onResult(result);
            }
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) {
            setResultCallback(callback);
        }
    }
}
