/*
 * Wraps a DatePickerDialog and reports the picked day as a formatted string plus a Date.
 * newInstance puts the initial date, the title and two range flags into the arguments and keeps
 * the listener in a field. onCreateDialog reads the arguments back to build the dialog and to
 * limit its range. onDateSet formats the day and sends it to the listener, falling back to the
 * parent fragment or the activity when no listener is set.
 */
package se.ralnoro.android.fragments.passengerlist;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import se.ralnoro.android.R;
import se.ralnoro.android.callbacks.DateSelectionListener;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Held only in this field and not in the arguments. After the fragment is recreated it is
     * null, and onDateSet then looks for a parent fragment or activity that implements
     * DateSelectionListener.
     */
    private DateSelectionListener listener;

    public static DatePickerFragment newInstance(String title, int currentYear, int currentMonth, int currentDay,
                                                 DateSelectionListener listener, boolean supportFuture, boolean supportHistoric) {
        DatePickerFragment df = new DatePickerFragment();
        // The 5 is only an initial capacity. Six entries are stored and the Bundle grows to hold
        // them.
        Bundle args = new Bundle(5);
        args.putInt("year", currentYear);
        args.putInt("month", currentMonth);
        args.putInt("day", currentDay);
        args.putString("title", title);
        args.putBoolean("supportFuture", supportFuture);
        args.putBoolean("supportHistoric", supportHistoric);
        df.setListener(listener);
        df.setArguments(args);

        return df;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        int currentYear = args.getInt("year");
        // The month is zero-based, as Calendar and DatePickerDialog expect, so 0 means January.
        int currentMonth = args.getInt("month");
        int currentDay = args.getInt("day");
        String title = args.getString("title");
        boolean supportFuture = args.getBoolean("supportFuture");
        boolean supportHistoric = args.getBoolean("supportHistoric");

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.SASSpinnerDatePickerStyle, this,
                currentYear, currentMonth, currentDay);
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(currentYear, currentMonth, currentDay);

        if (title != null && !title.isEmpty()) {
            datePickerDialog.setTitle(title);
        }

        if (!supportFuture) {
            // Without future support the maximum is the current moment, which keeps today as the
            // last day that can be picked.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }

        if (!supportHistoric) {
            // Without historic support the minimum is one second before now, which keeps today as
            // the first day that can be picked.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }


        return datePickerDialog;
    }

    public void setListener(DateSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // With the US locale the month abbreviation is English whatever the device language. For
        // example, month 2 and day 5 give "5 Mar" followed by the four-digit year.
        String pattern = "d MMM yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);

        Calendar selectedDate = Calendar.getInstance();
        // Hour, minute and second are set to zero. The millisecond field keeps the value that
        // getInstance took from the current time.
        selectedDate.set(year, month, day, 0, 0, 0);

        String date = simpleDateFormat.format(selectedDate.getTime());
        DateSelectionListener target = listener;
        // The order of precedence is the explicit listener, then the parent fragment, then the
        // activity. If none of them applies, the selection is dropped without any callback.
        if (target == null && getParentFragment() instanceof DateSelectionListener) {
            target = (DateSelectionListener) getParentFragment();
        } else if (target == null && getActivity() instanceof DateSelectionListener) {
            target = (DateSelectionListener) getActivity();
        }
        if (target != null) {
            target.onDateSelected(date, selectedDate.getTime());
        }
    }
}
