/*
 * Callback contract that row items use to pass user actions to their host: clicks tagged with a
 * type id and action code, traveller selections, fragment requests and type selections.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.models.booking.Traveller;
import se.ralnoro.android.models.personalisation.ListAdapterType;
import se.ralnoro.android.views.MovableView;

public interface AdapterItemListener {

    /**
     * Items in this package always pass null args and an action code of 0, 1 or 2.
     */
    void onItemClick(int type, int action, Bundle args);

    void onItemViewClick(int type, int action, View view);

    void onTravellersSelected(String orderNumber, String leg, String origin, List<Traveller> travellers);

    void onFragmentRequested(BaseFragment fragment);

    void onTypeSelected(ListAdapterType type);

    void onMovableTypeSelected(ListAdapterType type, MovableView view);
}
