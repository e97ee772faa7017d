/*
 * Receives a chosen date both as display text and as a Date.
 */
package se.ralnoro.android.callbacks;

import java.util.Date;

public interface DateSelectionListener {
    void onDateSelected(String formattedDate, Date date);
}
