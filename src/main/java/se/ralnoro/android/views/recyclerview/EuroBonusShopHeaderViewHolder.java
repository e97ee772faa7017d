/*
 * Binds the shop header row and reports taps to the selection listener as fixed positions: 1 for
 * the whole row and 2 for the price sorting container. The static setSortArrow styles an arrow
 * image from a sort value.
 */
package se.ralnoro.android.views.recyclerview;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.EuroBonusRecyclerAdapter.SelectionListener;
import se.ralnoro.android.databinding2.ShopHeaderBinding;
import se.ralnoro.android.models.eurobonus.EuroBonusShopHeaderViewModel;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class EuroBonusShopHeaderViewHolder extends BaseViewHolder {

    private final SelectionListener listener;

    public EuroBonusShopHeaderViewHolder(View itemView, SelectionListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void bind(RecyclerViewModel model) {
        EuroBonusShopHeaderViewModel headerModel = (EuroBonusShopHeaderViewModel) model;
        ShopHeaderBinding binding = DataBindingUtil.bind(itemView);
        binding.setShopHeaderViewModel(headerModel);

        binding.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 1 is a fixed code for a row tap, not the adapter position.
                listener.onPositionSelected(1);
            }
        });

        binding.sortingPriceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPositionSelected(2);
            }
        });
    }

    /**
     * With no sort, the arrow is tinted gray and rotated by -90 degrees. With a sort, rotation and
     * tint are reset, and the image is flipped vertically only when the value equals DESC. Both
     * branches set every property, so an ImageView styled earlier by the other branch doesn't keep
     * stale state.
     */
    public static void setSortArrow(ImageView arrow, String sort) {
        if (sort == null) {
            arrow.setImageResource(R.drawable.ic_down_arrow_blue);
            arrow.setColorFilter(ContextCompat.getColor(arrow.getContext(), R.color.gray_deep_sas));
            arrow.setRotation(-90);
            arrow.setScaleY(1f);
        } else {
            arrow.setRotation(0);
            arrow.setColorFilter(0);
            arrow.setImageResource(R.drawable.ic_down_arrow_blue);
            arrow.setScaleY(EuroBonusShopHeaderViewModel.DESC.equals(sort) ? -1f : 1f);
        }

    }
}
