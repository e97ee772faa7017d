/*
 * Callback that receives the passenger item a user selected.
 */
package se.ralnoro.android.ui.ancillaries;

import se.ralnoro.android.ui.ancillaries.model.PassengerItem;

public interface ItemSelectListener {
    void onItemSelected(PassengerItem item);
}
