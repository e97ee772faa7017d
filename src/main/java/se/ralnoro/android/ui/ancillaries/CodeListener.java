/*
 * Callback that receives a chosen code, as held by MealPassengerItem.
 */
package se.ralnoro.android.ui.ancillaries;

public interface CodeListener {
    void onCodeSelected(String code);
}
