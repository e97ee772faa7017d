package se.ralnoro.android.ui.checkin;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.shadows.ShadowDialog;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.ui.checkin.views.CheckinTravelerCardView;

/** Steps of the check-in tests: taps a user makes from the home tab on. */
final class CheckinSteps {
    private CheckinSteps() {
    }

    /** Taps the view showing this text (or its clickable parent); false when none shows it. */
    static boolean tapText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View target = view;
            while (!target.isClickable()) {
                target = (View) target.getParent();
            }
            target.performClick();
            AppStart.idle();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when a view under this one shows the text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits until the screen shown is of this class. */
    static <T extends Fragment> T await(Main main, Class<T> screen) throws InterruptedException {
        try {
            TestSession.awaitMain(() -> screen.isInstance(AppStart.shown(main)));
        } catch (AssertionError e) {
            throw new AssertionError("no " + screen.getSimpleName() + "; shown " + AppStart.shown(main) + ", dialog " + dialogText());
        }
        AppStart.idle();
        return screen.cast(AppStart.shown(main));
    }

    /** Home tab -> "Check in" row -> the booking form filled and sent. */
    static void enterBooking(Main main, String pnr, String lastName) {
        tapText(AppStart.shown(main).getView(), "Check in");
        CheckInFragment form = (CheckInFragment) AppStart.shown(main);
        form.binding.bookingRefInput.setText(pnr);
        form.binding.lastNameInput.setText(lastName);
        form.binding.submitButton.performClick();
    }

    /** Ticks the traveller at this place, continues, accepts the dangerous-goods terms and checks in. */
    static void checkIn(Main main, int... travellers) throws InterruptedException {
        CheckinSelectTravelersFragment select = await(main, CheckinSelectTravelersFragment.class);
        for (int traveller : travellers) {
            ((CheckinTravelerCardView) select.binding.checkinTravelers.getChildAt(traveller)).getBinding().checkBox.setChecked(true);
        }
        select.binding.continueButton.performClick();
        YourFlightPlanFragment plan = await(main, YourFlightPlanFragment.class);
        plan.binding.checkbox.setChecked(true);
        plan.binding.checkinButton.performClick();
    }

    /** The dialog shown last, its text. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : textOf(dialog.getWindow().getDecorView());
    }

    private static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
