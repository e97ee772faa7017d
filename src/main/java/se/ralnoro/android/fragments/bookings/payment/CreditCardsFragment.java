/*
 * Shows the user's stored payment cards in a list and offers an add-card action. onViewCreated
 * sets up the list and calls loadCards. loadCards either shows a no-connection message with a
 * retry action, or fetches the cards for the saved currency. A successful response fills the
 * adapter, stores the payment URL and enables the add-card view. All status messages share the tag
 * "UserCardsFragment", so showing, dismissing and the resume-time cleanup all act on the same
 * message. Tapping a card opens EditCreditCardFragment for it.
 */
package se.ralnoro.android.fragments.bookings.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.CreditCardAdapter;
import se.ralnoro.android.net.requests.CreditCardsTask;
import se.ralnoro.android.databinding2.SavedCardsBinding;
import se.ralnoro.android.fragments.bookings.AmadeusAddCardWebViewFragment;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.CreditCardsResponseModel;
import se.ralnoro.android.models.D360StoredCreditCardModel;
import se.ralnoro.android.models.NetworkErrorModel;

public class CreditCardsFragment extends BaseFragment {

    private CreditCardAdapter adapter;
    /**
     * Address of the add-card page from the latest card response. It is null until a load
     * succeeds, which is why the add-card view stays hidden until then.
     */
    private String paymentUrl;
    private SavedCardsBinding binding;
    private boolean viewJustCreated;

    public static CreditCardsFragment newInstance() {
        Bundle bundle = new Bundle();
        CreditCardsFragment fragment = new CreditCardsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.d360_cards_fragment_layout, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A tapped card opens the edit screen for that card, using the model the adapter passes
        // in.
        adapter = new CreditCardAdapter(new CreditCardAdapter.CreditCardListener() {
            @Override public void onCardSelected(D360StoredCreditCardModel card) {
                EditCreditCardFragment fragment = EditCreditCardFragment.newInstance(card);
                onFragmentRequested(fragment);
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        binding.titleText.setText(R.string.add_card);
        // Stays hidden until loadCards succeeds, because its click handler needs the response and
        // paymentUrl.
        binding.noCardView.setVisibility(View.GONE);

        viewJustCreated = true;
        loadCards();
    }

    private void loadCards() {
        // With no network, no request is made. The message's action calls loadCards again, so the
        // user can retry as often as needed.
        if (!ConnectivityHelper.isNetworkAvailable()) {
            showActionMessage(R.string.no_connection, "UserCardsFragment", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCards();
                }
            });
        } else {
            showScreenMessage(R.string.please_wait, "UserCardsFragment");
            String currency = SharedPreferenceHelper.getInstance().getCurrency();
            new CreditCardsTask(currency, new CreditCardsTask.CreditCardsListener() {
                @Override
                public void onCards(final CreditCardsResponseModel response) {
                    // The request may answer after the fragment is detached. This guard stops the
                    // callback from touching the binding or adapter in that case.
                    if (isAdded()) {
                        dismissMessage("UserCardsFragment");
                        adapter.setCreditCards(response.getStoredCards());
                        paymentUrl = response.getPaymentUrl();
                        binding.noCardView.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View view) {
                                // A null list counts as zero cards. For example, with a maximum of
                                // 3, two stored cards open the add-card page, while three show the
                                // limit dialog supplied by the server.
                                if (response.getStoredCards() == null || response.getStoredCards().size() < response.getMaxCards()) {
                                    onFragmentRequested(AmadeusAddCardWebViewFragment.newInstance(paymentUrl));
                                } else {
                                    showAlertDialog(response.getMaxCardsReachedDialog().getTitle(), response.getMaxCardsReachedDialog().getMessage(), response.getMaxCardsReachedDialog().getButtonTitles().getDismiss(), null);
                                }
                            }
                        });
                        binding.noCardView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(NetworkErrorModel errorModel, boolean retry) {
                    if (isAdded()) {
                        dismissMessage("UserCardsFragment");
                        // A failed fetch replaces the wait message with an error message whose
                        // action restarts the whole load.
                        showActionMessage(R.string.payment_cards_failed, "UserCardsFragment", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadCards();
                            }
                        });
                    }
                }
            }).load();
        }
    }

    @Override public String getTitle2() { return SASApplication.getInstance().getString(R.string.payment_details); }

    @Override public void onResume() {
        super.onResume();
        // Clears a leftover "UserCardsFragment" message when the screen comes back into view. This
        // does not reload the cards. The first resume after the view is created keeps the message
        // that loadCards just showed.
        if (viewJustCreated) {
            viewJustCreated = false;
        } else {
            dismissMessage("UserCardsFragment");
        }
    }

    @Override public void onScreenHidden() { }
    @Override public String getScreenName2() { return "UserCardsFragment"; }
    @Override public void onScreenReady() { }
}
