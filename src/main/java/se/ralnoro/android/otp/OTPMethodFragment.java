/*
 * First page of the flow. It adds one radio button for each stored notification type the profile
 * can serve: SMS needs a mobile number and EMAIL needs an email address. It checks the first
 * button and tracks the choice in selectedOtpModel. Both buttons log an analytics event and push
 * the verify page through the parent OTPNavigator, with the chosen model and a flag saying whether
 * a new code should be sent. The close icon is set again each time the view is built, including
 * after returning from the verify page.
 */
package se.ralnoro.android.otp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.views.generic.SASBlueButton;

public class OTPMethodFragment extends Fragment {

    private OTPModel selectedOtpModel;

    public static OTPMethodFragment newInstance() {
        return new OTPMethodFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_one_time_pass, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RadioGroup radioGroup = view.findViewById(R.id.radio_group);

        List<String> notificationTypes = SharedPreferenceHelper.getInstance().getNotificationTypes();

        ProfileModel profileModel = UserController.getInstance().getProfile();

        for (int i = 0; i < notificationTypes.size(); i++) {

            String notificationType = notificationTypes.get(i);
            OTPRadioButton otpRadioButton = new OTPRadioButton(view.getContext());
            // The id is the index in notificationTypes, not the position in the group. For types
            // SMS and EMAIL with no mobile number, only one button is added, with id 1.
            otpRadioButton.setId(i);
            otpRadioButton.setTextColor(ContextCompat.getColor(view.getContext(), R.color.gray_deep_sas));

            // Any other type, or an empty contact value, leaves the model null, and the button is
            // then left out.
            if ("SMS".equals(notificationType) && !TextUtils.isEmpty(profileModel.getMobile())) {
                otpRadioButton.setOtpModel(new OTPModel(notificationType, profileModel.getMobile()));
                otpRadioButton.setText(String.format("SMS: %s", profileModel.getMobile()));

            } else if ("EMAIL".equals(notificationType) && !TextUtils.isEmpty(profileModel.getEmail())) {
                otpRadioButton.setOtpModel(new OTPModel(notificationType, profileModel.getEmail()));
                otpRadioButton.setText(String.format("Email: %s", profileModel.getEmail()));
            }

            if (otpRadioButton.getOtpModel() != null) {
                radioGroup.addView(otpRadioButton);
            }
        }

        // At least one button must have been added. Otherwise getChildAt(0) returns null and
        // setChecked throws.
        OTPRadioButton defaultRadioButton = (OTPRadioButton) radioGroup.getChildAt(0);
        defaultRadioButton.setChecked(true);
        // The change listener is registered only afterwards, so the default choice is stored here
        // by hand.
        selectedOtpModel = defaultRadioButton.getOtpModel();

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The checked id is looked up in the fragment's view, which works because ids are the
            // loop indices set above.
            OTPRadioButton checked = view.findViewById(radioGroup.getCheckedRadioButtonId());
            selectedOtpModel = checked.getOtpModel();
        });

        SASBlueButton sendVerificationCodeButton = view.findViewById(R.id.verify_button);
        sendVerificationCodeButton.setOnClickListener(this::onSendCodeClick);

        Button alreadyHaveCodeButton = view.findViewById(R.id.already_have);
        alreadyHaveCodeButton.setOnClickListener(this::onAlreadyHaveClick);

        ((OTPNavigator)getParentFragment()).setNavigationIcon(R.drawable.ic_close_grey_24dp);
    }

    private void onSendCodeClick(View view) {
        AnalyticsWrapper.getInstance().sendEvent(
                getString(R.string.ga_category_user),
                getString(R.string.ga_action_otp),
                getString(R.string.ga_label_send_code),
                0L);

        // true makes the verify page request a new code when it is first created, not when it is restored.
        navigateToVerify(true);
    }

    private void onAlreadyHaveClick(View button) {
        AnalyticsWrapper.getInstance().sendEvent(
                getString(R.string.ga_category_user),
                getString(R.string.ga_action_otp),
                getString(R.string.ga_label_i_already_have_a_code),
                0L);

        navigateToVerify(false);
    }

    /**
     * The chosen model goes into the verify page's arguments, so it survives when that page is
     * recreated. The tag names the back stack entry.
     */
    void navigateToVerify(boolean requestCode) {
        ((OTPNavigator)getParentFragment()).showFragment(OTPVerifyFragment.newInstance(selectedOtpModel, requestCode), "OneTimePassCodeVerifyFragment");
    }
}
