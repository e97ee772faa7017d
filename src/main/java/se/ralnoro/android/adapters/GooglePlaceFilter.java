/*
 * Runs the place lookup for GooglePlaceAdapter on the Filter framework. performFiltering runs on
 * the Filter's worker thread and calls the places client with the query and search bounds.
 * publishResults then runs on the UI thread and hands the list to the registered listener.
 */
package se.ralnoro.android.adapters;

import android.widget.Filter;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

import se.ralnoro.android.models.collaborativemap.GooglePlaceModel;
import se.ralnoro.android.network.places.GooglePlacesClient;

public class GooglePlaceFilter extends Filter {
    private final GooglePlacesClient source;
    private final LatLngBounds bounds;
    private OnResultsListener resultListener;

    public GooglePlaceFilter(GooglePlacesClient source, LatLngBounds bounds) {
        this.source = source;
        this.bounds = bounds;
    }

    public void setResultListener(OnResultsListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        List<GooglePlaceModel> list = null;
        // If the constraint is null or the client returns null, values stays null and count stays
        // 0. The listener then receives null.
        if (charSequence != null) {
            list = source.findPlaces(charSequence.toString(), bounds);
        }

        FilterResults results = new FilterResults();

        if (list != null) {
            results.values = list;
            results.count = list.size();
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        if (resultListener != null) {
            // The unchecked cast holds because performFiltering only ever stores a List of
            // GooglePlaceModel in values.
            resultListener.onResults((List<GooglePlaceModel>)filterResults.values);
        }
    }

    public interface OnResultsListener {
        void onResults(List<GooglePlaceModel> results);
    }
}
