package se.ralnoro.android.ui.checkin;

/**
 * Lets the traveler edit views tell their host fragment that a traveler field was edited.
 */
public abstract interface CheckinCallback {
    public abstract void onTravelerEdited();
}
