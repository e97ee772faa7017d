/*
 * Lets a signed-in user replace their password, in a mode chosen by an integer state: 0 sends no
 * old password, 1 shows the expired-password header, and any other value shows an empty header.
 * The state comes from the arguments set by newInstance and survives recreation through the saved
 * bundle. Field listeners validate each input as the user leaves it. The change button fills a
 * ChangePasswordModel, revalidates every field and, if all pass, sends a ChangePasswordRequest
 * behind a progress dialog. On success the new auth header is stored and OK leads to the login
 * screen; in states 0 and 1 the drawer is locked closed and leaving the screen asks the user to
 * log out.
 */
package se.ralnoro.android.fragments.password;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.adapters.SimpleTextWatcher;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.databinding2.ChangePasswordBinding;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.user.AuthenticationModel;
import se.ralnoro.android.models.user.ChangePasswordModel;
import se.ralnoro.android.models.user.ProfileFieldList;
import se.ralnoro.android.user.requests.ChangePasswordRequest;
import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.MessageDialog;

public class ChangePasswordFragment extends BaseFragment {

    /**
     * Key used both for the fragment arguments and for the saved instance state.
     */
    private static final String STATE_ARGUMENT = "stateArgument";

    /**
     * Read in onCreate; it picks the header text, whether an old password is sent, the drawer lock
     * and the logout prompt. Only 0 and 1 get special handling.
     */
    private int state;
    private ChangePasswordBinding binding;
    private ChangePasswordModel changePasswordModel;
    /**
     * Kept so cancelRequest can stop the last request; stays null until the first submit that
     * passes validation.
     */
    private ChangePasswordRequest changePasswordRequest;
    /**
     * Loaded on each view creation; null makes validateLayout pass every new password without
     * checking rules.
     */
    private ProfileFieldList profileFields;
    /**
     * Replaced by a new dialog on every showProgress call.
     */
    private MessageDialog progressDialog;

    /**
     * Puts the state in the arguments bundle. onCreate reads getArguments() without a null check
     * when there is no saved state, so the fragment needs these arguments.
     */
    public static ChangePasswordFragment newInstance(final int state) {
        final ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
        final Bundle args = new Bundle();
        args.putInt(STATE_ARGUMENT, state);
        changePasswordFragment.setArguments(args);
        return changePasswordFragment;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // A saved bundle takes priority, so after recreation the state is the one written by
        // onSaveInstanceState.
        if (bundle != null) {
            state = bundle.getInt(STATE_ARGUMENT);
        } else {
            state = getArguments().getInt(STATE_ARGUMENT);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_ARGUMENT, state);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = ChangePasswordBinding.inflate(inflater);
        // Read here rather than once per fragment, so each new view uses the profile fields stored
        // at that moment.
        profileFields = SharedPreferenceHelper.getInstance().getProfileFields();
        changePasswordModel = new ChangePasswordModel();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.setHidden(state == 0);
        // Header text by state: 0 gives the temporary-login text, 1 the expired-password title,
        // and any other value an empty string.
        binding.headerText.setText(
            state == 0
                ? getString(R.string.password_temp_logged_in)
                : state == 1
                    ? getString(R.string.password_expired_title)
                    : ""
        );

        // Blur validation and toggle handling for the current password are wired only outside
        // state 0.
        if (state != 0) {
            binding.currentPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    // Leaving the field shows the mandatory error if it is empty; focusing it
                    // hides the error until the next blur.
                    if (!hasFocus) {
                        validateCurrentPassword();
                    } else {
                        binding.currentPasswordLayout.setErrorEnabled(false);
                    }
                }
            });
            binding.currentPasswordInput.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                    // The show/hide toggle is offered only when there is text to reveal; the new
                    // and repeat fields follow the same rule.
                    if (charSequence.toString().isEmpty()) {
                        binding.currentPasswordLayout.setPasswordVisibilityToggleEnabled(false);
                    } else {
                        binding.currentPasswordLayout.setPasswordVisibilityToggleEnabled(true);
                    }
                }
            });
        }
        binding.newPasswordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                if (charSequence.toString().isEmpty()) {
                    binding.newPasswordLayout.setPasswordVisibilityToggleEnabled(false);
                } else {
                    binding.newPasswordLayout.setPasswordVisibilityToggleEnabled(true);
                }
            }
        });
        // Second watcher on the same field. It compares against lastText so it reacts only to real
        // content changes, then resets the error text to gray, reruns the password rules and tints
        // the underline blue, so rule feedback stays gray while typing and turns red only on blur.
        binding.newPasswordInput.addTextChangedListener(new SimpleTextWatcher() {
            private String lastText = "";

            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                if (!charSequence.toString().equals(lastText)) {
                    binding.newPasswordLayout.setPasswordVisibilityToggleEnabled(true);
                    lastText = charSequence.toString();
                    final int color = R.color.gray_medium_sas;
                    EditTextInputLayout.setErrorTextColor(binding.newPasswordLayout, color);
                    validateLayout(binding.newPasswordLayout);
                    binding.newPasswordLayout.getEditText().getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.blue_medium_sas_new), PorterDuff.Mode.SRC_ATOP);
                }
                // Runs after the change block, so clearing the field turns the toggle back off
                // even though that block has just enabled it.
                if (charSequence.toString().isEmpty()) {
                    binding.newPasswordLayout.setPasswordVisibilityToggleEnabled(false);
                }
            }
        });
        binding.newPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // On blur, a failed rule check turns the error text red; regaining focus sets it
                // back to gray.
                if (!hasFocus) {
                    if (!validateLayout(binding.newPasswordLayout)) {
                        final int color = R.color.sas_red;
                        EditTextInputLayout.setErrorTextColor(binding.newPasswordLayout, color);
                    }
                } else {
                    final int color = R.color.gray_medium_sas;
                    EditTextInputLayout.setErrorTextColor(binding.newPasswordLayout, color);
                }
            }
        });
        binding.repeatPasswordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                if (charSequence.toString().isEmpty()) {
                    binding.repeatPasswordLayout.setPasswordVisibilityToggleEnabled(false);
                } else {
                    binding.repeatPasswordLayout.setPasswordVisibilityToggleEnabled(true);
                }
            }
        });
        binding.repeatPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // Leaving the repeat field sets or clears the mismatch error; focusing it hides
                // the error.
                if (!hasFocus) {
                    checkPasswordsMatch();
                } else {
                    binding.repeatPasswordLayout.setErrorEnabled(false);
                }
            }
        });
        binding.changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                submitPasswordChange();
            }
        });

    }

    private void submitPasswordChange() {
        // State 0 (temporary password) hides the current-password field and sends null as the old
        // password. Every other state sends the typed current password.
        changePasswordModel.setOldPassword(state == 0 ? null : binding.currentPasswordInput.getText().toString());
        changePasswordModel.setNewPassword(binding.newPasswordInput.getText().toString());
        changePasswordModel.setRepeatPassword(binding.repeatPasswordInput.getText().toString());

        // If any field fails, no request is sent and the view scrolls to the first failing field
        // instead.
        if (validateFields()) {
            // Whenever validateFields has passed this holds as well, because checkPasswordsMatch
            // has already required exact equality.
            if (changePasswordModel.getNewPassword().equalsIgnoreCase(changePasswordModel.getRepeatPassword())) {
                showProgress(getString(R.string.please_wait));
                // Stored in a field so cancelRequest can stop it if the screen is hidden or paused
                // before a callback arrives.
                changePasswordRequest = new ChangePasswordRequest(changePasswordModel, new ChangePasswordRequest.ChangePasswordCallback() {
                    @Override
                    public void onSuccess(final AuthenticationModel authenticationModel) {
                        // The new auth header is stored before the progress dialog closes and
                        // before the `isAdded()` check, so it is kept even if no dialog is shown.
                        AppPreferences.setMgwAuthHeader(authenticationModel.getAuthHeader());
                        dismissProgress();
                        // Dialogs are shown only while the fragment is attached; a callback that
                        // arrives after detach only closes the progress dialog.
                        if (isAdded()) {
                            showMessage(getString(R.string.password_changed), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    // The temporary-password flag is cleared and the login screen
                                    // opened only after the user confirms the success dialog.
                                    SharedPreferenceHelper.getInstance().setTempPassword(false);
                                    showLoginScreen();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(final NetworkErrorModel networkErrorModel) {
                        dismissProgress();
                        if (isAdded()) {
                            // A null error model, or an empty title or message, falls back to the
                            // generic failure strings.
                            final AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance()
                                .setTitle(networkErrorModel == null || networkErrorModel.isEmptyMessageTitle() ? SASApplication.getInstance().getString(R.string.we_failed) : networkErrorModel.getUserMessageTitle())
                                .setMessage(networkErrorModel == null || networkErrorModel.isEmptyMessage() ? SASApplication.getInstance().getString(R.string.failed_message) : networkErrorModel.getUserMessage())
                                .withCancelable(false)
                                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialogInterface, final int which) {
                                        // NOOP
                                    }
                                });
                            showDialogFragment(alertDialogFragment);
                        }
                    }
                });
                changePasswordRequest.load();
            }
        } else {
            scrollToInvalidField();
        }
    }

    /**
     * Uses the non-short-circuit & so all three checks run and each field shows or clears its own
     * error, even after an earlier check fails.
     */
    private boolean validateFields() {
        return validateCurrentPassword() & validateLayout(binding.newPasswordLayout) & checkPasswordsMatch();
    }

    /**
     * Reruns the checks in on-screen order and scrolls to the title of the first failing field.
     * For example, an empty current password together with a mismatched repeat scrolls only to the
     * current-password title.
     */
    private void scrollToInvalidField() {
        if (!validateCurrentPassword()) {
            binding.scrollView.scrollTo(0, binding.currentPasswordTitle.getTop());
        } else if (!validateLayout(binding.newPasswordLayout)) {
            binding.scrollView.scrollTo(0, binding.newPasswordTitle.getTop());
        } else if (!checkPasswordsMatch()) {
            binding.scrollView.scrollTo(0, binding.repeatPasswordTitle.getTop());
        }
    }

    /**
     * Checks the layout against the "password" validation rules from the profile fields. A missing
     * field list, or any exception while the rules are fetched or applied, counts as valid.
     */
    private boolean validateLayout(final EditTextInputLayout layout) {
        if (profileFields == null) {
            return true;
        }

        try {
            return layout.validateFields(profileFields.getValidations("password"));
        } catch (final Exception e) {
            return true;
        }
    }

    /**
     * Exact, case-sensitive comparison that also sets or clears the repeat field's error.
     */
    private boolean checkPasswordsMatch() {
        final boolean isValid = binding.newPasswordInput.getText().toString().equals(binding.repeatPasswordInput.getText().toString());
        if (!isValid) {
            binding.repeatPasswordLayout.setError(getString(R.string.password_not_match));
        } else {
            binding.repeatPasswordLayout.setError(null);
        }
        return isValid;
    }

    /**
     * A GONE current-password layout always passes; otherwise the typed current password must be
     * non-empty.
     */
    private boolean validateCurrentPassword() {
        final boolean isValid = binding.currentPasswordLayout.getVisibility() == View.GONE || !binding.currentPasswordInput.getText().toString().isEmpty();
        if (!isValid) {
            binding.currentPasswordLayout.setError(getString(R.string.current_password_mandatory));
        } else {
            binding.currentPasswordLayout.setError(null);
        }
        return isValid;
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.change_password);
    }

    @Override
    public String getScreenName2() {
        return "ChangePasswordFragment";
    }

    @Override
    public void onScreenHidden() {
        // Closes the progress dialog and cancels the last request, if one has been created.
        dismissProgress();
        cancelRequest();
    }

    @Override
    public void onScreenReady() {
    }

    // True for the temporary-password and expired-password states
    private boolean isTemporaryOrExpiredState() {
        return state == 0 || state == 1;
    }

    private void cancelRequest() {
        if (changePasswordRequest != null) {
            changePasswordRequest.cancel();
        }
    }

    private void showMessage(final String message, final DialogInterface.OnClickListener clickListener) {
        final AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance()
            .setMessage(message)
            .setPositiveButton(getString(R.string.ok), clickListener);
        showDialogFragment(alertDialogFragment);
    }

    /**
     * In states 0 and 1 this shows a non-cancelable logout confirmation and returns true; OK logs
     * out and makes the menu visible again, and Cancel has no listener. Other states return false
     * and show no dialog.
     */
    @Override
    public boolean isPublicScreen() {
        if (isTemporaryOrExpiredState()) {
            final String title = getString(R.string.logging_out);
            final String message = getString(R.string.you_will_be_logged_out);

            final AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance()
                .setTitle(title)
                .setMessage(message)
                .withCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                        UserController.getInstance().logout();
                        setMenuVisibility(true);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null);
            showDialogFragment(alertDialogFragment);
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onScreenHidden already dismisses the dialog and cancels the request; the two calls that
        // follow repeat that and have no further effect.
        onScreenHidden();
        dismissProgress();
        cancelRequest();
        // Resets the drawer lock mode to LOCK_MODE_UNLOCKED, undoing the LOCK_MODE_LOCKED_CLOSED
        // that `onResume` sets in states 0 and 1.
        if (getActivity() instanceof Main) {
            ((Main) getActivity()).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both conditions are needed: the host must be Main and the state 0 or 1. Other hosts are
        // left untouched.
        if (getActivity() instanceof Main && isTemporaryOrExpiredState()) {
            ((Main) getActivity()).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Always builds a fresh non-cancelable, indeterminate dialog after dismissing the old one, so
     * the message passed in is the one shown.
     */
    private void showProgress(final String message) {
        dismissProgress();
        progressDialog = new MessageDialog(getActivity());
        progressDialog.setDialogMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    private void dismissProgress() {
        // Does nothing when no dialog has been built or it is not showing, so repeated calls have
        // no further effect.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
