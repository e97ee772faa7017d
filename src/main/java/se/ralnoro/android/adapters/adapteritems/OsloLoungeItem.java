/*
 * Card row for a lounge card, with a fixed type id of 25. The card is converted to a card view
 * model once in initView, not on bind. Clicks on the root report action 0, while the more button
 * selects this type.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.boardingpass.ContextualCardViewLayoutWrapperBinding;
import se.ralnoro.android.misc.MiscDataHelper;
import se.ralnoro.android.models.osloLounge.OsloLoungeCardResponseModel;
import se.ralnoro.android.models.personalisation.ListAdapterType;

public class OsloLoungeItem extends TypedAdapterItem {

    class OsloLoungeHolder {
        public ContextualCardViewLayoutWrapperBinding binding;
    }

    private OsloLoungeCardResponseModel.OsloLoungeCard loungeCard;

    public OsloLoungeItem(OsloLoungeCardResponseModel.OsloLoungeCard loungeCard) {
        // The type label joins the next lounge leg's getOrgCode value and a localized string with
        // a space; code ABC gives ABC, a space and the string. When no leg is found the code is
        // empty, leaving a leading space. When a leg exists, the lookup runs twice.
        super(R.layout.contextual_card_view_layout_wrapper, new ListAdapterType(25,
                String.format("%s %s",
                        MiscDataHelper.findNextGenLoungeLegInBookings() != null ? MiscDataHelper.findNextGenLoungeLegInBookings().getOrgCode() : "",
                        SASApplication.getInstance().getString(R.string.ga_label_lounge))));

        this.loungeCard = loungeCard;
    }

    @Override
    public void initView(View row) {
        OsloLoungeHolder holder = new OsloLoungeHolder();
        holder.binding = ContextualCardViewLayoutWrapperBinding.bind(row);
        holder.binding.cardView.setModel(loungeCard.toCardModel());
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(type.getId(), 0, null);
            }
        });
        holder.binding.cardView.setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTypeSelected(type);
            }
        });
        row.setTag(holder);
    }

    @Override
    public void bindView(View row) {

    }
}
