/*
 * Shows a configurable special check-in notice and, once the user accepts it, routes them on to
 * check-in. Each companion factory stores a different subset of arguments. onCreate copies
 * whichever are present into fields and loads the notice from SharedPreferenceHelper.
 * onViewCreated renders the notice HTML, replaces its links with UrlClickSpan so each opens only
 * after confirmation, and wires the accept button to navigateNext. navigateNext picks the native
 * or web check-in screen from the stored feature flag and from which arguments were supplied.
 */
package se.ralnoro.android.ui.checkin;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.databinding2.InformationDialogBinding;
import se.ralnoro.android.fragments.checkin.CheckInWebFragment;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.helpers.StringHelper;
import se.ralnoro.android.models.checkin.CheckinModel;
import se.ralnoro.android.models.user.SpecialCheckinInformation;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public final class SpecialCheckinInformationFragment extends BaseFragment {
    private static String TAG = "SpecialCheckinInformationFragment";
    private static String ARGS_MANUAL_CHECKIN_KEY = "ARGS_MANUAL_CHECKIN";
    private static String ARGS_ID_KEY = "ARGS_ID";
    private static String ARGS_PNR_KEY = "ARGS_PNR";
    private static String ARGS_LASTNAME_KEY = "ARGS_LASTNAME";
    private static String ARGS_LASTNAMES_KEY = "ARGS_LASTNAMES";
    private static String ARGS_CHECKIN_MODEL_KEY = "ARGS_CHECKIN_MODEL";
    private static String ARGS_REQUIRED_NAMES_KEY = "ARGS_REQUIRED_NAMES";
    private static String ARGS_FROM_NOTIFICATION_KEY = "ARGS_FROM_NOTIFICATION";
    /**
     * SCREEN_NAME is sent on every view creation; the other labels form the category, action and
     * label of events sent here and from UrlClickSpan.
     */
    private static String SCREEN_NAME = "Special Info view";
    private static String CHECKIN_TITLE = "Check-in";
    private static String OPEN_IN_BROWSER = "Open in browser";
    private static String CANCEL = "Cancel";
    private static String ACCEPTED = "Accepted";
    private static String SPECIAL_INFO = "Special Info";
    public static final SpecialCheckinInformationFragment.Companion Companion = new SpecialCheckinInformationFragment.Companion();
    public InformationDialogBinding binding;
    private HashMap viewCache;
    /**
     * Loaded in onCreate; when it is null or disabled the notice text is not set and the title is
     * empty.
     */
    private SpecialCheckinInformation specialCheckinInformation;
    private String id = "";
    private String pnr = "";
    private String lastName = "";
    /**
     * Stays false unless newInstanceManual set it, and it outranks every other argument in
     * navigateNext.
     */
    private boolean manualCheckin;
    private CheckinModel checkinModel;
    private String lastNames = "";
    /**
     * Both flags are read with getBoolean's false default, so a missing key counts as false.
     */
    private boolean requiredNames;
    private boolean fromNotification;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        String value;
        if(arguments != null) {
            this.manualCheckin = arguments.getBoolean(ARGS_MANUAL_CHECKIN_KEY, false);
        }

        arguments = this.getArguments();
        if(arguments != null) {
            value = arguments.getString(ARGS_ID_KEY);
            if(value != null) {
                this.id = value;
            }
        }

        arguments = this.getArguments();
        if(arguments != null) {
            value = arguments.getString(ARGS_PNR_KEY);
            if(value != null) {
                this.pnr = value;
            }
        }

        arguments = this.getArguments();
        if(arguments != null) {
            value = arguments.getString(ARGS_LASTNAME_KEY);
            if(value != null) {
                this.lastName = value;
            }
        }

        arguments = this.getArguments();
        if(arguments != null) {
            // A missing entry leaves checkinModel null, which rules out the traveler-selection
            // route in navigateNext.
            CheckinModel model = (CheckinModel)arguments.getParcelable(ARGS_CHECKIN_MODEL_KEY);
            if(model != null) {
                this.checkinModel = model;
            }
        }

        arguments = this.getArguments();
        if(arguments != null) {
            value = arguments.getString(ARGS_LASTNAMES_KEY);
            if(value != null) {
                this.lastNames = value;
            }
        }

        arguments = this.getArguments();
        if(arguments != null) {
            this.requiredNames = arguments.getBoolean(ARGS_REQUIRED_NAMES_KEY);
        }

        arguments = this.getArguments();
        if(arguments != null) {
            this.fromNotification = arguments.getBoolean(ARGS_FROM_NOTIFICATION_KEY);
        }

        // Read only here; the view and the title both use this snapshot.
        this.specialCheckinInformation = SharedPreferenceHelper.getInstance().getSpecialCheckinInformation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding inflatedBinding = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), se.ralnoro.android.R.layout.fragment_special_checkin_information, container, false);
        this.binding = (InformationDialogBinding)inflatedBinding;
        InformationDialogBinding currentBinding = this.binding;

        return currentBinding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sent on every view creation, not once per fragment.
        AnalyticsWrapper.getInstance().sendScreen(SCREEN_NAME);
        SpecialCheckinInformation information = this.specialCheckinInformation;
        if(information != null && information.isEnabled()) {
            CharSequence content = StringHelper.fromHtml(information.getContent());
            SpannableStringBuilder html = new SpannableStringBuilder(content);
            // Collects the links produced by the HTML conversion; content without anchors gives an
            // empty array and the loop does nothing.
            URLSpan[] urls = html.getSpans(0, content.length(), URLSpan.class);

            // Swap every link for a span that asks before opening it in the browser
            for(URLSpan urlSpan : urls) {
                // Position and flags are captured before removal, so the replacement covers
                // exactly the same characters with the same span behaviour.
                int start = html.getSpanStart(urlSpan);
                int end = html.getSpanEnd(urlSpan);
                int flags = html.getSpanFlags(urlSpan);
                html.setSpan(new UrlClickSpan(urlSpan, html, this, view), start, end, flags);
                html.removeSpan(urlSpan);
            }

            InformationDialogBinding currentBinding = this.binding;
            ScandinavianRegularTextView informationView = currentBinding.information;
            informationView.setText((CharSequence)html);
            currentBinding = this.binding;

            informationView = currentBinding.information;
            // Without LinkMovementMethod the text view would not pass touches to the
            // ClickableSpan, and the links would do nothing.
            informationView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        InformationDialogBinding currentBinding = this.binding;

        // The button is wired even when no notice text is shown, so the user can always continue.
        currentBinding.buttonAccept.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // Logged before navigating, with category Check-in, action Accepted and label
                // Special Info.
                AnalyticsWrapper.getInstance().sendEvent(SpecialCheckinInformationFragment.Companion.getCHECKIN_TITLE(), SpecialCheckinInformationFragment.Companion.getACCEPTED(), SpecialCheckinInformationFragment.Companion.getSPECIAL_INFO(), 0L);
                SpecialCheckinInformationFragment.this.navigateNext();
            }
        }));
    }

    @Override
    public String getScreenName2() {
        return TAG;
    }

    @Override
    public String getTitle2() {
        SpecialCheckinInformation information = this.specialCheckinInformation;
        if(information != null) {
            return information.getTitle();
        } else {
            return "";
        }
    }

    @Override
    public boolean isPublicScreen() {
        // Has a side effect: each call forces the toolbar visible before reporting the screen as
        // public.
        this.setToolbarVisible(true);
        return true;
    }

    /**
     * First match wins. With native check-in on: manual goes to CheckInFragment, a non-empty
     * booking reference and last name plus a model go to traveler selection, anything else goes to
     * CheckInFragment. With it off: manual opens plain web check-in, then a non-empty id opens it
     * by id, then any reference, last names or true flag is passed through, else plain web
     * check-in. Example: pnr "ABC", an empty lastName and a model fall back to CheckInFragment.
     */
    private final void navigateNext() {
        if(SharedPreferenceHelper.getInstance().isNativeCheckInEnabled()) {
            if(this.manualCheckin) {
                this.onFragmentRequested((BaseFragment)CheckInFragment.Companion.newInstance());
            } else if(this.pnr.length() > 0 && this.lastName.length() > 0 && this.checkinModel != null) {
                CheckinModel model = this.checkinModel;

                this.onFragmentRequested((BaseFragment)CheckinSelectTravelersFragment.create(model, this.pnr, this.lastName));
            } else {
                this.onFragmentRequested((BaseFragment)CheckInFragment.Companion.newInstance());
            }
        } else if(this.manualCheckin) {
            this.onFragmentRequested((BaseFragment)CheckInWebFragment.newInstance());
        } else if(this.id.length() > 0) {
            this.onFragmentRequested((BaseFragment)CheckInWebFragment.newInstanceWithId(this.id));
        } else if(this.pnr.length() > 0 || this.lastNames.length() > 0 || this.requiredNames || this.fromNotification) {
            this.onFragmentRequested((BaseFragment)CheckInWebFragment.newInstance(this.pnr, this.lastNames, this.requiredNames, this.fromNotification));
        } else {
            this.onFragmentRequested((BaseFragment)CheckInWebFragment.newInstance());
        }

    }

    /**
     * Static shortcuts that forward to the companion so callers need not go through Companion.
     */
    public static final SpecialCheckinInformationFragment newInstance(String pnr, String lastName, CheckinModel checkinModel) {
        return Companion.newInstance(pnr, lastName, checkinModel);
    }

    public static final SpecialCheckinInformationFragment newInstance(String pnr, String lastNames, boolean requiredNames, boolean fromNotification) {
        return Companion.newInstance(pnr, lastNames, requiredNames, fromNotification);
    }

    /**
     * No arguments are set, so every field keeps its default and navigateNext takes a plain
     * check-in route.
     */
    public static final SpecialCheckinInformationFragment newEmptyInstance() {
        return Companion.newEmptyInstance();
    }

    public static final SpecialCheckinInformationFragment newInstanceWithId(String id) {
        return Companion.newInstanceWithId(id);
    }

    public static final SpecialCheckinInformationFragment newInstanceManual(boolean isManual) {
        return Companion.newInstanceManual(isManual);
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if(cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getCHECKIN_TITLE() {
            return SpecialCheckinInformationFragment.CHECKIN_TITLE;
        }

        public final String getOPEN_IN_BROWSER() {
            return SpecialCheckinInformationFragment.OPEN_IN_BROWSER;
        }

        public final String getCANCEL() {
            return SpecialCheckinInformationFragment.CANCEL;
        }

        public final String getACCEPTED() {
            return SpecialCheckinInformationFragment.ACCEPTED;
        }

        public final String getSPECIAL_INFO() {
            return SpecialCheckinInformationFragment.SPECIAL_INFO;
        }

        /**
         * These key getters let the factories and onCreate share one set of argument names.
         */
        public final String getArgRequiredNamesKey() {
            return SpecialCheckinInformationFragment.ARGS_REQUIRED_NAMES_KEY;
        }

        public final String getArgFromNotificationKey() {
            return SpecialCheckinInformationFragment.ARGS_FROM_NOTIFICATION_KEY;
        }

        /**
         * Stores only the manual flag; every other field keeps its default.
         */
        public final SpecialCheckinInformationFragment newInstanceManual(boolean isManual) {
            Bundle arguments = new Bundle();
            SpecialCheckinInformationFragment fragment = new SpecialCheckinInformationFragment();
            arguments.putBoolean(this.getArgManualCheckinKey(), isManual);
            fragment.setArguments(arguments);
            return fragment;
        }

        public final SpecialCheckinInformationFragment newInstanceWithId(String id) {
            Bundle arguments = new Bundle();
            SpecialCheckinInformationFragment fragment = new SpecialCheckinInformationFragment();
            arguments.putString(this.getArgIdKey(), id);
            fragment.setArguments(arguments);
            return fragment;
        }

        /**
         * Null values are left out of the bundle, so onCreate keeps its empty or null defaults for
         * them.
         */
        public final SpecialCheckinInformationFragment newInstance(String pnr, String lastName, CheckinModel checkinModel) {
            Bundle arguments = new Bundle();
            SpecialCheckinInformationFragment fragment = new SpecialCheckinInformationFragment();
            if(pnr != null) {
                arguments.putString(this.getArgPnrKey(), pnr);
            }

            if(lastName != null) {
                arguments.putString(this.getArgLastNameKey(), lastName);
            }

            if(checkinModel != null) {
                arguments.putParcelable(this.getArgCheckinModelKey(), (Parcelable)checkinModel);
            }

            fragment.setArguments(arguments);
            return fragment;
        }

        public final SpecialCheckinInformationFragment newInstance(String pnr, String lastNames, boolean requiredNames, boolean fromNotification) {
            Bundle arguments = new Bundle();
            SpecialCheckinInformationFragment fragment = new SpecialCheckinInformationFragment();
            if(pnr != null) {
                arguments.putString(this.getArgPnrKey(), pnr);
            }

            if(lastNames != null) {
                arguments.putString(this.getArgLastNamesKey(), lastNames);
            }

            // Both flags are always stored, unlike the nullable strings above.
            arguments.putBoolean(this.getArgRequiredNamesKey(), requiredNames);
            arguments.putBoolean(this.getArgFromNotificationKey(), fromNotification);
            fragment.setArguments(arguments);
            return fragment;
        }

        public final SpecialCheckinInformationFragment newEmptyInstance() {
            return new SpecialCheckinInformationFragment();
        }

        public final String getArgManualCheckinKey() {
            return SpecialCheckinInformationFragment.ARGS_MANUAL_CHECKIN_KEY;
        }

        public final String getArgIdKey() {
            return SpecialCheckinInformationFragment.ARGS_ID_KEY;
        }

        public final String getArgPnrKey() {
            return SpecialCheckinInformationFragment.ARGS_PNR_KEY;
        }

        public final String getArgLastNameKey() {
            return SpecialCheckinInformationFragment.ARGS_LASTNAME_KEY;
        }

        public final String getArgLastNamesKey() {
            return SpecialCheckinInformationFragment.ARGS_LASTNAMES_KEY;
        }

        public final String getArgCheckinModelKey() {
            return SpecialCheckinInformationFragment.ARGS_CHECKIN_MODEL_KEY;
        }
    }
}
