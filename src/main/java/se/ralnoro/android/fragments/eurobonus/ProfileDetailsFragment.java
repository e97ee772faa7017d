/*
 * Shows the signed-in user's profile read-only through a data binding, refreshes it from
 * UserController on every resume, and offers a retry when the fetch fails. The passport row opens
 * a PIN activity when a stored passport has a value, and passport details directly otherwise; the
 * change-password row opens that screen. When built with a personal information request, the
 * fragment shows a prompt each time its view is created. Accepting sends a Passenger assembled
 * from the profile, stored passport and ebNumber, declining sends only the request token, and
 * either answer clears the stored request.
 */
package se.ralnoro.android.fragments.eurobonus;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.InsertPinActivity;
import se.ralnoro.android.boardingpass2.ConnectionsController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.callbacks.GenericCallback;
import se.ralnoro.android.databinding2.ProfileBaseBinding;
import se.ralnoro.android.fragments.passengerlist.PassportDetailsFragment;
import se.ralnoro.android.fragments.password.ChangePasswordFragment;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.models.PassportModel;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.connection.AcceptPersonalInformationRequestModel;
import se.ralnoro.android.models.connection.DeclinePersonalInformationRequestModel;
import se.ralnoro.android.models.connection.RequestPersonalInformationDialogModel;

/**
 * Fragment for showing user information in a read only mode
 *
 * @see se.ralnoro.android.models.ProfileModel
 */
public class ProfileDetailsFragment extends BaseFragment {
    @Override
    public String getScreenName2() {
        return tag;
    }

    /**
     * Used both as the screen name and as the key for showing and dismissing this screen's
     * messages, so the same string must reach both.
     */
    private final String tag = "ProfileDetailsFragment";

    /**
     * Pending personal information request; null when none was given or after the user has
     * answered it.
     */
    private RequestPersonalInformationDialogModel request;
    private ProfileBaseBinding binding;

    /**
     * Default constructor
     */
    public ProfileDetailsFragment() {
    }

    /**
     * Create a new instance of the fragment
     *
     * @return A new {@link se.ralnoro.android.fragments.eurobonus.ProfileDetailsFragment}
     */
    public static ProfileDetailsFragment newInstance() {
        return new ProfileDetailsFragment();
    }

    /**
     * Stores the request under "item", the same key onCreate reads back from saved state or from
     * the arguments.
     */
    public static ProfileDetailsFragment newInstance(RequestPersonalInformationDialogModel model) {
        ProfileDetailsFragment fragment = new ProfileDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("item", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments, so a restored instance keeps its own
        // copy.
        if (savedInstanceState != null && savedInstanceState.containsKey("item")) {
            request = savedInstanceState.getParcelable("item");
        } else if (getArguments() != null) {
            request = getArguments().getParcelable("item");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setPendingLoginCheck(true);

        binding = ProfileBaseBinding.inflate(inflater);
        // Binds the profile UserController already holds, so the screen has content before
        // loadProfile replaces it with fresh data.
        binding.setProfile(UserController.getInstance().getProfile());
        return binding.getRoot();
    }

    @Override
    public void onScreenReady() {
        loadProfile();
    }

    @Override
    public void onScreenHidden() {
        dismissMessage(tag);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPendingLoginCheck(true);
        binding.passportDetailsRow.rootContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportModel passport = SharedPreferenceHelper.getInstance().
                        getPassport(UserController.getInstance().getUserName());
                // Request code 101 pairs with the check in onActivityResult, which opens passport
                // details only after the PIN activity returns RESULT_OK.
                if (passport.hasValue(true, true)) {
                    // Passport on file, show pin screen
                    Intent intent = new Intent(getActivity(), InsertPinActivity.class);
                    startActivityForResult(intent, 101);
                } else {
                    // No passport on file, show passport fragment
                    PassportDetailsFragment fragment = PassportDetailsFragment.newInstance();
                    addFragment(fragment, false);
                }
            }
        });

        binding.changePasswordRow.rootContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFragmentRequested(ChangePasswordFragment.newInstance(2));
            }
        });

        // request is non-null only when built through newInstance(model) or restored, and the
        // prompt is shown each time the view is created until the user answers it.
        if (request != null) {
            showRequestDialog();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            // Opens the profile editor from the item inflated in onCreateOptionsMenu; other items
            // fall through to the base class.
            addFragment(EditUserProfileFragment.newInstance(), true);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_user_profile_menu, menu);
    }

    /**
     * Ask the user whether to accept or decline the personal information request
     */
    private void showRequestDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("Request personal information")
                .setMessage(request.getMessage())
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // acceptRequest and declineRequest read request.getToken(), so they must
                        // run before clearRequest sets request to null.
                        acceptRequest();
                        clearRequest();
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        declineRequest();
                        clearRequest();
                    }
                })
                .show();
    }

    /**
     * Removing the argument as well as nulling the field stops a later onCreate from reading the
     * answered request back out of the arguments.
     */
    private void clearRequest() {
        request = null;
        if (getArguments() != null) {
            getArguments().remove("item");
        }
    }

    private void declineRequest() {
        // Declining sends only the token of the pending request.
        DeclinePersonalInformationRequestModel model = new DeclinePersonalInformationRequestModel(request.getToken());
        ConnectionsController.getInstance().declinePersonalInformationRequest(model, new GenericCallback<Integer>() {
            @Override
            public void onValue(Integer value) {

            }

            @Override
            public void onFlag(boolean flag) {

            }
        });
    }

    public void acceptRequest() {
        // Accepting sends the token together with a passenger built from the locally held profile
        // and passport.
        AcceptPersonalInformationRequestModel model = new AcceptPersonalInformationRequestModel(buildPassenger(), request.getToken());
        ConnectionsController.getInstance().acceptPersonalInformationRequest(model, new GenericCallback<Integer>() {
            @Override
            public void onValue(Integer value) {

            }

            @Override
            public void onFlag(boolean flag) {

            }
        });
    }

    /**
     * If either the profile or the stored passport is null, it returns a Passenger with no fields
     * set.
     */
    private Passenger buildPassenger() {
        ProfileModel profile = UserController.getInstance().getProfile();
        PassportModel passportModel = SharedPreferenceHelper.getInstance().getPassport(UserController.getInstance().getUserName());
        Passenger passenger = new Passenger();
        if (profile != null && passportModel != null) {
            passenger.setBirthDate(profile.getBirthDate());
            // Without an ebNumber, both number and prefix are set to null explicitly.
            if (UserController.getInstance().hasEbNumber()) {
                String ebNumber = UserController.getInstance().getEbNumber();
                // The first three characters become the prefix and the rest become the number, so
                // "ABC123456" gives prefix "ABC" and number "123456". The value must have at least
                // three characters.
                passenger.setEbNumber(ebNumber.substring(3));
                passenger.setEbPrefix(ebNumber.substring(0, 3));
            } else {
                passenger.setEbNumber(null);
                passenger.setEbPrefix(null);
            }

            passenger.setMgwUserId(UserController.getInstance().getMgwUserId());
            passenger.setFirstName(profile.getFirstName());
            passenger.setLastName(profile.getLastName());
            passenger.setTitle(profile.getTitle());
            passenger.setPassport(passportModel);
            passenger.setGender(profile.getGender());
        }
        return passenger;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches the profile, and onPause dismisses this screen's message through
        // onScreenHidden.
        onScreenReady();
    }

    @Override
    public void onPause() {
        super.onPause();
        onScreenHidden();
    }

    /**
     * Load or refresh the profile data
     */
    private void loadProfile() {
        // Without a network the fetch is skipped and the retry message is shown at once.
        if (ConnectivityHelper.isNetworkAvailable()) {
            showScreenMessage(R.string.loading, tag);

            UserController.getInstance().fetchProfile(true, new UserController.ProfileListener() {
                @Override
                public void onProfileLoaded(ProfileModel model) {
                    // updateProfile runs only while the fragment is attached; the binding is
                    // updated and the loading message dismissed either way.
                    if (isAdded()) {
                        updateProfile(model);
                    }
                    binding.setProfile(model);
                    dismissMessage(tag);
                }

                @Override
                public void onProfileFailed(boolean networkFailure) {
                    dismissMessage(tag);
                    // Network failures and other failures differ only in the message text; both
                    // offer the same retry.
                    if (networkFailure) {
                        showErrorWithRetry(R.string.no_connection);
                    } else {
                        showErrorWithRetry(R.string.request_failed);
                    }
                }
            });
        } else {
            showErrorWithRetry(R.string.no_connection);
        }
    }

    /**
     * Show retry message and wait for the user to retry
     *
     * @param resId The error message to display
     */
    private void showErrorWithRetry(int resId) {
        showActionMessage(resId, tag, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissMessage(tag);
                // The reload is posted 500 ms after the message is dismissed rather than run
                // immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadProfile();
                    }
                }, 500);
            }
        });
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.my_sas_my_details);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                PassportDetailsFragment fragment = PassportDetailsFragment.newInstance();
                addFragment(fragment, false);
            }
        }
    }
}
