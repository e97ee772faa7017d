/*
 * Builds the booking confirmation screen from a confirmation model passed in the arguments. It
 * shows either the alert text or the confirmation email line, a copyable booking reference, the
 * passenger list, summed travel extras, the price row and one view per leg for outbound and
 * inbound. After the leg views are added, it fetches the full booking by reference and the primary
 * passenger's surname to fill the baggage allowance rows. Only when that fetch succeeds does it
 * request an ancillaries card, which drives an indefinite snackbar and a dialog that opens a
 * browser. onPause dismisses the snackbar, and onResume shows it again once ancillariesShown has
 * been set.
 */
package se.ralnoro.android.fragments.bookings.payment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.databinding2.TpBookingConfirmBinding;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.ApiStatusModel;
import se.ralnoro.android.models.PassengerDefinitions;
import se.ralnoro.android.models.ancillaries.AncillaryPriceModel;
import se.ralnoro.android.models.booking.AncillariesCardModel;
import se.ralnoro.android.models.booking.AncillaryDetailsModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.D360BookingConfirmationPassengersModel;
import se.ralnoro.android.models.booking.D360ConfirmationResponseModel;
import se.ralnoro.android.models.booking.D360InitiateBookingFlightModel;
import se.ralnoro.android.models.booking.D360LegModel;
import se.ralnoro.android.models.booking.Traveller;
import se.ralnoro.android.net.requests.booking.AncillariesCardTask;
import se.ralnoro.android.views.SimpleTextItemWithProgressBarView;
import se.ralnoro.android.views.booking.TravelerDetailView;
import se.ralnoro.android.views.booking.d360booking.D360ConfirmationLegView;

/**
 * Confirmation screen; all of its state comes from the parcelled model and from the two network
 * callbacks.
 */
public class D360BookingConfirmFragment extends BaseFragment {

    /**
     * Bundle key shared by newInstance, which writes the model, and onViewCreated, which reads it
     * back.
     */
    private final static String MODEL_KEY = "CONFIRMATION_RESPONSE_MODEL";

    private D360ConfirmationResponseModel confirmationModel;
    private TpBookingConfirmBinding binding;
    /**
     * Kept so that onResume, dismissSnackbar and the snackbar's own click handler can reach it; it
     * stays null until showAncillarySnackbar actually builds one.
     */
    private Snackbar snackbar;
    /**
     * Set only in the ancillaries callback; it supplies the snackbar text, the dialog texts and
     * the URL template used by the dialog's OK button.
     */
    private AncillariesCardModel ancillariesCard;
    /**
     * Becomes true once the snackbar has been shown; onResume uses it to show the snackbar again
     * after onPause dismissed it.
     */
    private boolean ancillariesShown = false;

    /**
     * The model travels as a Parcelable argument, so the fragment can be recreated by the
     * framework with the same model.
     */
    public static D360BookingConfirmFragment newInstance(D360ConfirmationResponseModel model) {

        D360BookingConfirmFragment fragment = new D360BookingConfirmFragment();
        Bundle args = new Bundle();
        args.putParcelable(MODEL_KEY, model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TpBookingConfirmBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // The seat section is always hidden on this screen; no code here makes it visible again.
        binding.seatWrapper.setVisibility(View.GONE);

        // Read in onViewCreated rather than onCreate, so it is read again each time the view is
        // recreated; if it is null the screen stays empty and no booking fetch starts.
        confirmationModel = getArguments().getParcelable(MODEL_KEY);

        if (confirmationModel != null) {
            // Order matters: this adds the leg views first, so the baggage progress rows added by
            // loadBaggageAllowance come after them in the same containers.
            showConfirmationInfo();
            loadBaggageAllowance();

            // The rate-app prompt is only enabled for a confirmation that carries no alert text.
            if (TextUtils.isEmpty(confirmationModel.getAlertText())) {
                AppPreferences.setShowRateAppDialog(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause dismisses the snackbar, so it is shown again here, but only after
        // showAncillarySnackbar has succeeded at least once.
        if (ancillariesShown && snackbar != null)
            snackbar.show();
    }

    private void showConfirmationInfo() {

        // An alert text replaces the email line entirely; only one of the two views is visible.
        if(!TextUtils.isEmpty(confirmationModel.getAlertText())){
            binding.bookingInfo.setVisibility(View.GONE);
            binding.confirmationAlertText.setVisibility(View.VISIBLE);
            binding.confirmationAlertText.setText(confirmationModel.getAlertText());
        } else {
            binding.confirmationAlertText.setVisibility(View.GONE);
            binding.bookingInfo.setVisibility(View.VISIBLE);
            // The email address is inserted into the localized booking_confirm_info format string.
            binding.bookingInfo.setText(String.format(getResources().getString(R.string.booking_confirm_info), confirmationModel.getConfirmationEmail()));
        }

        binding.pnrText.setText(confirmationModel.getPnr());

        // A short tap and a long press both copy the reference; the long press returns true so the
        // event is consumed.
        binding.bookingReferenceWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyPnr(confirmationModel.getPnr());
            }
        });
        binding.bookingReferenceWrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyPnr(confirmationModel.getPnr());
                return true;
            }
        });

        if (confirmationModel.getOutbound() != null) {
            binding.outboundHeader.setTitle(confirmationModel.getOutbound().getDepartureDate());
        }
        // With no inbound flight the whole inbound section is hidden; loadBaggageAllowance also
        // skips its baggage row.
        if (confirmationModel.getInbound() != null) {
            binding.inboundHeader.setTitle(confirmationModel.getInbound().getDepartureDate());
        } else
            binding.inboundContainer.setVisibility(View.GONE);

        // Add the traveler names
        for (D360BookingConfirmationPassengersModel passenger : confirmationModel.getPassengers()) {
            TravelerDetailView t = new TravelerDetailView(getActivity());
            // Gives "First Last (Type)"; with an empty or null last name the result is "First
            // (Type)", with two spaces.
            t.setText(
                    String.format("%s %s",
                            passenger.getFirstName(),
                            TextUtils.isEmpty(passenger.getLastName()) ? "" : passenger.getLastName())
                    + " (" + passenger.getTypeName() + ")");
            binding.travelerNames.addView(t);
        }
        binding.travelerNames.setVisibility(View.VISIBLE);

        // Travel extras are built before the price row and the leg views, but they go into their
        // own container, so the order only affects work, not layout.
        showTravelExtras();

        // The price details
        D360ConfirmationResponseModel.D360ConfirmationPriceDetailsModel priceDetails
                = confirmationModel.getPriceDetails();
        if (priceDetails != null) {
            // The price row uses the currency from the confirmation model, while the travel extras
            // lines use the stored app currency.
            binding.priceRow.setPaymentModelPrice(priceDetails, confirmationModel.getCurrency());
            binding.priceRow.setVisibility(View.VISIBLE);
        } else {
            binding.priceRow.setVisibility(View.GONE);
        }

        if (confirmationModel.getOutbound() != null) {
            addLegViews(binding.outboundContainer, confirmationModel.getOutbound());
        }
        if (confirmationModel.getInbound() != null) {
            addLegViews(binding.inboundContainer, confirmationModel.getInbound());
        }
    }

    private void showTravelExtras() {

        // Lowercased localized labels; they become the names of the summed models created in
        // sumAncillary.
        final String meal = getString(R.string.meal).toLowerCase();
        final String lounge = getString(R.string.lounge).toLowerCase();
        final String extraBag = getString(R.string.bag).toLowerCase();
        AncillaryPriceModel mealPrice = null;
        AncillaryPriceModel loungePrice = null;
        AncillaryPriceModel extraBaggagePrice = null;

        final D360InitiateBookingFlightModel outbound = confirmationModel.getOutbound();
        final D360InitiateBookingFlightModel inbound = confirmationModel.getInbound();
        // Baggage is summed per flight direction, while meals and lounges are summed per leg;
        // outbound and inbound add into the same three totals.
        if(outbound != null) {
            if(outbound.getBaggageDetails() != null)
                extraBaggagePrice = sumAncillary(extraBaggagePrice, outbound.getBaggageDetails(), extraBag);
            if(outbound.getLegs() != null && !outbound.getLegs().isEmpty())
            for(D360LegModel leg : outbound.getLegs()){
                if(leg.getMealDetails() != null)
                    mealPrice = sumAncillary(mealPrice, leg.getMealDetails(), meal);
                if(leg.getLoungeDetails() != null)
                    loungePrice = sumAncillary(loungePrice, leg.getLoungeDetails(), lounge);
            }
        }
        if(inbound != null) {
            if(inbound.getBaggageDetails() != null)
                extraBaggagePrice = sumAncillary(extraBaggagePrice, inbound.getBaggageDetails(), extraBag);
            if(inbound.getLegs() != null && !inbound.getLegs().isEmpty())
                for(D360LegModel leg : inbound.getLegs()){
                    if(leg.getMealDetails() != null)
                        mealPrice = sumAncillary(mealPrice, leg.getMealDetails(), meal);
                    if(leg.getLoungeDetails() != null)
                        loungePrice = sumAncillary(loungePrice, leg.getLoungeDetails(), lounge);
                }
        }

        // The whole extras section is hidden only when none of the three totals was created; a
        // total is created only when a non-empty detail list was found.
        if (extraBaggagePrice == null && mealPrice == null && loungePrice == null)
            binding.travelExtrasContainer.setVisibility(View.GONE);
        else {
            binding.travelExtrasContainer.setVisibility(View.VISIBLE);
            if (extraBaggagePrice != null) {
                TravelerDetailView t = new TravelerDetailView(getContext());
                // Each line reads "count x label  price currency", for example "3 x bag  250.0
                // SEK" when the stored currency is SEK.
                t.setText(String.format("%s x %s  %s %s", extraBaggagePrice.getAmount(), getString(R.string.bag).toLowerCase(),
                        extraBaggagePrice.getPrice(), SharedPreferenceHelper.getInstance().getCurrency()));
                binding.travelExtras.addView(t);
            }
            if (mealPrice != null) {
                TravelerDetailView t = new TravelerDetailView(getContext());
                t.setText(String.format("%s x %s  %s %s", mealPrice.getAmount(), getString(R.string.meal).toLowerCase(),
                        mealPrice.getPrice(), SharedPreferenceHelper.getInstance().getCurrency()));
                binding.travelExtras.addView(t);
            }
            if (loungePrice != null) {
                TravelerDetailView t = new TravelerDetailView(getContext());
                t.setText(String.format("%s x %s  %s %s", loungePrice.getAmount(), getString(R.string.lounge).toLowerCase(),
                        loungePrice.getPrice(), SharedPreferenceHelper.getInstance().getCurrency()));
                binding.travelExtras.addView(t);
            }
        }
    }

    /**
     * Adds every entry's count and total price into dest and returns it, creating dest with zero
     * amount and price on first use. A null or empty source returns dest unchanged, which may
     * still be null. Example: dest null and entries with count 1 and price 100 and count 2 and
     * price 150 give amount 3 and price 250.
     */
    private AncillaryPriceModel sumAncillary(AncillaryPriceModel dest, List<? extends AncillaryDetailsModel> source, String name) {
        if(source == null || source.isEmpty())
            return dest;

        if(dest == null){
            dest = new AncillaryPriceModel(name, 0, 0.0f);
        }
        for(AncillaryDetailsModel ancillaryDetailsModel : source) {
            // The count and the price are accumulated entry by entry, so repeated calls across
            // legs keep adding to the same model.
            int count = dest.getAmount() + ancillaryDetailsModel.getCount();
            dest.setAmount(count);
            dest.setPrice(dest.getPrice() + ancillaryDetailsModel.getTotalPrice());
        }
        return dest;
    }

    private void addLegViews(LinearLayout container, D360InitiateBookingFlightModel flight) {

        for (final D360LegModel leg : flight.getLegs()) {
            D360ConfirmationLegView legView = new D360ConfirmationLegView(getContext());
            // The third argument is the last index of the flight's legs and is the same for every
            // leg, for example 1 for a two-leg flight.
            legView.setModel(leg, flight.getProductDetails(), flight.getLegs().size() - 1);
            container.addView(legView);
        }
    }

    private void copyPnr(String pnr) {

        // The clip is labelled with the localized booking_reference text, and a snackbar confirms
        // the copy to the user.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(getActivity().getString(R.string.booking_reference), pnr);
        clipboard.setPrimaryClip(clip);
        Snackbar.make(getView(), getActivity().getString(R.string.booking_reference_copied), Snackbar.LENGTH_LONG).show();
    }

    private void loadBaggageAllowance() {

        // The outbound baggage row is always added with a spinning progress bar, after the leg
        // views in the outbound container.
        final SimpleTextItemWithProgressBarView outboundView = new SimpleTextItemWithProgressBarView(getContext());
        outboundView.setTitle(getString(R.string.baggage_allowance_label));
        outboundView.setProgressBarVisibility(View.VISIBLE);
        binding.outboundContainer.addView(outboundView);

        // The inbound row is always created so both callbacks can update it, but it is only
        // attached when there is an inbound flight; otherwise changes to it have no visible
        // effect.
        final SimpleTextItemWithProgressBarView inboundView = new SimpleTextItemWithProgressBarView(getContext());
        if (confirmationModel.getInbound() != null) {
            inboundView.setTitle(getString(R.string.baggage_allowance_label));
            inboundView.setProgressBarVisibility(View.VISIBLE);
            binding.inboundContainer.addView(inboundView);
        }

        if (confirmationModel.getPnr() == null|| confirmationModel.getPassengers() == null)
            return;

        // If several passengers are primary, the last one wins; if none is, surname stays null and
        // is passed on as is.
        String surname = null;
        for (D360BookingConfirmationPassengersModel passenger : confirmationModel.getPassengers()) {
            if(passenger.isPrimary())
            {
                surname = passenger.getLastName();
            }
        }
        // The result arrives asynchronously, so both branches check isAdded before touching views
        // or resources of a fragment that may have been detached.
        BookingController.getInstance().fetchSingleBooking(confirmationModel.getPnr(), surname, false, new BookingController.BookingCallback() {
            @Override
            public void onLoaded(Booking booking) {
                if (isAdded()) {
                    showBaggageDescriptions(booking, outboundView, inboundView);
                    // The ancillaries card is requested only after the booking has loaded; on
                    // error no snackbar will ever appear.
                    fetchAncillaries();
                }
            }

            @Override
            public void onError(ApiStatusModel status, String errorMessage) {
                if (isAdded()) {
                    // On failure both baggage rows are removed from view instead of being left
                    // with a spinner.
                    outboundView.setVisibility(View.GONE);
                    inboundView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showBaggageDescriptions(Booking booking, SimpleTextItemWithProgressBarView outboundView,
                                         SimpleTextItemWithProgressBarView inboundView) {
        // The spinners are stopped first, so a null booking or a missing traveller list still
        // leaves the rows stopped but without a description.
        outboundView.setProgressBarVisibility(View.GONE);
        inboundView.setProgressBarVisibility(View.GONE);

        if (booking == null || booking.getTravellers() == null) {
            return;
        }

        String outboundAdult = "";
        String outboundChild = "";
        String outboundInfant = "";
        String outboundYouth = "";

        String inboundAdult = "";
        String inboundChild = "";
        String inboundInfant = "";
        String inboundYouth = "";

        // Traveller types are matched against the codes of the stored passenger definitions.
        PassengerDefinitions defs = SharedPreferenceHelper.getInstance().getPassengerDefinitions();

        // Baggage allowance texts are gathered per passenger type, as long as that type has none yet
        for (Traveller traveller : booking.getTravellers()) {
            // A traveller whose type matches none of the four codes, or whose type text is already
            // filled, adds nothing to either direction.
            if ((traveller.getType().equals(defs.getAdultDefinition().getCode()) && outboundAdult.isEmpty()) ||
                    (traveller.getType().equals(defs.getChildDefinition().getCode()) && outboundChild.isEmpty()) ||
                    (traveller.getType().equals(defs.getInfantDefinition().getCode()) && outboundInfant.isEmpty()) ||
                    (traveller.getType().equals(defs.getYouthDefinition().getCode()) && outboundYouth.isEmpty())) {

                if (traveller.getOutboundBaggageAllowances() != null) {
                    for (String baggageAllowance : traveller.getOutboundBaggageAllowances()) {

                        if (traveller.getType().equals(defs.getAdultDefinition().getCode())) {
                            // Lines are joined with "<br>", so the row's description is presumably
                            // rendered as HTML; two allowances give "A<br>B<br>".
                            outboundAdult += baggageAllowance + "<br>";
                        } else if (traveller.getType().equals(defs.getChildDefinition().getCode())) {
                            outboundChild += baggageAllowance + "<br>";
                        } else if (traveller.getType().equals(defs.getInfantDefinition().getCode())) {
                            outboundInfant += baggageAllowance + "<br>";
                        } else if (traveller.getType().equals(defs.getYouthDefinition().getCode())) {
                            outboundYouth += baggageAllowance + "<br>";
                        }
                    }
                }
                if (traveller.getInboundBaggageAllowances() != null) {
                    for (String baggageAllowance : traveller.getInboundBaggageAllowances()) {
                        // Each inbound type text gets every allowance line of the traveller,
                        // like the outbound text.
                        if (traveller.getType().equals(defs.getAdultDefinition().getCode())) {
                            inboundAdult += baggageAllowance + "<br>";
                        } else if (traveller.getType().equals(defs.getChildDefinition().getCode())) {
                            inboundChild += baggageAllowance + "<br>";
                        } else if (traveller.getType().equals(defs.getInfantDefinition().getCode())) {
                            inboundInfant += baggageAllowance + "<br>";
                        } else if (traveller.getType().equals(defs.getYouthDefinition().getCode())) {
                            inboundYouth += baggageAllowance + "<br>";
                        }
                    }
                }
            }
        }

        // A youth text takes precedence and is shown alone; otherwise the adult, child and infant
        // texts are joined, but only when an adult text exists, and without one the row is hidden.
        if(!outboundYouth.isEmpty()){
            outboundView.setDescription(outboundYouth);
        } else if(!outboundAdult.isEmpty()){
            outboundView.setDescription(outboundAdult + outboundChild + outboundInfant);
        } else {
            outboundView.setVisibility(View.GONE);
        }

        // The inbound row applies the same precedence as the outbound row, using the inbound
        // texts.
        if(!inboundYouth.isEmpty()){
            inboundView.setDescription(inboundYouth);
        } else if(!inboundAdult.isEmpty()){
            inboundView.setDescription(inboundAdult + inboundChild + inboundInfant);
        } else {
            inboundView.setVisibility(View.GONE);
        }
    }

    private void fetchAncillaries() {
        // The card is requested in the stored app currency; a failure is only logged and leaves no
        // snackbar.
        new AncillariesCardTask(SharedPreferenceHelper.getInstance().getCurrency(), new AncillariesCardTask.AncillariesCardListener() {
            @Override
            public void onCardReceived(AncillariesCardModel ancillariesCardModel) {
                if (isAdded()) {
                    // The card is stored before showing so that the click handlers and a later
                    // re-show from the dialog's Cancel can read it.
                    ancillariesCard = ancillariesCardModel;
                    showAncillarySnackbar();
                }
            }

            @Override
            public void onFailed() {
                if (isAdded())
                    AppLogger.logWarning("D360BookingConfirmFragment", "Failed to fetch Ancillaries.");
            }
        }).load();
    }

    private void showAncillarySnackbar() {
        // If the fragment is not visible, nothing is shown and ancillariesShown stays false, so
        // onResume will not show it later either.
        if (isVisible() && ancillariesCard != null) {
            // LENGTH_INDEFINITE keeps the snackbar on screen until it is dismissed in code or by
            // the user.
            snackbar = Snackbar.make(getView(), ancillariesCard.getSnackbarMessage(), Snackbar.LENGTH_INDEFINITE);
            // The action button and a tap on the snackbar body lead to the same analytics event
            // and the same dialog.
            snackbar.setAction(R.string.more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_ancillary),
                            getString(R.string.ga_action_travel_extras), getString(R.string.ga_label_pressed_from_confirmation), 0);
                    showAncillaryDialog(ancillariesCard.getDialogTitle(), ancillariesCard.getDialogMessage(), ancillariesCard.getExternalUrl());
                }
            });

            snackbar.setActionTextColor(-1);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue_medium_sas_new));
            snackbar.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_ancillary),
                            getString(R.string.ga_action_travel_extras), getString(R.string.ga_label_pressed_from_confirmation), 0);
                    showAncillaryDialog(ancillariesCard.getDialogTitle(), ancillariesCard.getDialogMessage(), ancillariesCard.getExternalUrl());
                    // A tap on the body does not dismiss a Snackbar by itself, unlike the action
                    // button, so it is dismissed here.
                    snackbar.dismiss();
                }
            });
            snackbar.show();
            // Set only after show, so onResume re-shows the snackbar only when it has really been
            // displayed.
            ancillariesShown = true;
        }
    }

    private void showAncillaryDialog(String title, String message, final String url) {
        // The dialog cannot be cancelled by tapping outside or going back, so the user must choose
        // OK or Cancel.
        onFragmentRequested(AlertDialogFragment.newInstance().setMessage(message).setTitle(title).withCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_ancillary),
                                getString(R.string.ga_action_travel_extras), getString(R.string.ga_label_dialog_ok_pressed), 0);

                        // The URL template's %PNR% is replaced by the booking reference, and
                        // %LASTNAME% by the last name of the first listed passenger, not the
                        // primary one used for the booking fetch.
                        String paramUrl = url.replace("%PNR%", confirmationModel.getPnr());
                        paramUrl = paramUrl.replace("%LASTNAME%", confirmationModel.getPassengers().get(0).getLastName());
                        // ACTION_VIEW with the filled URL hands it to whatever app handles that
                        // URI, usually a browser.
                        Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(paramUrl));
                        startActivity(launchBrowserIntent);
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_ancillary),
                                getString(R.string.ga_action_travel_extras), getString(R.string.ga_label_dialog_cancel_pressed), 0);
                        // Cancel rebuilds and shows the snackbar again, because the earlier tap
                        // had dismissed it.
                        showAncillarySnackbar();
                    }
                }));
    }

    private void dismissSnackbar() {
        // Checks isShown so a snackbar that was never shown or is already dismissed is left alone.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    /**
     * Besides answering true, this dismisses the snackbar and navigates to "CepFragment" with true
     * as the second argument.
     */
    @Override
    public boolean isPublicScreen() {
        dismissSnackbar();
        navigateTo("CepFragment", true);
        return true;
    }

    @Override
    public void onPause() {
        // The snackbar is dismissed before pausing so it does not linger over the next screen;
        // onResume brings it back if ancillariesShown is set.
        dismissSnackbar();
        super.onPause();
    }

    @Override
    public String getTitle2() {
        // The title comes from the application instance, so it does not depend on the fragment
        // being attached.
        return SASApplication.getInstance().getString(R.string.confirmation);
    }

    @Override
    public String getScreenName2() {
        return D360BookingConfirmFragment.class.getSimpleName();
    }

    /**
     * No work is needed when the screen becomes ready or hidden; these override required hooks.
     */
    @Override
    public void onScreenReady() {
    }

    @Override
    public void onScreenHidden() {
    }
}
