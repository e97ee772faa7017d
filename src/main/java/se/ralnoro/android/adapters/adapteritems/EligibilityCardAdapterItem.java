/*
 * A card row offering an upgrade on the next trip, built on the simple card layout. bindView
 * creates a new SimpleCardViewModel on every bind, with a title from the app's string resources,
 * the given subtitle, a fixed drawable and the eligibility image URL. Whether the card can be
 * clicked is decided only once, in initView, from showUpgrade.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.os.Bundle;
import android.view.View;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.boardingpass.SimpleCardViewLayoutBinding;
import se.ralnoro.android.models.EligibilityModel;
import se.ralnoro.android.models.personalisation.ListAdapterType;
import se.ralnoro.android.models.viewmodels.SimpleCardViewModel;

public class EligibilityCardAdapterItem extends TypedAdapterItem{

    private final EligibilityModel eligibility;
    private final String subtitle;
    private final boolean showUpgrade;

    public EligibilityCardAdapterItem(EligibilityModel eligibility, String subtitle, boolean showUpgrade, ListAdapterType listAdapterType) {
        super(R.layout.simple_card_view_layout, listAdapterType);
        this.eligibility = eligibility;
        this.subtitle = subtitle;
        this.showUpgrade = showUpgrade;
    }

    @Override
    public void bindView(View view) {
        ViewHolder holder = (ViewHolder)view.getTag();
        // The title always comes from the application instance's resources, not from the
        // eligibility model.
        SimpleCardViewModel model = new SimpleCardViewModel(SASApplication.getInstance().getString(R.string.upgrade_next_trip_title), subtitle);
        model.setDrawableId(R.drawable.upgrade_bidding_cover);
        model.setImageUrl(eligibility.getImageUrl());
        holder.binding.setViewModel(model);
    }

    @Override
    public void initView(View view) {
        final ViewHolder holder = new ViewHolder();
        holder.binding = SimpleCardViewLayoutBinding.bind(view);
        // When the upgrade is offered, the body text is fully opaque and a click sends the
        // eligibility URL under the key "URL" with action 0. Otherwise the body is dimmed to half
        // opacity and no click listener is set.
        if(showUpgrade) {
            holder.binding.bodyText.setAlpha(1f);
            holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", eligibility.getUrl());
                    listener.onItemClick(type.getId(), 0, bundle);
                }
            });
        } else {
            holder.binding.bodyText.setAlpha(0.5f);
        }

        view.setTag(holder);
    }

    private class ViewHolder {
        SimpleCardViewLayoutBinding binding;
    }
}
