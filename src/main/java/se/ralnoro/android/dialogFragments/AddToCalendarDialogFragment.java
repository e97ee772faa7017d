/*
 * Reports the result of adding booking events to a calendar, then takes the user through follow-up
 * steps inside one inflated layout. Each step shows one of three button containers and rewrites
 * the shared title and message views. onCreateView copies the newInstance arguments into fields,
 * and the success flag picks either the confirmation flow or the failure screen. In the
 * confirmation flow, a reminder event at reminderEventUri may be removed through
 * BookingController. Each button of that flow leads to a question about automatic calendar
 * updates, whose answer is stored with SharedPreferenceHelper.
 */
package se.ralnoro.android.dialogFragments;

import android.app.DialogFragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.booking.GoogleCalendarModel;

public class AddToCalendarDialogFragment extends DialogFragment {

    /**
     * These are bundle keys written by newInstance and read back in onCreateView. Both sides must
     * use the same constants.
     */
    public static final String EXTRA_NUMBER_OF_EVENTS_ADDED = "EXTRA_NUMBER_OF_EVENTS_ADDED";
    public static final String EXTRA_REMINDER_URI = "EXTRA_REMINDER_URI";
    public static final String EXTRA_CALENDAR_NAME = "EXTRA_CALENDAR_NAME";
    public static final String EXTRA_CALENDAR_ID = "EXTRA_CALENDAR_ID ";
    public static final String EXTRA_NUM_OLD_EVENTS_REMOVED = "EXTRA_NUM_OLD_EVENTS_REMOVED";
    public static final String EXTRA_CALENDAR_SELECTED_SUCCESS = "EXTRA_CALENDAR_SELECTED_SUCCESS";

    /**
     * These fields are set from the arguments in onCreateView, and the click listeners read them
     * later.
     */
    private int numberOfEventsAdded;
    private Uri reminderEventUri;
    private String calendarName;
    private int calendarId;
    private boolean calendarEventWasSuccess;
    private int numberOfOldEventsRemoved;

    public static AddToCalendarDialogFragment newInstance(int numberOfEventsAdded,
                                                          int numberOfOldEventsRemoved,
                                                          Uri reminderEventUri,
                                                          String calendarName,
                                                          int calendarId,
                                                          boolean calendarEventWasSuccess) {
        AddToCalendarDialogFragment fragment = new AddToCalendarDialogFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_NUMBER_OF_EVENTS_ADDED, numberOfEventsAdded);
        args.putInt(EXTRA_NUM_OLD_EVENTS_REMOVED, numberOfOldEventsRemoved);
        args.putParcelable(EXTRA_REMINDER_URI, reminderEventUri);
        args.putInt(EXTRA_CALENDAR_ID, calendarId);
        args.putString(EXTRA_CALENDAR_NAME, calendarName);
        args.putBoolean(EXTRA_CALENDAR_SELECTED_SUCCESS, calendarEventWasSuccess);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates an empty bundle, so onCreateView reads only defaults: counts 0, a null URI, calendar
     * id 1, "Default Calendar" and success false. The dialog therefore opens on the failure
     * screen.
     */
    public static AddToCalendarDialogFragment newInstance() {
        AddToCalendarDialogFragment fragment = new AddToCalendarDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This root view is passed to every display method and captured by each listener, so each
        // step rewrites the same views.
        final View v = inflater.inflate(R.layout.dialog_fragment_add_to_google_calendar, container, false);

        numberOfEventsAdded = getArguments().getInt(EXTRA_NUMBER_OF_EVENTS_ADDED);
        numberOfOldEventsRemoved = getArguments().getInt(EXTRA_NUM_OLD_EVENTS_REMOVED);
        reminderEventUri = getArguments().getParcelable(EXTRA_REMINDER_URI);
        // The defaults 1 and "Default Calendar" apply only when the key is absent from the
        // arguments.
        calendarId = getArguments().getInt(EXTRA_CALENDAR_ID, 1);
        calendarName = getArguments().getString(EXTRA_CALENDAR_NAME, "Default Calendar");
        calendarEventWasSuccess = getArguments().getBoolean(EXTRA_CALENDAR_SELECTED_SUCCESS, false);

        if (calendarEventWasSuccess) {
            displayDidSelectCalendar(v);
        } else {
            displayDidSelectCalendarError(v);
        }

        return v;
    }

    /**
     * Shows only the OK container and the confirmation title. It leaves the message and the OK
     * listener as they were.
     */
    private void displayOldBookingsRemoved(View v) {
        showOkDialog(v);
        setTitle(v, getString(R.string.booking_to_calendar_confirmation_title));
    }

    private void displayDidSelectCalendar(@NonNull final View v) {
        showYesNoDialog(v);
        // The message is built by appending text: the removal part first, then the added-count
        // part, then the reminder question when a reminder exists.
        String confirmationString = "";

        // Three removed events select the plural string formatted with 3, and one event selects
        // the "_one" string. Zero adds no removal text and uses the plain confirmation title.
        if (numberOfOldEventsRemoved > 0) {
            setTitle(v, getString(R.string.booking_to_calendar_removed_old_title));
            if (numberOfOldEventsRemoved > 1) {
                confirmationString += String.format(getString(R.string.booking_to_calendar_removed_old_message_part), numberOfOldEventsRemoved);
            } else {
                confirmationString += String.format(getString(R.string.booking_to_calendar_removed_old_message_part_one), numberOfOldEventsRemoved);
            }
        } else {
            setTitle(v, getString(R.string.booking_to_calendar_confirmation_title));
        }

        // Counts of 0 and 1 both take the "_one" string. For example, 0 is formatted into the
        // singular confirmation text.
        if (numberOfEventsAdded > 1) {
            confirmationString += String.format(getString(R.string.booking_to_calendar_confirmation), numberOfEventsAdded);
        } else {
            confirmationString += String.format(getString(R.string.booking_to_calendar_confirmation_one), numberOfEventsAdded);
        }

        // With no reminder event there is nothing to ask about, so the yes/no buttons shown at the
        // start of this method are swapped for a single OK button.
        if (reminderEventUri == null) {
            showOkDialog(v);
            setMessage(v, confirmationString);
            v.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    displayAutoCalendarUpdateYesNo(v);
                }
            });
        } else {
            // The newline puts the reminder question on its own line after the confirmation text.
            confirmationString += "\n";
            if (numberOfEventsAdded > 1) {
                confirmationString += getString(R.string.reminder_msg_mulitiple_legs);
            } else {
                confirmationString += getString(R.string.reminder_msg_one_leg);
            }

            setMessage(v, confirmationString);

            v.findViewById(R.id.yes_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On a successful removal the flow moves to the auto-update question. On
                    // failure it shows an error screen whose OK also leads to that question.
                    if (BookingController.getInstance().removeFromCalendar(getActivity(), reminderEventUri)) {
                        displayAutoCalendarUpdateYesNo(v);
                    } else {
                        displayReminderError(v);
                    }
                }
            });
            // No keeps the reminder event and moves straight on to the auto-update question.
            v.findViewById(R.id.no_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    displayAutoCalendarUpdateYesNo(v);
                }
            });
        }
    }

    /**
     * Unlike the success flow, this screen's OK closes the dialog without asking about automatic
     * updates.
     */
    private void displayDidSelectCalendarError(@NonNull final View v) {
        showOkDialog(v);
        setTitle(v, getString(R.string.calendar_dialog_failed_title));
        setMessage(v, getString(R.string.failed_add_events_to_calendar));
        v.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void displayReminderError(@NonNull final View v) {
        showOkDialog(v);
        setTitle(v, getString(R.string.calendar_dialog_failed_title));
        setMessage(v, getString(R.string.reminder_added_failed));
        v.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAutoCalendarUpdateYesNo(v);
            }
        });
    }

    private void displayAutoCalendarUpdateYesNo(@NonNull final View v) {
        // The question is skipped, and the dialog closed, when the user has opted out for good or
        // automatic updates are already on.
        if (SharedPreferenceHelper.getInstance().isGoogleCalendarDontAskAgain() ||
                SharedPreferenceHelper.getInstance().isGoogleCalendarAutomaticUpdateEnabled()) {
            dismiss();
            return;
        }
        showAutoAddYesNoDialog(v);
        setTitle(v, getString(R.string.auto_add_google_calendar_question_title));
        setMessage(v, getString(R.string.auto_add_google_calendar_question_message));

        v.findViewById(R.id.yes_auto_add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores both the enabled flag and the default calendar, built from the calendarId
                // and calendarName fields read in onCreateView.
                SharedPreferenceHelper.getInstance().setGoogleCalendarAutomaticUpdateEnabled(true);
                GoogleCalendarModel googleCalendar = new GoogleCalendarModel(calendarId, calendarName);
                SharedPreferenceHelper.getInstance().setGoogleCalendarDefault(googleCalendar);
                dismiss();
            }
        });

        v.findViewById(R.id.not_now_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checkbox is read at click time. The opt-out is stored only when the box is
                // ticked, and both branches close the dialog.
                CheckBox checkBox = v.findViewById(R.id.do_not_ask_again_checkbox);
                if (checkBox.isChecked()) {
                    SharedPreferenceHelper.getInstance().setGoogleCalendarDontAskAgain(true);
                    dismiss();
                } else {
                    dismiss();
                }
            }
        });


        // While the box is ticked, the yes button is disabled and dimmed to 0.3 alpha, so the user
        // can't opt out and enable automatic updates together.
        v.findViewById(R.id.do_not_ask_again_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Button yesAutoAddButton = v.findViewById(R.id.yes_auto_add_button);
                CheckBox checkBox = (CheckBox) view;

                yesAutoAddButton.setEnabled(!checkBox.isChecked());
                yesAutoAddButton.setAlpha(checkBox.isChecked() ? 0.3f : 1);
            }
        });
    }

    /**
     * Each of the three show methods makes one container visible and hides the other two.
     */
    private void showOkDialog(View v) {
        v.findViewById(R.id.ok_button_container).setVisibility(View.VISIBLE);
        v.findViewById(R.id.yes_no_buttons_container).setVisibility(View.GONE);
        v.findViewById(R.id.auto_add_buttons_container).setVisibility(View.GONE);
    }

    private void showYesNoDialog(View v) {
        v.findViewById(R.id.ok_button_container).setVisibility(View.GONE);
        v.findViewById(R.id.yes_no_buttons_container).setVisibility(View.VISIBLE);
        v.findViewById(R.id.auto_add_buttons_container).setVisibility(View.GONE);
    }

    private void showAutoAddYesNoDialog(View v) {
        v.findViewById(R.id.ok_button_container).setVisibility(View.GONE);
        v.findViewById(R.id.yes_no_buttons_container).setVisibility(View.GONE);
        v.findViewById(R.id.auto_add_buttons_container).setVisibility(View.VISIBLE);
    }

    /**
     * setTitle and setMessage overwrite the shared title and message views, replacing the previous
     * step's text.
     */
    private void setTitle(View v, String message) {
        ((TextView) v.findViewById(R.id.title)).setText(message);
    }

    private void setMessage(View v, String message) {
        ((TextView) v.findViewById(R.id.message)).setText(message);
    }

}
