/*
 * Rebuilds a CheckinTravelerListView's children from confirmation traveler models, adding one
 * CheckinTravelerItemView per model with a view state produced by CheckinMapper.
 */
package se.ralnoro.android.ui.checkin.views;

import android.content.Context;
import android.view.View;

import java.util.List;

import se.ralnoro.android.models.checkin.CheckinConfirmationTravelerModel;
import se.ralnoro.android.ui.checkin.mapper.CheckinMapper;

public final class CheckinTravelerListBinder {
    public static final void setTravelers(CheckinTravelerListView view, List<CheckinConfirmationTravelerModel> travelers) {
        // Clearing first makes repeated calls replace the rows rather than append them, and a null
        // list leaves the view empty.
        view.removeAllViews();
        if (travelers != null) {
            for (CheckinConfirmationTravelerModel it : travelers) {
                Context context = view.getContext();
                CheckinTravelerItemView traveler = new CheckinTravelerItemView(context);
                CheckinMapper mapper = new CheckinMapper();
                traveler.setViewState(mapper.toConfirmationViewModel(it));
                view.addView((View) traveler);
            }
        }

    }
}
