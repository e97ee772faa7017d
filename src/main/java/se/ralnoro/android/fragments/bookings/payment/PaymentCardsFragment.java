/*
 * Lets the user pay with one of the stored cards from the payment details passed in the arguments,
 * or with the no-card option. Picking a stored card fetches its configuration from the booking
 * repository on an io thread and handles the result on the main thread. On success the matching
 * stored card is attached and a CreditCardViewModel is handed to the parent RecapFragment, while
 * the no-card option hands over the payment details' own no-card configuration without a request.
 * The progress dialog shown by selectCard is hidden on success and on failure, but only while the
 * fragment is added.
 */
package se.ralnoro.android.fragments.bookings.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.adapters.CreditCardAdapter;
import se.ralnoro.android.data.ReserveRepository;
import se.ralnoro.android.data.RepositoryProvider;
import se.ralnoro.android.databinding2.SavedCardsBinding;
import se.ralnoro.android.exceptions.NetworkException;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.CreditCardViewModel;
import se.ralnoro.android.models.D360CreditCardModel;
import se.ralnoro.android.models.D360StoredCreditCardModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.booking.D360InitiateBookingPaymentDetailsModel;

public class PaymentCardsFragment extends BaseFragment{
    private ReserveRepository cardRepository;
    private D360InitiateBookingPaymentDetailsModel paymentDetails;
    private SavedCardsBinding binding;
    /**
     * Holds the card-configuration subscriptions made in selectCard so onDestroy() can dispose them
     * together.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public static PaymentCardsFragment newInstance(D360InitiateBookingPaymentDetailsModel paymentDetails) {
        Bundle extras = new Bundle();
        PaymentCardsFragment fragment = new PaymentCardsFragment();
        extras.putParcelable("EXTRA", paymentDetails);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Repository and payment details are read in onCreate, so both exist before onViewCreated
        // and the card callbacks use them.
        cardRepository = RepositoryProvider.getInstance().getBookingRepository();
        paymentDetails = getArguments().getParcelable("EXTRA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.d360_cards_fragment_layout, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Disposed before super.onDestroy() so no pending card load outlives this step.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public String getScreenName2() {
        return "D360BookingCardsFragment";
    }

    @Override
    public String getTitle2() {
        return SASApplication.getAppContext().getString(R.string.payment);
    }

    @Override
    public void onScreenReady() {

    }

    @Override
    public void onScreenHidden() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        CreditCardAdapter adapter = new CreditCardAdapter(new CreditCardAdapter.CreditCardListener() {
            @Override
            public void onCardSelected(D360StoredCreditCardModel card) {
                // A tap passes on only the card id; onCardLoaded finds the stored card again by
                // that id.
                selectCard(card.getId());
            }
        });
        RecyclerView recyclerView = (RecyclerView) view
                .findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter.setCreditCards(paymentDetails.getStoredCards());
        binding.titleText.setText(getString(R.string.other_card));
        // The no-card row skips the network request and returns the configuration already held in
        // the payment details.
        binding.noCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnCard(paymentDetails.getNoCard());
            }
        });


    }

    /**
     * Currency comes from shared preferences, not from the payment details. subscribeOn runs the
     * request on the io scheduler, and observeOn delivers both callbacks on the main thread, where
     * views can be touched.
     */
    private void selectCard(final String cardId) {
        ((Main) getActivity()).showProgress(null,
                getString(R.string.loading_selected_card), false);
        String currency = SharedPreferenceHelper.getInstance().getCurrency();
        // Success goes to onCardLoaded and failure to showSelectCardError. Each hides the loading
        // dialog only when isAdded() holds.
        disposables.add(cardRepository.getCreditCardConfiguration(cardId, currency).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object cardModel)
                            throws Exception {
                        onCardLoaded((D360CreditCardModel) cardModel, cardId);
                    }
                }, new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object throwable)
                            throws Exception {
                        showSelectCardError((Throwable) throwable);
                    }
                }));
    }

    /**
     * Only a NetworkException carries an error model. Any other throwable, or a null model, gives
     * the generic title with the failed-to-select-card message, and otherwise the title and
     * message each fall back when null or empty. The dialog has no click listener.
     */
    private void showSelectCardError(Throwable throwable){
        if (isAdded()) {
            ((Main)getActivity()).hideProgress();
            NetworkErrorModel errorModel = null;
            if (throwable instanceof NetworkException){
                NetworkException networkException = (NetworkException) throwable;
                errorModel = networkException.getNetworkErrorModel();
            }
            if (errorModel != null) {
                showAlertDialog((errorModel.getUserMessageTitle() != null && !errorModel.getUserMessageTitle().isEmpty()) ? errorModel.getUserMessageTitle() : getResources().getString(R.string.generic_error_title), (errorModel.getUserMessage() != null && !errorModel.getUserMessage().isEmpty()) ? errorModel.getUserMessage() : getResources().getString(R.string.failed_to_select_card), getResources().getString(R.string.ok), null);
            } else {
                showAlertDialog(getResources().getString(R.string.generic_error_title), getResources()
                                .getString(R.string.failed_to_select_card),
                        getResources().getString(R.string.ok), null);
            }
        }
    }

    private void onCardLoaded(D360CreditCardModel cardConfiguration, String cardId){
        if (isAdded()) {
            ((Main)getActivity()).hideProgress();
            // Attaches the stored card whose id equals cardId, case-sensitively. The loop visits
            // every card, so with duplicate ids the last match wins.
            for (D360StoredCreditCardModel card : paymentDetails.getStoredCards()) {
                if (card.getId().equals(cardId)) {
                    cardConfiguration.setCardInfo(card);
                }
            }
            returnCard(cardConfiguration);
        }
    }

    /**
     * The name is the card's nickname if it is non-empty, else its card name. Without card info
     * the name is the other-card label and no card id or BIN is set. URL and required flag are
     * always copied from the configuration.
     */
    private void returnCard(D360CreditCardModel cardConfiguration) {

        CreditCardViewModel card = new CreditCardViewModel();
        if (cardConfiguration.getCardInfo() != null) {
            if (!TextUtils.isEmpty(cardConfiguration.getCardInfo().getNickname())) {
                card.setName(cardConfiguration.getCardInfo().getNickname());
            } else {
                card.setName(cardConfiguration.getCardInfo().getCardName());
            }
            card.setCardId(cardConfiguration.getCardInfo().getId());
        } else {
            card.setName(getString(R.string.other_card));
        }
        card.setUrl(cardConfiguration.getUrl());
        card.setRequired(cardConfiguration.isRequired());
        if (cardConfiguration.getCardInfo() != null) {
            card.setBinNumber(cardConfiguration.getCardInfo().getBinNumber());
        }

        // The card reaches the parent only when the parent screen is a RecapFragment; otherwise it
        // is dropped after showLoginScreen.
        showLoginScreen();
        if (getParentScreen() instanceof RecapFragment){
            ((RecapFragment)getParentScreen()).setSelectedCard(card);
        }
    }
}
