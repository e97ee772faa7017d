/*
 * Settings screen with a switch for automatic calendar updates and a row for choosing the default
 * device calendar. Both values are kept in SharedPreferenceHelper. Turning the switch on needs a
 * stored default calendar, and without READ_CALENDAR the feature is forced off. Choosing a
 * calendar first requests the permission (code 111), then shows a ListDialogFragment with request
 * code 9. The dialog's result stores the calendar and turns the switch on if the user had tried to
 * enable it before a calendar existed. refreshDefaultCalendar checks the stored calendar against
 * the calendars on the device.
 */
package se.ralnoro.android.fragments.passengerlist;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Locale;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.dialogFragments.ListDialogFragment;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.helpers.GoogleCalendarHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.booking.GoogleCalendarModel;

public class GoogleCalendarSettingsFragment extends BaseFragment {

    private View calendarSelectorView;
    /**
     * Set when the switch is turned on while no default calendar is stored. onActivityResult reads
     * it after a successful pick to turn the switch on, then clears it. A cancelled pick leaves it
     * set.
     */
    private boolean enableAfterSelect;
    private final String screenName = "GoogleCalendarSettingsFragment";

    /**
     * Matched only in onRequestPermissionsResult, which decides whether to continue into the
     * calendar picker.
     */
    private final int permissionRequestCode = 111;
    SwitchCompat switchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_google_calendar_settings, container, false);

        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        switchView = (SwitchCompat) view.findViewById(R.id.switch_onoff);
        calendarSelectorView = view.findViewById(R.id.calendar_selector);

        // The stored state is applied before the listener is attached, so this initial setChecked
        // writes nothing back to preferences.
        switchView.setChecked(SharedPreferenceHelper.getInstance().isGoogleCalendarAutomaticUpdateEnabled());
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    // With no default calendar, the switch is pushed back off. Because the value
                    // changes, that setChecked(false) calls this listener again with isChecked
                    // false, which stores false.
                    if (SharedPreferenceHelper.getInstance().getGoogleCalendarDefault() == null) {
                        enableAfterSelect = true;
                        AlertDialogFragment adf = AlertDialogFragment.newInstance()
                                .setMessage(getString(R.string.dialog_calendar_settings_calendar_not_selected_message))
                                .setTitle(getString(R.string.dialog_calendar_settings_calendar_not_selected_title))
                                .setNeutralButton(getString(R.string.ok), null);
                        onFragmentRequested(adf);
                        switchView.setChecked(false);
                    } else {
                        SharedPreferenceHelper.getInstance().setGoogleCalendarAutomaticUpdateEnabled(true);
                    }
                } else {
                    SharedPreferenceHelper.getInstance().setGoogleCalendarAutomaticUpdateEnabled(false);
                }
            }
        });

        // The listener is attached by now. Unchecking a checked switch therefore also stores false
        // through it, while setChecked with the unchanged stored value triggers no callback.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            switchView.setChecked(false);
            SharedPreferenceHelper.getInstance().setGoogleCalendarAutomaticUpdateEnabled(false);
        } else {
            switchView.setChecked(SharedPreferenceHelper.getInstance().isGoogleCalendarAutomaticUpdateEnabled());
        }

        refreshDefaultCalendar();
        calendarSelectorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCalendar();
            }
        });
    }

    @Override
    public String getScreenName2() {
        return screenName;
    }

    @Override
    public void onScreenReady() {
    }

    /**
     * Without permission this only requests it; onRequestPermissionsResult calls this method again
     * after a grant. With permission, a null or empty calendar list shows an alert, and any other
     * list opens the picker with request code 9.
     */
    private void selectCalendar() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, permissionRequestCode);
        } else {
            ArrayList<GoogleCalendarModel> calendars = GoogleCalendarHelper.getCalendars(getContext());

            if (calendars == null || calendars.isEmpty()) {
                AlertDialogFragment adf = AlertDialogFragment.newInstance()
                        .setMessage(getString(R.string.no_calendars_found_msg))
                        .setTitle(getString(R.string.no_calendars_found_title))
                        .setNeutralButton(getString(R.string.ok), null);
                onFragmentRequested(adf);
            } else {
                ListDialogFragment df = ListDialogFragment.newInstance(calendars, GoogleCalendarHelper.getCalendarNames(calendars),
                        getString(R.string.booking_to_calendar_select_calendar_title));
                df.setTargetFragment(this, 9);
                onFragmentRequested(df);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // Only one permission is requested, so only the first result is checked. A denial, or
            // an empty result array, turns the feature off in both preferences and the switch.
            if (grantResults != null && 0 < grantResults.length && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The stored default is checked against the now readable calendars before the
                // picker opens.
                refreshDefaultCalendar();
                selectCalendar();
            } else {
                SharedPreferenceHelper.getInstance().setGoogleCalendarAutomaticUpdateEnabled(false);
                switchView.setChecked(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public String getTitle2() {
        // Upper-casing with Locale.US keeps the case mapping the same whatever the device locale
        // is.
        return SASApplication.getInstance().getString(R.string.add_trips_to_calendar).toUpperCase(Locale.US);
    }

    public void showCalendarName(GoogleCalendarModel model) {
        TextView calendarName = (TextView) calendarSelectorView.findViewById(R.id.value_text_view);
        calendarName.setText(model.getName());
    }

    /**
     * When a default is stored, it is looked up among the device calendars by id. If found, its
     * name is replaced by the device's current name and saved back, so a renamed calendar shows
     * its new name. If not found, the default is cleared, automatic updates are stored as off, and
     * the row shows the "select" prompt.
     */
    public void refreshDefaultCalendar() {
        GoogleCalendarModel model = SharedPreferenceHelper.getInstance().getGoogleCalendarDefault();
        if (model == null) {
            TextView calendarName = (TextView) calendarSelectorView.findViewById(R.id.value_text_view);
            calendarName.setText(getString(R.string.select));
        } else {
            boolean calendarFound = false;

            ArrayList<GoogleCalendarModel> calendars = GoogleCalendarHelper.getCalendars(getContext());
            for (GoogleCalendarModel calendar : calendars) {
                if (calendar.getId() == model.getId()) {
                    calendarFound = true;
                    model.setName(calendar.getName());
                    break;
                }
            }
            if (!calendarFound) {
                TextView calendarName = (TextView) calendarSelectorView.findViewById(R.id.value_text_view);
                calendarName.setText(getString(R.string.select));
                SharedPreferenceHelper.getInstance().setGoogleCalendarDefault((GoogleCalendarModel) null);
                SharedPreferenceHelper.getInstance().setGoogleCalendarAutomaticUpdateEnabled(false);
            } else {
                SharedPreferenceHelper.getInstance().setGoogleCalendarDefault(model);
                showCalendarName(model);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 9 is the picker opened in selectCalendar. Its extra is the chosen
        // GoogleCalendarModel, which is stored as the new default.
        if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            Parcelable p = data.getParcelableExtra("PARCELABLE_TO_RETURN_EXTRA");
            SharedPreferenceHelper.getInstance().setGoogleCalendarDefault((GoogleCalendarModel) p);
            showCalendarName((GoogleCalendarModel) p);
            if (enableAfterSelect) {
                // A default is now stored, so the listener that this setChecked triggers also
                // stores true, through its else branch.
                switchView.setChecked(true);
                SharedPreferenceHelper.getInstance().setGoogleCalendarAutomaticUpdateEnabled(true);
                enableAfterSelect = false;
            }
        }
        // super runs for every request code, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onScreenHidden() {
    }
}
