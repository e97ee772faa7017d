package se.ralnoro.android.ui.checkin;

/**
 * Lets a check-in screen ask its host to show progress.
 */
public abstract interface CheckinCallback {
    public abstract void showProgress();
}
