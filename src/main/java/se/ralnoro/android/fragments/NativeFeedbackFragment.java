/*
 * Collects an app rating, an optional category, free text, a number and an email, and schedules
 * them as one feedback model. Every edit is saved at once as a draft through
 * SharedPreferenceHelper: rating changes, category picks and each text field's changes.
 * onViewCreated first prefills the fields from the logged-in profile and then restores the saved
 * draft, so draft values win. Sending needs a rating above zero or some free text. A send hands
 * the model to GcmTaskScheduler, clears the draft, shows a confirmation that leads back, and
 * records an analytics event.
 */
package se.ralnoro.android.fragments;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.misc.gcm.GcmTaskScheduler;
import se.ralnoro.android.models.feedback.FeedbackModel;
import se.ralnoro.android.views.RateBar;
import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.SasSpinner;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

/**
 * Instances of this class are fragments representing a native feedback, it also allows the user to give a rate.
 */
public class NativeFeedbackFragment extends BaseFragment {

    /**
     * Counts taps on the title view. It is reset to 0 whenever it reaches 5, so the 5th, 10th and
     * 15th taps each open the dialog.
     */
    private int tapCount = 0;

    private RateBar rateBar;
    private SasSpinner categorySpinner;
    private ScandinavianRegularTextView categoryLabel;
    private EditText feedbackEditText;
    private EditText ebNumberEditText;
    private EditText emailEditText;
    /**
     * Holds the result of the last checkFeedbackInput() call. It stays false until the first send
     * attempt.
     */
    private boolean feedbackValid;

    /**
     * Constructor for the NativeFeedbackFragment, it is necessary for Android.
     */
    public NativeFeedbackFragment() {
    }

    /**
     * Creates a new Instance of this fragment.
     *
     * @return a {@link NativeFeedbackFragment} instance.
     */
    public static NativeFeedbackFragment newInstance() {
        return new NativeFeedbackFragment();
    }

    @Override
    public String getScreenName2() {
        return "NativeFeedbackFragment";
    }

    @Override
    public String getTitle2() {
        return SASApplication.getAppContext().getString(se.ralnoro.android.R.string.native_fragment_title);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(se.ralnoro.android.R.layout.fragment_native_feedback, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each rating change is saved as part of the draft straight away, so the rating survives
        // leaving the screen without sending.
        rateBar = (RateBar) view.findViewById(se.ralnoro.android.R.id.fragment_native_feedback_rate_bar);
        rateBar.setRateBarClickedListener(new RateBar.OnRateChangedListener() {
            @Override
            public void onRateChanged() {
                SharedPreferenceHelper.getInstance().setNativeFeedbackRateValue(rateBar.getRateValue());
            }
        });
        // Index 0 of the spinner is always a placeholder meaning no category. The click listener
        // below treats position 0 as clearing the stored category.
        final ArrayList<String> categories = SharedPreferenceHelper.getInstance().getFeedbackCategories();
        categories.add(0, getString(se.ralnoro.android.R.string.no_category_selected));
        categoryLabel = (ScandinavianRegularTextView) view.findViewById(se.ralnoro.android.R.id.fragment_native_feedback_category_label);
        categorySpinner = (SasSpinner) view.findViewById(se.ralnoro.android.R.id.fragment_native_feedback_category_spinner);
        categorySpinner.setItems(categories);
        categorySpinner.setOnItemClickedListener(new SasSpinner.ItemClickedListener() {
            @Override
            public void onItemClicked(final int position) {
                // Any position above 0 is a real category and is saved to the draft. Position 0
                // removes the saved category, so re-picking the placeholder undoes an earlier
                // choice.
                if (position > 0) {
                    SharedPreferenceHelper.getInstance().setNativeFeedbackSelectedCategory(categorySpinner.getSelectedItem());
                } else {
                    SharedPreferenceHelper.getInstance().clearNativeFeedbackSelectedCategory();
                }
            }
        });

        // The size includes the placeholder, so the spinner is shown only when at least one real
        // category exists. For example, two stored categories give a size of 3 and the spinner is
        // visible; none gives a size of 1 and it is hidden.
        if (categories != null && categories.size() > 1) {
            categoryLabel.setVisibility(View.VISIBLE);
            categorySpinner.setVisibility(View.VISIBLE);
        } else {
            categoryLabel.setVisibility(View.GONE);
            categorySpinner.setVisibility(View.GONE);
        }

        feedbackEditText = (EditText) view.findViewById(se.ralnoro.android.R.id.fragment_native_feedback_feedback_edit_text);
        ebNumberEditText = (EditText) view.findViewById(se.ralnoro.android.R.id.fragment_native_feedback_eb_number_edit_text);
        emailEditText = (com.google.android.material.textfield.TextInputEditText) view.findViewById(se.ralnoro.android.R.id.fragment_native_feedback_email_edit_text);
        // The text watchers are attached only after this call. Text set by the profile prefill and
        // by restoreDraft() therefore does not fire them, and profile values are not copied into
        // the draft.
        fillFromProfile();
        feedbackEditText.addTextChangedListener(feedbackWatcher);
        ebNumberEditText.addTextChangedListener(ebNumberWatcher);
        emailEditText.addTextChangedListener(emailWatcher);
        final SASBlueButton sendButton = (SASBlueButton) view.findViewById(se.ralnoro.android.R.id.fragment_native_feedback_send_button);
        sendButton.setText(se.ralnoro.android.R.string.send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Sending is blocked, and a message is shown instead, when neither a rating nor
                // free text has been given.
                if (checkFeedbackInput()) {
                    sendFeedback();
                }
            }
        });

        // Every fifth tap on the title opens the StatusDialogFragment.
        final TextView titleView = (TextView) view.findViewById(se.ralnoro.android.R.id.title_text_view);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                tapCount++;
                // The counter goes back to 0 before the dialog opens, so the next five taps are
                // needed to open it again.
                if (tapCount >= 5) {
                    tapCount = 0;
                    onFragmentRequested(StatusDialogFragment.newInstance());
                }
            }
        });
    }

    @Override
    public void onScreenReady() {

    }

    @Override
    public void onScreenHidden() {

    }

    /**
     * Fills the fields from the logged-in profile first. restoreDraft() then overwrites them with
     * any saved draft values, so the draft takes priority over the profile.
     */
    private void fillFromProfile() {

        // Only a logged-in user gets prefilled values. Otherwise the fields start empty, unless
        // restoreDraft() fills them.
        if (UserController.getInstance().isLoggedIn()) {
            final String ebNumber = UserController.getInstance().getEbNumber();
            // Only numbers longer than three characters are used, and their first three characters
            // are dropped. For example, a 9-character number shows its last 6 characters. A number
            // of 3 characters or fewer leaves the field untouched.
            if (ebNumber != null && ebNumber.length() > 3) {
                ebNumberEditText.setText(UserController.getInstance().getEbNumber().substring(3));
            }

            final String email = UserController.getInstance().getProfile().getEmail();
            if (email != null) {
                emailEditText.setText(email);
            }
        }
        restoreDraft();
    }


    /**
     * The number and email are only overwritten when a draft value exists, so a missing draft
     * keeps the profile prefill. The rating, category and feedback text are always taken from the
     * draft.
     */
    private void restoreDraft() {
        rateBar.withRateValue(SharedPreferenceHelper.getInstance().getNativeFeedbackRateValue());
        loadCategories();
        feedbackEditText.setText(SharedPreferenceHelper.getInstance().getNativeFeedbackFeedback());

        final String eurobonus = SharedPreferenceHelper.getInstance().getNativeFeedbackEuroBonusNumber();
        if (eurobonus != null) {
            ebNumberEditText.setText(eurobonus);
        }
        final String email = SharedPreferenceHelper.getInstance().getNativeFeedbackEmail();
        if (email != null) {
            emailEditText.setText(email);
        }
    }

    private void loadCategories() {
        final String selectedItem = SharedPreferenceHelper.getInstance().getNativeFeedbackSelectedCategory();
        categorySpinner.selectItem(selectedItem);
    }

    /**
     * The feedback is scheduled before the draft is cleared. The analytics label rebuilds the
     * model from the views, which still hold the sent values because clearing the preferences does
     * not touch them.
     */
    private void sendFeedback() {
        GcmTaskScheduler.scheduleFeedback(getContext(), buildFeedbackModel());
        SharedPreferenceHelper.getInstance().clearNativeFeedback();
        showSendConfirmation();

        final String gaLabel = String.format("%s|%s|%s", getString(se.ralnoro.android.R.string.ga_label_send_app_feedback),
                buildFeedbackModel().getCategory(), buildFeedbackModel().getRating());
        AnalyticsWrapper.getInstance().sendEvent(getString(se.ralnoro.android.R.string.ga_category_rating),
                getString(se.ralnoro.android.R.string.ga_action_app_general_feedback), gaLabel, (long) 0);
    }

    /**
     * The dialog cannot be cancelled, so the user leaves it only through OK, which navigates back
     * from this screen.
     */
    private void showSendConfirmation() {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(se.ralnoro.android.R.string.native_feedback_dialog_title))
                .setMessage(getString(se.ralnoro.android.R.string.native_feedback_dialog_body))
                .setCancelable(false)
                .setPositiveButton(se.ralnoro.android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        goBack();
                    }
                }).show();
    }

    /**
     * Device and OS fields are always set. Each user field is set only when it has content: a
     * rating only above 0, a category only when it is not the placeholder, and texts only when
     * they are non-empty. Unset fields are left at whatever FeedbackModel holds by default.
     */
    private FeedbackModel buildFeedbackModel() {
        final FeedbackModel model = new FeedbackModel()
                .setOs("Android")
                .setDevice(Build.MANUFACTURER + " " + Build.MODEL)
                .setOsVersion(Build.VERSION.RELEASE);
        if (rateBar.getRateValue() > 0) {
            model.setRating(rateBar.getRateValue());
        }

        // The placeholder is recognised by comparing its text with the string resource, so the
        // resource used here must match the one inserted at index 0.
        if (!TextUtils.isEmpty(categorySpinner.getSelectedItem()) && !categorySpinner.getSelectedItem().equals(getString(se.ralnoro.android.R.string.no_category_selected))) {
            model.setCategory(categorySpinner.getSelectedItem().toString());
        }

        if (feedbackEditText.getText().length() > 0) {
            model.setFreeText(feedbackEditText.getText().toString());
        }

        if (ebNumberEditText.getText().length() > 0) {
            model.setEurobonusNumber(ebNumberEditText.getText().toString());
        }
        if (emailEditText.getText().length() > 0) {
            model.setEmail(emailEditText.getText().toString());
        }

        // If the app's own package cannot be looked up, the app version is sent as null instead of
        // failing the send.
        try {
            model.setAppVersion(getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName);
        } catch (final PackageManager.NameNotFoundException e) {
            model.setAppVersion(null);
        }
        return model;
    }

    private boolean checkFeedbackInput() {
        feedbackValid = hasFeedbackInput();

        if (!feedbackValid) {
            showDelayedActionMessage("Please rate or enter feedback before sending.", "NativeFeedbackFragment", null, 3);
        }

        return feedbackValid;
    }

    /**
     * A rating of 0 with empty text returns false. A rating of 2 with empty text, or a rating of 0
     * with any text, returns true. The number and email never count as input.
     */
    private boolean hasFeedbackInput() {
        return rateBar.getRateValue() > 0 || feedbackEditText.getText().length() > 0;
    }

    /**
     * Stores the full feedback text after every edit, so the draft always matches the field.
     */
    private TextWatcher feedbackWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            SharedPreferenceHelper.getInstance().setNativeFeedbackFeedback(s.toString());
        }
    };

    /**
     * Stores the number field after every edit. An emptied field is saved as an empty string, not
     * null, so restoreDraft() will then overwrite a profile prefill with an empty value.
     */
    private TextWatcher ebNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            SharedPreferenceHelper.getInstance().setNativeFeedbackEuroBonusNumber(s.toString());
        }
    };

    /**
     * Stores the email field after every edit. As with the number, clearing the field saves an
     * empty string that later replaces the profile email.
     */
    private TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            SharedPreferenceHelper.getInstance().setNativeFeedbackEmail(s.toString());

        }
    };
}
