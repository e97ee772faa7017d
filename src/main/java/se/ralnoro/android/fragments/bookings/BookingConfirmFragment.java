/*
 * Shows the confirmation after a booking: an info line with the booking email, the booking
 * reference (copied on tap or long press), the travel dates, the travellers, a price or points
 * row, and one view per leg for the outbound trip and, if there is one, the inbound trip. The
 * booking state, the previous state and the recap model are put into the arguments by newInstance
 * and read back in onCreate. All views are filled once, in onViewCreated.
 */
package se.ralnoro.android.fragments.bookings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.databinding2.TpBookingConfirmBinding;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.BookingStateModel;
import se.ralnoro.android.models.booking.Traveller;
import se.ralnoro.android.models.booking.UnBookingRecapModel;
import se.ralnoro.android.models.booking.UnLeg;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.views.booking.TravelerDetailView;
import se.ralnoro.android.views.tp.ConfirmationLegView;

public class BookingConfirmFragment extends BaseFragment {

    /**
     * Only the traveller list and, for an empty points value, the currency label are read from
     * this earlier state. All the other fields come from bookingState.
     */
    private BookingStateModel previousState;
    private BookingStateModel bookingState;
    private UnBookingRecapModel recapModel;

    private TpBookingConfirmBinding binding;

    public static BookingConfirmFragment newInstance(UnBookingRecapModel recapModel, BookingStateModel previousState, BookingStateModel stateModel) {
        BookingConfirmFragment confirmFragment = new BookingConfirmFragment();
        Bundle args = new Bundle();
        args.putParcelable("previousModel", previousState);
        args.putParcelable("stateModel", stateModel);
        args.putParcelable("recapModel", recapModel);
        confirmFragment.setArguments(args);
        return confirmFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        previousState = getArguments().getParcelable("previousModel");
        bookingState = getArguments().getParcelable("stateModel");
        recapModel = getArguments().getParcelable("recapModel");
    }

    /**
     * Always sends the user to BookingDetailsFragment and returns true, whatever else is on the
     * back stack.
     */
    @Override
    public boolean isPublicScreen() {
        navigateTo("BookingDetailsFragment", true);
        return true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = TpBookingConfirmBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The seat section is always hidden on this screen.
        binding.seatWrapper.setVisibility(View.GONE);
        populateViews(view);
    }

    private void populateViews(View view) {
        binding.bookingInfo.setText(String.format(getResources().getString(R.string.booking_confirm_info), bookingState.getEmail()));
        binding.pnrText.setText(bookingState.getPnr());

        binding.bookingReferenceWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                copyBookingReference();
            }
        });
        // Returning true consumes the long press, so the same press does not also fire the click
        // listener and copy a second time.
        binding.bookingReferenceWrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                copyBookingReference();
                return true;
            }
        });

        // The outbound info must be present. The inbound info is optional, and when it is missing
        // the whole inbound container is hidden.
        binding.outboundHeader.titleView.setText(DateUtils.formatDateWithDayName(bookingState.getOutboundInfo().getDate(), getContext()));

        if (bookingState.getInboundInfo() != null) {
            binding.inboundHeader.titleView.setText(DateUtils.formatDateWithDayName(bookingState.getInboundInfo().getDate(), getContext()));
        } else {
            binding.inboundContainer.setVisibility(View.GONE);
        }

        Booking booking = previousState.getBooking();
        if (booking != null) {
            for (Traveller tp : booking.getTravellers()) {
                TravelerDetailView travelerView = new TravelerDetailView(getActivity());
                // An empty last name still leaves the space after the first name, so the text is
                // the first name followed by a space.
                travelerView.setText(String.format("%s %s", tp.getFirstname(), TextUtils.isEmpty(tp.getLastname()) ? "" : tp.getLastname()));
                binding.travelerNames.addView(travelerView);
            }
        }

        // if not payinpoints
        if (!TextUtils.isEmpty(bookingState.getPrice()) && !TextUtils.isEmpty(bookingState.getCurrency())) {
            binding.priceRow.setPaymentModelPrice(recapModel.getPaymentInfo());
            binding.priceRow.setVisibility(View.VISIBLE);
        } else {
            binding.priceRow.setVisibility(View.GONE);
        }

        // if payinpoints
        if (TextUtils.isEmpty(bookingState.getPrice()) || TextUtils.equals(bookingState.getPrice(), "0")) {
            try {
                if (!TextUtils.isEmpty(bookingState.getPoints())) {
                    binding.priceRow.setTotalPoints(bookingState.getPoints(), getString(R.string.points));
                    binding.priceRow.setVisibility(View.VISIBLE);
                } else {
                    binding.priceRow.setTotalPoints("0", previousState.getCurrency());
                }
            } catch (final NumberFormatException n) {
                AppLogger.logDebug("BookingConfirmFragment", n.getMessage());
                binding.priceRow.setVisibility(View.GONE);
            }
        }

        ArrayList<UnLeg> legs = bookingState.getOutboundInfo().getLegs();
        addLegs(binding.outboundContainer, legs);

        if (bookingState.getInboundInfo() != null) {
            ArrayList<UnLeg> inbound = bookingState.getInboundInfo().getLegs();
            addLegs(binding.inboundContainer, inbound);
        }
    }

    /**
     * Adds one ConfirmationLegView per leg to the container, in list order. An empty list adds
     * nothing.
     */
    private void addLegs(LinearLayout container, ArrayList<UnLeg> legModels) {
        for (int i = 0; i < legModels.size(); i++) {
            UnLeg model = legModels.get(i);
            ConfirmationLegView legView = new ConfirmationLegView(getContext());
            legView.setModel(model);
            container.addView(legView);
        }
    }

    @Override
    public void onScreenHidden() {

    }

    @Override
    public void onScreenReady() {

    }

    @Override
    public String getScreenName2() {
        return "BookingConfirmFragment";
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.confirmation);
    }

    /**
     * Puts the booking reference on the clipboard as plain text, labelled with the booking
     * reference string, and confirms this with a short toast.
     */
    private void copyBookingReference() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(getActivity().getString(R.string.booking_reference), bookingState.getPnr());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), getActivity().getString(R.string.booking_reference_copied), Toast.LENGTH_SHORT).show();
    }
}
