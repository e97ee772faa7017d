/*
 * Handles the OK button of the alert shown when the seat layout request fails with status 418, by
 * navigating the owning fragment to "CepFragment".
 */
package se.ralnoro.android.fragments.bookings;

import android.content.DialogInterface;

final class RetryDialogClickListener implements DialogInterface.OnClickListener {
    final SeatMapDetailFragment fragment;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        fragment.navigateTo("CepFragment", true);
    }

    RetryDialogClickListener(SeatMapDetailFragment seatMapDetailFragment) {
        this.fragment = seatMapDetailFragment;
    }
}
