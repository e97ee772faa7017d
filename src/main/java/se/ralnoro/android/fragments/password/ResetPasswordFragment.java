/*
 * Sends a credential recovery request for the email typed on the reset screen and reports the
 * outcome in dialogs. Tapping the button with a non-empty email shows a progress dialog and starts
 * a CredentialRecoveryRequest; with an empty field the tap does nothing. On success a check-email
 * dialog appears whose OK hides the keyboard and returns to the login screen. On error an alert
 * shows the server's title and message, or generic fallbacks. One progress dialog is reused for
 * the life of each view and released in onDestroyView.
 */
package se.ralnoro.android.fragments.password;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.databinding2.ResetPasswordBinding;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.user.requests.CredentialRecoveryRequest;
import se.ralnoro.android.views.generic.MessageDialog;

public class ResetPasswordFragment extends BaseFragment {

    private ResetPasswordBinding binding;
    /**
     * Created lazily by showProgress and set to null in onDestroyView, so each view builds its own
     * dialog with the activity current at that time.
     */
    private MessageDialog progressDialog;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = ResetPasswordBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.resetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Only a non-empty field starts a request; the text is sent as typed, so
                // whitespace counts as content.
                if (binding.emailAddressTextInput.length() > 0) {
                    showProgress(getString(R.string.please_wait));
                    final String email = binding.emailAddressTextInput.getText().toString();
                    final CredentialRecoveryRequest request =
                        new CredentialRecoveryRequest(email, new CredentialRecoveryRequest.CredentialRecoveryCallback() {
                            @Override
                            public void onError(final NetworkErrorModel networkError, final boolean firstAttemptAborted) {
                                // Every error shows the same kind of alert; a null model, or an
                                // empty title or message, uses the generic failure strings.
                                dismissProgress();
                                if (isAdded()) {
                                    final AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance()
                                        .setTitle(networkError == null || networkError.isEmptyMessageTitle() ? SASApplication.getInstance().getString(R.string.we_failed) : networkError.getUserMessageTitle())
                                        .setMessage(networkError == null || networkError.isEmptyMessage() ? SASApplication.getInstance().getString(R.string.failed_message) : networkError.getUserMessage())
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

                            @Override
                            public void onSuccess() {
                                dismissProgress();
                                // The success dialog is shown only while the fragment is attached;
                                // a late callback only closes the progress dialog.
                                if (isAdded()) {
                                    showMessageWithAction(
                                        getContext().getString(R.string.check_email),
                                        getContext().getString(R.string.check_email_for_further),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, final int which) {
                                                // The keyboard is hidden before navigating away, so
                                                // it does not stay open over the login screen.
                                                hideKeyboard();
                                                showLoginScreen();
                                            }
                                        });
                                }
                            }
                        });
                    request.load();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog and drops it before the view goes away, so a later view creates a
        // new one instead of reusing this one.
        dismissProgress();
        progressDialog = null;
        super.onDestroyView();
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.forgot_password);
    }

    @Override
    public void onScreenHidden() {
    }

    @Override
    public String getScreenName2() {
        return "ResetPasswordFragment";
    }

    @Override
    public void onScreenReady() {
    }

    /**
     * Shows a titled message with an OK button that runs the given listener.
     */
    private void showMessageWithAction(final String title, final String message, final DialogInterface.OnClickListener onClickListener) {
        final AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance()
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(getString(R.string.ok), onClickListener);

        showDialogFragment(alertDialogFragment);
    }

    /**
     * One dialog is reused for the view's lifetime. Its message is only set when it is first
     * created, so later calls with a different message keep the first text.
     */
    private void showProgress(final String message) {
        dismissProgress();
        // Built only when missing. If the same dialog is already showing it is dismissed and shown
        // again.
        if (progressDialog == null) {
            progressDialog = new MessageDialog(getActivity());
            progressDialog.setDialogMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        // Does nothing when no dialog has been built or it is not showing. Both callbacks and
        // onDestroyView call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
