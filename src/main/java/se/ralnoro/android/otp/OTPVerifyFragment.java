/*
 * Page where the user types a six-digit code. It reads its method and destination from its
 * arguments, can ask the server to send a new code, and forwards the entered pin to the parent
 * OTPNavigator. Progress during the request uses the parent's shared dialog, and a request error
 * shows an alert unless the request was cancelled. The resend button just goes back to the method
 * page, where a code can be sent again.
 */
package se.ralnoro.android.otp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import se.ralnoro.android.R;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.net.requests.OtpRequestTask;
import se.ralnoro.android.views.InsertPinView;

public class OTPVerifyFragment extends Fragment implements InsertPinView.OnPinCodeSavedListener {

    private OTPModel otpModel;

    /**
     * The arguments bundle is restored with the fragment, so the model and flag survive recreation
     * without extra saving.
     */
    public static Fragment newInstance(OTPModel otpModel, boolean requestCode) {
        OTPVerifyFragment fragment = new OTPVerifyFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_EXTRA", otpModel);
        bundle.putBoolean("REQUEST_EXTRA", requestCode);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        otpModel = (OTPModel) getArguments().getParcelable("BUNDLE_EXTRA");
        boolean shouldRequest = getArguments().getBoolean("REQUEST_EXTRA");

        // A page restored after the screen turns does not ask again: a new code would replace the one sent.
        if(shouldRequest && savedInstanceState == null) requestOtp();
    }

    private void requestOtp() {
        // The navigator is captured once; the callbacks use it only while isAdded() holds.
        OTPNavigator navigator = (OTPNavigator)getParentFragment();
        navigator.showProgress();

        // Only the method goes into the request; the destination is used only in the header text.
        new OtpRequestTask(otpModel.getMethod(), new OtpRequestTask.OtpListener() {
            @Override
            public void onSuccess() {
                // Callbacks touch the host only while isAdded() holds.
                if(isAdded()) {
                    navigator.hideProgress();
                }
            }

            @Override
            public void onError(NetworkErrorModel errorModel, boolean manuallyCancelled) {
                if(isAdded()) {
                    navigator.hideProgress();
                    // A cancelled request hides the progress without showing an alert.
                    if(!manuallyCancelled) {
                        // With no error model, or an empty title or message, the generic failed
                        // and retrieve_otp_failed strings are used instead.
                        String title = errorModel != null && !errorModel.isEmptyMessageTitle() ? errorModel.getUserMessageTitle() : getString(R.string.failed);
                        String message = errorModel != null && !errorModel.isEmptyMessage() ? errorModel.getUserMessage() : getResources().getString(R.string.retrieve_otp_failed);

                        AlertDialogFragment alertDialog = AlertDialogFragment
                                .newInstance()
                                .setTitle(title)
                                .setMessage(message)
                                .withCancelable(false)
                                .setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> onOkClicked(dialog, which));

                        // The alert goes on the manager holding this page, which is the dialog's
                        // child manager.
                        alertDialog.show(getFragmentManager(), "AlertDialogFragment");
                    }
                }
            }

            // The OK button only closes the alert.
            private static void onOkClicked(DialogInterface dialog, int which) {
                // No op
            }
        }).load();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_one_time_verify, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        OTPNavigator navigator = (OTPNavigator)getParentFragment();

        InsertPinView insertPinView = view.findViewById(R.id.insert_pin_view);
        // Six fields, so a pin is six digits long, matching the number-only input type set below.
        insertPinView.setNumberOfPins(6);
        insertPinView.setState(2);
        insertPinView.setupPinFields();
        insertPinView.setInputType(InputType.TYPE_CLASS_NUMBER);
        insertPinView.setOnPinCodeVerifyListener(this);
        insertPinView.focusFirstPin();
        insertPinView.setHeaderText(getString(R.string.sent_otp_to, otpModel.getDestination()));
        insertPinView.setExplanationText(getString(R.string.one_time_password_explanation));
        insertPinView.setOnResendButtonClickListener(v -> {
            // Taps are ignored unless the page is resumed, so a tap during a transition or while
            // paused does not pop a page.
            if(isResumed()) {
                navigator.navigateBack();
            }
        });
    }

    /**
     * The pin goes to the parent, which handles progress, dismissal and the success listener.
     */
    @Override
    public void onPinCodeVerified(String pinCode) {
        ((OTPNavigator)getParentFragment()).sendVerificationCode(pinCode);
    }
}
