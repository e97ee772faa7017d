/*
 * Asks the host to display a given date picker fragment.
 */
package se.ralnoro.android.callbacks;

import se.ralnoro.android.fragments.passengerlist.DatePickerFragment;

public interface OptionSelectionListener {
    void showDatePicker(DatePickerFragment fragment);
}
