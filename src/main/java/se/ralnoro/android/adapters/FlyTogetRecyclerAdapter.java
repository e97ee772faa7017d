/*
 * Extends LoadingAdapter with three more row types, one of them a footer whose clicks go to a
 * FooterClickListener; the onLoadMoreListener is handed to LoadingAdapter.
 */
package se.ralnoro.android.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;
import se.ralnoro.android.views.recyclerview.BaseViewHolder;
import se.ralnoro.android.views.recyclerview.ClickableViewHolder;
import se.ralnoro.android.views.recyclerview.FlytogetDepartureViewHolder;
import se.ralnoro.android.views.recyclerview.FlytogetHeaderViewHolder;

public class FlyTogetRecyclerAdapter extends LoadingAdapter {
    private final FooterClickListener footerListener;

    public FlyTogetRecyclerAdapter(List<RecyclerViewModel> items, FooterClickListener footerClickListener, OnLoadMoreListener onLoadMoreListener) {
        super(items, onLoadMoreListener);
        this.footerListener = footerClickListener;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Codes 6, 7 and 8 are matched here first, so they take precedence over any handling of
        // the same codes in LoadingAdapter; every other code is delegated.
        switch (viewType) {
            case 6:
                return new FlytogetDepartureViewHolder(LayoutInflater
                        .from(parent.getContext()).inflate(R.layout.flytoget_price_item_layout, parent, false));
            case 7:
                return new FlytogetHeaderViewHolder(LayoutInflater
                        .from(parent.getContext()).inflate(R.layout.flytoget_fragment_header_layout, parent, false));
            case 8:
                return new ClickableViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.flytoget_footer_layout, parent, false), footerListener);
            default:
                return super.createItemViewHolder(parent, viewType);
        }
    }

    public void setItems(List<RecyclerViewModel> filteredList) {
        // Stores the given list itself rather than a copy and redraws every row.
        this.items = filteredList;
        notifyDataSetChanged();
    }

    public interface FooterClickListener {
        void onFooterClicked();
    }
}
