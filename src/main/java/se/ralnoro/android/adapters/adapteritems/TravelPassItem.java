/*
 * Pass tile with a fixed type id of 16 whose model is read from UserController rather than stored
 * in the item. initView finds the tile view and sets the current card at once. bindView reads the
 * card again on every bind, so the tile follows whatever card the controller holds at that moment.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.models.personalisation.ListAdapterType;
import se.ralnoro.android.models.tp.TravelPassCardModel;
import se.ralnoro.android.views.tp.TravelPassTileView;

public class TravelPassItem extends TypedAdapterItem {

    private static class TravelPassHolder {
        TravelPassTileView tileView;
    }

    public TravelPassItem() {
        super(R.layout.travel_pass_tile_view, new ListAdapterType(16));
    }

    @Override
    public void bindView(View row) {
        TravelPassHolder holder = (TravelPassHolder) row.getTag();

        TravelPassCardModel card = UserController.getInstance().getTravelPassCard();
        holder.tileView.setModel(card);
    }

    @Override
    public void initView(View row) {
        TravelPassHolder holder = new TravelPassHolder();
        holder.tileView = row.findViewById(R.id.travel_pass_tile);

        TravelPassCardModel card = UserController.getInstance().getTravelPassCard();
        holder.tileView.setModel(card);

        row.setTag(holder);
    }
}
