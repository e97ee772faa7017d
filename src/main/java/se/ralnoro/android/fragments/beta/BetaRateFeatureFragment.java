/*
 * Shows a rating screen for one beta feature that arrives as a Parcelable in the fragment
 * arguments. newInstance stores the feature, onCreate reads it back, and onViewCreated wires two
 * rate bars and a feedback button. Each bar's change listener records that the bar was touched,
 * and once both have been touched the rating prompt is dismissed. Pressing feedback checks that
 * both values are in range, sends one analytics event per question and shows a dialog whose OK
 * button leads to the login screen.
 */
package se.ralnoro.android.fragments.beta;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.models.beta.BetaFeature;
import se.ralnoro.android.views.RateBar;

public class BetaRateFeatureFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key written by newInstance and read back in onCreate, so both must use this same
     * constant.
     */
    private static final String ITEM_KEY = "item";

    /**
     * Stays null when the fragment has no arguments; getTitle2 and onClick both read its title.
     */
    private BetaFeature feature;

    private RateBar rateBar1;
    private RateBar rateBar2;
    /**
     * Each flag is set on the first change of its bar and is never reset, so after both are true
     * every later change calls dismissMessage again.
     */
    private boolean bar1Clicked;
    private boolean bar2Clicked;

    /**
     * Packs the feature into the arguments Bundle, which is where onCreate looks for it.
     */
    public static BetaRateFeatureFragment newInstance(BetaFeature item) {
        BetaRateFeatureFragment fragment = new BetaRateFeatureFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable(ITEM_KEY, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getTitle2() {
        return feature.getTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_beta_rate_feature, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the feature is left unset instead of failing here.
        if (getArguments() != null) {
            feature = getArguments().getParcelable(ITEM_KEY);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The two bars get separate listeners so that each sets its own flag before the shared
        // both-rated check.
        rateBar1 = (RateBar)view.findViewById(R.id.fragment_beta_rate_feature_rate_bar_1);
        rateBar1.setRateBarClickedListener(new RateBar.OnRateChangedListener() {
            @Override
            public void onRateChanged() {
                bar1Clicked = true;
                dismissPromptIfBothRated();
            }
        });

        rateBar2 = (RateBar)view.findViewById(R.id.fragment_beta_rate_feature_rate_bar_2);
        rateBar2.setRateBarClickedListener(new RateBar.OnRateChangedListener() {
            @Override
            public void onRateChanged() {
                bar2Clicked = true;
                dismissPromptIfBothRated();
            }
        });

        view.findViewById(R.id.fragment_beta_rate_feature_feedback_button).setOnClickListener(this);

    }

    // Once both questions have been rated, the "provide rating" message is dismissed.
    private void dismissPromptIfBothRated() {
        // Needs both flags, so rating only one question leaves the prompt on screen.
        if (bar1Clicked && bar2Clicked) {
            dismissMessage("BetaRateFeatureFragment");
        }
    }

    @Override
    public void onClick(View v) {
        // Accepts only values 1 through 5 inclusive; a value of 0 on either bar, for example,
        // shows the prompt and returns before anything is sent.
        if (rateBar1.getRateValue() <= 0 || rateBar2.getRateValue() <= 0
                || rateBar1.getRateValue() > 5 || rateBar2.getRateValue() > 5) {
            // The tag passed here matches the one given to dismissMessage, which lets the action
            // and the both-rated check remove this message.
            showActionMessage(R.string.sas_beta_feature_provide_rating, "BetaRateFeatureFragment",
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissMessage("BetaRateFeatureFragment");
                }
            });
            return;
        }

        // Labels take the form "question text | value", for example "question 1 text | 4".
        final String checkStr = String.format("%s | %s", getString(R.string.sas_beta_feature_rate_question_1), rateBar1.getRateValue());
        final String privacyStr = String.format("%s | %s", getString(R.string.sas_beta_feature_rate_question_2), rateBar2.getRateValue());
        // Both events share the category and the feature title as action and differ only in the
        // label, with the value fixed at 0.
        AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_beta_feedback), feature.getTitle(), checkStr, 0L);
        AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_beta_feedback), feature.getTitle(), privacyStr, 0L);

        // Not cancelable, so the dialog closes only through OK, which always goes on to
        // showLoginScreen.
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.rate_crew_dialog_title))
                .setMessage(getString(R.string.rate_crew_dialog_body))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showLoginScreen();
                    }
                })
                .show();


    }

    /**
     * No per-screen setup or teardown is needed for this fragment.
     */
    @Override
    public void onScreenReady() {
        
    }

    @Override
    public void onScreenHidden() {
        
    }

    @Override
    public String getScreenName2() {
        // Same string as the message tag used in onClick and dismissPromptIfBothRated.
        return "BetaRateFeatureFragment";
    }
}
