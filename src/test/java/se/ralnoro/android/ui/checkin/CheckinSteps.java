package se.ralnoro.android.ui.checkin;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import org.junit.Assert;
import org.robolectric.shadows.ShadowDialog;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.ui.checkin.views.CheckinEditAdcView;
import se.ralnoro.android.ui.checkin.views.CheckinTravelerCardView;
import se.ralnoro.android.ui.checkin.views.EditFrequentFlyerView;
import se.ralnoro.android.ui.checkin.views.TravelerDatePickerView;
import se.ralnoro.android.ui.checkin.views.TravelerEditTextView;
import se.ralnoro.android.ui.checkin.views.TravelerSpinnerView;

/** Steps of the check-in tests: taps a user makes from the home tab on. */
final class CheckinSteps {
    private CheckinSteps() {
    }

    /** Taps the view showing this text (or its clickable parent); false when none shows it. */
    static boolean tapText(View view, String text) {
        View target = AppStart.withText(view, text);
        if (target == null) {
            return false;
        }
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        AppStart.idle();
        return true;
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
        long end = System.currentTimeMillis() + 30_000;
        while (!screen.isInstance(AppStart.shown(main))) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + screen.getSimpleName() + "; shown " + AppStart.shown(main) + ", dialog " + dialogText());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        AppStart.idle();
        return screen.cast(AppStart.shown(main));
    }

    /** Scrolls the home tab's list until a row shows this text; false when none does. */
    static boolean scrollHomeTo(Main main, String text) {
        ListView list = AppStart.shown(main).getView().findViewById(R.id.my_sas_list_view);
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            AppStart.idle();
            if (shows(list, text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the row with this text on the home tab's list, on whichever tile it sits. */
    static void tapHomeRow(Main main, String text) {
        if (!scrollHomeTo(main, text)) {
            throw new AssertionError("no home row " + text);
        }
        tapText(AppStart.shown(main).getView().findViewById(R.id.my_sas_list_view), text);
    }

    /** Home tab -> "Check in" row -> the booking form filled and sent. */
    static void enterBooking(Main main, String pnr, String lastName) {
        tapHomeRow(main, "Check in");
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
        Assert.assertFalse("check-in waits for the dangerous goods acceptance", plan.binding.checkinButton.isEnabled());
        plan.binding.checkbox.setChecked(true);
        plan.binding.checkinButton.performClick();
    }

    /**
     * Fills every travel-document and frequent flyer field under this view as a user does: types the
     * text, picks the spinner's first item, sets the date.
     */
    static void fillDocuments(View view, String text) {
        if (view instanceof TravelerEditTextView && ((TravelerEditTextView) view).getBinding().editText.getText().length() == 0) {
            ((TravelerEditTextView) view).getBinding().editText.setText(text);
        } else if (view instanceof TravelerSpinnerView) {
            ((TravelerSpinnerView) view).getBinding().spinner.onClick(null, 0);
        } else if (view instanceof TravelerDatePickerView) {
            // the picker opens on this month: today, or today 20 years ago for a date of birth
            view.findViewById(R.id.linearLayout2).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            Assert.assertEquals(LocalDate.now().getMonthValue() - 1, picker.getDatePicker().getMonth());
            picker.dismiss();
            ((TravelerDatePickerView) view).onDateSet(null, 1990, 0, 5);
        } else if (view instanceof EditFrequentFlyerView) {
            ((EditFrequentFlyerView) view).getBinding().spinner.onClick(null, 0);
            ((EditFrequentFlyerView) view).getBinding().editText.setText(text);
        } else if (view instanceof CheckinEditAdcView) {
            ((CheckinEditAdcView) view).getBinding().visaYesCheckBox.setChecked(true);
            ((CheckinEditAdcView) view).onDateSet(null, 2030, 0, 5);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fillDocuments(((ViewGroup) view).getChildAt(i), text);
            }
        }
        AppStart.idle();
    }

    /** Ticks the check box on this row of a flight list. */
    static void tickRow(RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        first(list.getChildAt(row), CheckBox.class).performClick();
        AppStart.idle();
    }

    /** The first view of this type under this one (itself included), or null. */
    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a dialog showing this text. */
    static void awaitDialog(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!dialogText().contains(text)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no dialog with " + text + "; last " + dialogText());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Taps the button of the dialog shown last that reads this text. */
    static void tapDialogButton(String text) {
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The dialog shown last, its text. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : textOf(dialog.getWindow().getDecorView());
    }

    static String textOf(View view) {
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
