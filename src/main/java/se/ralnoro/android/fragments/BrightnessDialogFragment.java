package se.ralnoro.android.fragments;

import android.view.WindowManager;

import se.ralnoro.android.misc.AppLogger;

/**
 * Special DialogFragment class that allows for changing the screen brightness for a single DialogFragment.
 */
public class BrightnessDialogFragment extends androidx.fragment.app.DialogFragment {

    /**
     * Construct this class.
     */
    public BrightnessDialogFragment() {

    }

    /**
     * Sets the screen brightness for the window of this DialogFragment.
     *
     * @param brightness float value describing the target brightness.
     */
    public void setScreenBrightness(final float brightness) {
        final WindowManager.LayoutParams lp;
        // If getting or setting the window attributes throws, the brightness stays unchanged and
        // only a debug message is logged.
        try {
            lp = getDialog().getWindow().getAttributes();
            lp.screenBrightness = brightness;
            getDialog().getWindow().setAttributes(lp);
        } catch (final Exception e) {
            AppLogger.logDebug("SASDialogFragment", "Could not get window attributes");
        }
    }
}
