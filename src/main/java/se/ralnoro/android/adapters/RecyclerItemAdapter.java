/*
 * Creates view holders for an inspection form search list built from RecyclerViewModel entries
 * passed to the parent class. onCreateViewHolder hands off to createItemViewHolder, which maps
 * view types 3, 2 and 1 to a header with divider, a form item row and a report header. The same
 * search click handler goes to both clickable kinds of row.
 */
package se.ralnoro.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.fragments.inspectionform.InspectionFormSearchFragment;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;
import se.ralnoro.android.views.recyclerview.BaseViewHolder;
import se.ralnoro.android.views.recyclerview.HeaderViewHolder;
import se.ralnoro.android.views.recyclerview.InspectionFormItemViewHolder;
import se.ralnoro.android.views.recyclerview.SearchReportHeaderViewHolder;

public class RecyclerItemAdapter extends RecyclerViewModelAdapter {
    /**
     * Set once at construction and passed only to holders of types 1 and 2; the type 3 header gets
     * none.
     */
    private InspectionFormSearchFragment.SearchClickHandler clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

 public RecyclerItemAdapter(List<RecyclerViewModel> models, InspectionFormSearchFragment.SearchClickHandler clickListener) {
        super(models);
        this.clickListener = clickListener;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 3: {
                View layout = inflater.inflate(R.layout.list_header_item_with_divider, parent, false);
                return new HeaderViewHolder(layout);
            }
            case 2: {
                View v = inflater.inflate(R.layout.list_row_item_no_padding, parent, false);
                return new InspectionFormItemViewHolder(v,clickListener);
            }
            case 1:{
                View v = inflater.inflate(R.layout.report_item_layout, parent, false);
                return new SearchReportHeaderViewHolder(v,clickListener);
            }
        }

        // Reached for any view type other than 1, 2 or 3, so every row type this adapter shows
        // must be one of those three.
        throw new IllegalArgumentException("no such type");
    }
}
