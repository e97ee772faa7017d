/*
 * Builds a travel pass tile from a TravelPassCardModel. The instance holds the binding, while the
 * static helpers fill a container with one TravelPassRowView per profile and decide whether the
 * rows or a failure message are shown. The failure message is clickable and asks UserController to
 * fetch the travel pass numbers again.
 */
package se.ralnoro.android.views.tp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.databinding2.TravelPassItemBinding;
import se.ralnoro.android.models.tp.TpProfileModel;
import se.ralnoro.android.models.tp.TravelPassCardModel;

public class TravelPassTileView extends LinearLayout {

    private TravelPassItemBinding binding;

    public TravelPassTileView(Context context) {
        super(context);
        inflateLayout();
    }

    public TravelPassTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public TravelPassTileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        // Uses the generated binding's own inflate method and attaches the result to this view.
        binding = TravelPassItemBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.failedView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The retry goes through the shared UserController instance.
                UserController.getInstance().fetchTravelPassNumbers();
            }
        });
    }

    public static void populateRows(LinearLayout container, TravelPassCardModel travelPassModel) {
        ArrayList<TpProfileModel> tpProfiles = travelPassModel.getTpProfileModels();
        // With null or no profiles, the container is left untouched, so any earlier rows stay.
        if (tpProfiles != null && tpProfiles.size() > 0) {
            container.removeAllViews();
            for (TpProfileModel tpProfileModel : tpProfiles) {
                TravelPassRowView tpProfileView = new TravelPassRowView(container.getContext());
                // A failed load is passed as loading too. A profile whose products are still null
                // therefore shows the placeholder row with a spinner instead of an empty header.
                tpProfileView.setModel(tpProfileModel, travelPassModel.isLoading() || travelPassModel.isFailedToLoad());
                container.addView(tpProfileView);
            }

            // The container was cleared and then given one child per profile, so index size-1 is
            // the last row. For example, 3 profiles give child 2, whose separator is hidden.
            TravelPassRowView travelPassRowView = (TravelPassRowView) container.getChildAt(tpProfiles.size()-1);
            if (travelPassRowView != null) {
                travelPassRowView.hideSeparator();
            }
        }
    }

    public static void setContainerVisibility(View container, TravelPassCardModel model) {
        // The container only becomes INVISIBLE and keeps its space, while the failure text below
        // is GONE when not needed and takes none.
        container.setVisibility(isFailedWithoutProducts(model) ? INVISIBLE : VISIBLE);
    }

    public static void setFailedVisibility(View failedText, TravelPassCardModel model) {
        failedText.setVisibility(isFailedWithoutProducts(model) ? View.VISIBLE : View.GONE);
    }

    private static boolean isFailedWithoutProducts(TravelPassCardModel model) {
        // Returns true only when loading failed and no profile has a non-empty product array. For
        // example, a failed load with profiles of 0 and 2 products gives false, so the rows stay
        // visible and the failure text is hidden.
        if (!model.isFailedToLoad()) {
            return false;
        }
        ArrayList<TpProfileModel> tpProfiles = model.getTpProfileModels();
        boolean hasProducts = false;
        if (tpProfiles != null && tpProfiles.size() > 0) {
            for (TpProfileModel tpProfileModel : tpProfiles) {
                hasProducts = hasProducts ||
                        (tpProfileModel.getProducts() != null && tpProfileModel.getProducts().length > 0);
            }
        }
        return !hasProducts;
    }

    public void setModel(TravelPassCardModel travelPassCardModel) {
        binding.setModel(travelPassCardModel);
    }

}
