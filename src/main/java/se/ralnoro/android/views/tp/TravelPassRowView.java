/*
 * Renders one travel pass profile as a header with its number, followed by one
 * TravelPassRowItemView per product or a single loading or empty placeholder row. setModel
 * rebuilds the row list from scratch on each call.
 */
package se.ralnoro.android.views.tp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.ListHeaderItemBinding;
import se.ralnoro.android.models.tp.TpProductModel;
import se.ralnoro.android.models.tp.TpProfileModel;

public class TravelPassRowView extends LinearLayout {
    ListHeaderItemBinding binding;

    public TravelPassRowView(Context context) {
        super(context);
        inflateLayout();
    }

    public TravelPassRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public TravelPassRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.travel_pass_row_view_layout, this, true);
    }

    public void setModel(TpProfileModel tpProfileModel, boolean loading) {
        // The header text is the travel_pass_number_title string formatted with the profile's
        // getTp value.
        binding.header.setText(getContext().getString(R.string.travel_pass_number_title, tpProfileModel.getTp()));
        // Cleared first, so repeated setModel calls replace the rows instead of adding duplicates.
        binding.container.removeAllViews();

        // loading only matters while products are still null; once products exist, they are shown
        // even if loading is true. The placeholder row gets an empty TpProductModel, and the
        // header is hidden while the progress bar shows.
        if (loading && tpProfileModel.getProducts() == null) {
            binding.header.setVisibility(GONE);
            binding.progressBar.setVisibility(VISIBLE);
            TravelPassRowItemView travelPassRowItemView = new TravelPassRowItemView(getContext());
            TpProductModel tpProductModel = new TpProductModel();
            travelPassRowItemView.setModel(tpProductModel);
            binding.container.addView(travelPassRowItemView);
        } else {
            binding.header.setVisibility(VISIBLE);
            // When not loading and products are null, the container stays empty and only the
            // header shows.
            if (tpProfileModel.getProducts() != null) {
                // An empty array yields one row whose product name is the no_products string.
                if (tpProfileModel.getProducts().length == 0 ) {
                    TravelPassRowItemView travelPassRowItemView = new TravelPassRowItemView(getContext());
                    TpProductModel tpProductModel = new TpProductModel();
                    tpProductModel.setProductName(getContext().getString(R.string.no_products));
                    travelPassRowItemView.setModel(tpProductModel);
                    binding.container.addView(travelPassRowItemView);
                } else {
                    for (TpProductModel tpProduct : tpProfileModel.getProducts()) {
                        TravelPassRowItemView travelPassRowItemView = new TravelPassRowItemView(getContext());
                        travelPassRowItemView.setModel(tpProduct);
                        binding.container.addView(travelPassRowItemView);
                    }
                }
            }
        }
    }

    public void hideSeparator() {
        // INVISIBLE keeps the divider's space, so the last row keeps the same height as the
        // others.
        binding.divider.setVisibility(INVISIBLE);
    }
}
