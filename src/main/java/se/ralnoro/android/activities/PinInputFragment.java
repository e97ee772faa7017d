/*
 * Shows a four-digit PIN entry view and runs one of two flows, picked by the integer argument that
 * newInstance stores. Value 1 runs first-time setup, where the PIN is entered twice and the two
 * entries must match. Any other value runs verification against the stored hash, with a limited
 * number of attempts. The view reports each entry through the saved and verified listener
 * callbacks, and both flows end by setting a result on the host activity and finishing it.
 */
package se.ralnoro.android.activities;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.databinding.AppConfig;
import se.ralnoro.android.dialogFragments.FingerprintDialogFragment;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.helpers.FingerprintHelper;
import se.ralnoro.android.helpers.PinHasher;
import se.ralnoro.android.views.InsertPinView;

public class PinInputFragment extends BaseFragment implements InsertPinView.OnPinCodeVerifyListener, InsertPinView.OnPinCodeSavedListener
{
	private InsertPinView pinView;
    /**
     * Counts entries in the setup flow: it goes from 0 to 1 on the first entry and to 2 on the
     * confirmation, and is reset to 0 after a mismatch so the next entry starts over.
     */
    private int pinAttempts = 0;

    public static PinInputFragment newInstance(int PIN_SETUP_EXTRA)
    {
        PinInputFragment pinInputFragment = new PinInputFragment();
        Bundle args = new Bundle();
        args.putInt("PIN_SETUP_EXTRA", PIN_SETUP_EXTRA);
        pinInputFragment.setArguments(args);
        return pinInputFragment;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		return inflater.inflate(AppConfig.Layout.fragment_pin_input, container, false);
	}

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		pinView = (InsertPinView) view.findViewById(AppConfig.Id.insert_pin_view);
        pinView.setOnPinCodeVerifyListener(this);
        pinView.setOnPinCodeSavedListener(this);
		pinView.setNumberOfPins(4);
		pinView.setupPinFields();

        // Reads the arguments bundle that newInstance sets.
        int setupState = getArguments().getInt("PIN_SETUP_EXTRA");

        if (setupState == 1)
        {
            setupAfterLogin();
        }
        else
        {
            setupVerification();
        }
	}

    private void setupAfterLogin()
    {
        pinView.setTextAfterLogin(pinAttempts);
        pinView.setState(1);
    }

    private void setupVerification()
    {
        pinView.setTextForPINVerification(AppPreferences.getPinCounter());
        pinView.setState(2);

        // The fingerprint dialog is offered only on API 23 or later, only when the user has
        // enabled it and the helper reports it available, and only while a fragment manager is
        // attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AppPreferences.isFingerprintEnabled() && FingerprintHelper.isAvailable(getContext())) {
                FingerprintDialogFragment newFragment = FingerprintDialogFragment.newInstance();
                if (getFragmentManager() != null) {
                    newFragment.show(getFragmentManager(), "FingerprintDialogFrag");
                }
            }
        }
    }

    @Override
    public String getScreenName2()
    {
        return "PinFragment";
    }

    @Override
    public String getTitle2()
    {
        return "SAS APP CODE";
    }

    @Override
    public void onPinCodeSaved(String pinCode)
    {
        pinAttempts++;
        String pinSaved = AppPreferences.getPinCode();

        // On the first entry the hash is handed to UserController.persistEbNumber and the fields
        // are cleared for the confirmation. On the second entry its hash is compared with the one
        // read from preferences at the top of this call.
        if (pinAttempts == 1)
        {
            UserController.getInstance().persistEbNumber(PinHasher.hash(pinCode));
            pinView.clearPins();
            pinView.setTextAfterLogin(pinAttempts);
        }
        else if (pinAttempts == 2)
        {
            if (pinSaved.equals(PinHasher.hash(pinCode)))
            {
                UserController.getInstance().onSsoLoginComplete();
                pinView.hideKeyboard();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
            else
            {
                pinView.clearPins();
                pinView.setTextAfterLogin(pinAttempts);
                pinAttempts = 0;
            }
        }
    }

    @Override
    public void onPinCodeVerified(String pinCode)
	{
        String pinSaved = AppPreferences.getPinCode();

        if (pinSaved.equals(PinHasher.hash(pinCode)))
		{
			AppPreferences.setPinCounter(3);
			pinView.hideKeyboard();
			getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
			getActivity().finish();
		}
		else
		{
			// Each wrong PIN uses up one attempt from the stored counter, and each success resets
			// the counter to 3. Example: two misses take it from 3 to 2 to 1. A third miss finds
			// 1, resets the counter to 3 and finishes with result code 2 instead of RESULT_OK.
			if (AppPreferences.getPinCounter() <= 1)
			{
				AppPreferences.setPinCounter(3);
				pinView.hideKeyboard();
				getActivity().setResult(2);
				getActivity().finish();
			}
			else
			{
				AppPreferences.setPinCounter(AppPreferences.getPinCounter() - 1);
				pinView.clearPins();
				pinView.setTextForPINVerification(AppPreferences.getPinCounter());
			}
		}
	}
}
