/*
 * A row that shows one UberPriceInfoModel with a select button. Pressing the button hands the
 * model to the PriceInfoListener given to the constructor. initView and bindView both set the
 * model and the button listener, so a reused view always refers to the current item. The static
 * setTimeRemaining helper formats a remaining time for a TextView.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;
import android.widget.TextView;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.UberPriceInfoBaseBinding;
import se.ralnoro.android.models.uber.UberPriceInfoModel;

public class UberPriceInfoAdapterItem extends AdapterItem {

    private UberPriceInfoModel priceInfo;
    /**
     * Called without a null check, so it must be non-null whenever the select button can be
     * pressed.
     */
    private final PriceInfoListener priceInfoListener;

    public UberPriceInfoAdapterItem(UberPriceInfoModel priceInfo, PriceInfoListener priceInfoListener) {
        super(R.layout.uber_price_info_adapter_item_layout);
        this.priceInfo = priceInfo;
        this.priceInfoListener = priceInfoListener;
    }

    @Override
    public void bindView(View view) {
        PriceInfoViewHolder holder = (PriceInfoViewHolder)view.getTag();
        holder.binding.setPriceInfo(priceInfo);
        holder.binding.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceInfoListener.onPriceInfoClick(priceInfo);
            }
        });
    }

    @Override
    public void initView(View view) {
        PriceInfoViewHolder holder = new PriceInfoViewHolder();
        holder.binding = UberPriceInfoBaseBinding.bind(view);
        holder.binding.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceInfoListener.onPriceInfoClick(priceInfo);
            }
        });

        holder.binding.setPriceInfo(priceInfo);

        view.setTag(holder);
    }

    public interface PriceInfoListener {
        void onPriceInfoClick(UberPriceInfoModel priceInfo);
    }

    /**
     * Rounds seconds to the nearest whole minute: 90 seconds gives 1.5, which rounds to 2, while
     * 89 seconds gives about 1.48, which rounds to 1. A null value leaves the text as it was.
     */
    public static void setTimeRemaining(TextView view, Integer remainingTime) {
        if (remainingTime != null) {
            // seconds to minutes
            int minutes = Math.round(remainingTime / 60f);
            view.setText(view.getContext().getString(R.string.time_remaining, minutes));
        }
    }

    private static class PriceInfoViewHolder {
        UberPriceInfoBaseBinding binding;
    }
}
