/*
 * Authenticates by fingerprint on behalf of InsertPinActivity. The view and the dismiss button are
 * set up first, then onViewCreated creates a FingerprintHelper whose listener drives the UI and
 * starts an AsyncTask that checks availability before authentication begins. Success calls
 * finishWithResult on the host and closes the dialog. A failure shows a message, and an error
 * cancels the helper and turns the button into OK. The dismiss button and onPause both cancel the
 * helper.
 */
package se.ralnoro.android.dialogFragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import se.ralnoro.android.activities.InsertPinActivity;
import se.ralnoro.android.databinding.AppConfig;
import se.ralnoro.android.helpers.FingerprintHelper;

public class FingerprintDialogFragment extends androidx.fragment.app.DialogFragment {

    /**
     * Package-private and null until onViewCreated runs.
     */
    FingerprintHelper fingerprintHelper;
    /**
     * Kept as a field so that showError can relabel it.
     */
    private Button dismissButton;
    private TextView failureText;

    public static FingerprintDialogFragment newInstance() {
        Bundle args = new Bundle();
        FingerprintDialogFragment fragment = new FingerprintDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout, ids and strings come from AppConfig rather than R.
        final View v = inflater.inflate(AppConfig.Layout.fingerprint_dialog_fragment, container, false);
        failureText = v.findViewById(AppConfig.Id.failure_text);
        dismissButton = v.findViewById(AppConfig.Id.dismiss_button);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fingerprintHelper is set only in onViewCreated, which runs after this view is
                // created.
                fingerprintHelper.cancel();
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        fingerprintHelper = new FingerprintHelper(new FingerprintHelper.FingerprintListener() {
            @Override
            public void onSuccess() {
                // Returns before the activity cast when isAdded() is false.
                if (!isAdded()) {
                    return;
                }
                ((InsertPinActivity)getActivity()).finishWithResult();
                dismiss();
            }

            @Override
            public void onFailure() {
                // Only updates the text. Unlike onError, it does not call cancel() on the helper.
                showFailure();
            }

            @Override
            public void onError(String errString) {
                // The helper is cancelled before the error text is shown.
                fingerprintHelper.cancel();
                showError();
            }
        });
        // Availability is checked off the main thread. Listening starts only when the result is
        // true; otherwise dismiss() is called.
        new FingerprintCheckTask(this).execute();
    }

    private void showFailure() {
        failureText.setVisibility(View.VISIBLE);
        failureText.setText(AppConfig.Strings.fingerprint_failure_description);
    }

    private void showError() {
        failureText.setVisibility(View.VISIBLE);
        failureText.setText(AppConfig.Strings.fingerprint_error_description);
        dismissButton.setText(AppConfig.Strings.fingerprint_button_ok);
    }


    /**
     * Static and holding only a WeakReference, so a pending task does not keep the fragment alive.
     * Both steps re-check the reference and isAdded() because the fragment may be gone by then.
     */
    private static class FingerprintCheckTask extends AsyncTask<Void, Void, Boolean> {
        WeakReference<FingerprintDialogFragment> fragmentRef;

        FingerprintCheckTask(FingerprintDialogFragment fragment) {
            fragmentRef = new WeakReference<FingerprintDialogFragment>(fragment);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // isFingerprintAvailable, called below, runs on this background thread and calls
            // getActivity() from there.
            FingerprintDialogFragment fragment = fragmentRef == null ? null : fragmentRef.get();
            if (fragment == null || !fragment.isAdded()) {
                return false;
            }
            return fragment.isFingerprintAvailable();
        }

        @Override
        protected void onPostExecute(Boolean isAvailable) {
            FingerprintDialogFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded() || isAvailable == null) {
                return;
            }
            if (isAvailable) {
                // onPostExecute runs on the main thread, so authentication starts there once the
                // check passes.
                fragment.startListening();
            } else {
                fragment.dismiss();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The helper is null if onViewCreated never ran.
        if (fingerprintHelper != null) {
            // Nothing restarts listening on resume, because the availability check and
            // authenticate run only from onViewCreated.
            fingerprintHelper.cancel();
        }
    }

    /**
     * Public so that the static task can call it through its weak reference.
     */
    public boolean isFingerprintAvailable() {
        return fingerprintHelper.isAvailable(getActivity());
    }

    private void startListening() {
        fingerprintHelper.authenticate(getActivity());
    }

}
