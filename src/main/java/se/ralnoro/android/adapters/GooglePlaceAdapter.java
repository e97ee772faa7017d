/*
 * Shows place suggestions for a text query. search() records the query and passes it to
 * GooglePlaceFilter, which asks the places client for matches within the given bounds and reports
 * back through onResults. onResults refills this ArrayAdapter, notifies observers, and then calls
 * the optional update listener. Each row shows the place's full text in a small text layout, and
 * recycled rows keep their binding in a ViewHolder stored as the view tag.
 */
package se.ralnoro.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.SimpleSmallTextRowItemBinding;
import se.ralnoro.android.models.collaborativemap.GooglePlaceModel;
import se.ralnoro.android.network.places.GooglePlacesClient;

public class GooglePlaceAdapter extends ArrayAdapter<GooglePlaceModel> implements GooglePlaceFilter.OnResultsListener {
    private String query;
    private OnUpdateListener updateListener;

    private final GooglePlaceFilter filter;

    public GooglePlaceAdapter(final Context context, final GooglePlacesClient source,
                              final LatLngBounds searchBounds) {
        // The layout resource is 0 because getView is overridden and inflates its own layout.
        super(context, 0);
        filter = new GooglePlaceFilter(source, searchBounds);
        filter.setResultListener(this);
    }

    public void setUpdateListener(final OnUpdateListener listener) {
        updateListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.simple_small_text_row_item, parent, false);
            holder = new ViewHolder();
            holder.row = SimpleSmallTextRowItemBinding.bind(view);
            view.setTag(holder);
        } else {
            // Reuses the binding stored in the tag, so a recycled row needs no new lookup.
            holder = (ViewHolder)convertView.getTag();
        }

        GooglePlaceModel item = getItem(position);
        holder.row.setText(item.getFullText());

        return view;
    }

    public void search(String constraint) {
        query = constraint;
        filter.filter(query);
    }

    @Override
    public void onResults(List<GooglePlaceModel> results) {
        clear();
        // query must already be set by search() before results arrive. For an empty query the
        // results are dropped and the list stays cleared. Non-empty results cause a change notice,
        // and an empty result list invalidates the data set instead.
        if (query.length() > 0) {
            addAll(results);
            if (results.size() > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        } else {
            notifyDataSetChanged();
        }
        // Called on every result delivery, including empty ones, after the adapter contents are
        // updated.
        if (updateListener != null) {
            updateListener.onResultsUpdated();
        }
    }

    private class ViewHolder {
        SimpleSmallTextRowItemBinding row;
    }

    public interface OnUpdateListener {
        void onResultsUpdated();
    }
}
