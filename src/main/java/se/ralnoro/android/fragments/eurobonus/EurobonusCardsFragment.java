/*
 * Shows credit-card offers for one country at a time in a RecyclerView. setupAdapter renders any
 * cards cached in SharedPreferenceHelper at once. fetchCards then requests fresh data, caches it
 * and renders it again. showCards builds a name-sorted country list, picks a country and creates
 * the header. showCountry rebuilds the shared items list: the header first, then that country's
 * cards. A tap at position 1 opens a country picker whose result returns through onActivityResult
 * with request code 12. A tap on a card opens a dialog that logs analytics and opens the card's
 * link in a browser.
 */
package se.ralnoro.android.fragments.eurobonus;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.EuroBonusRecyclerAdapter;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.dialogFragments.ListDialogFragment;
import se.ralnoro.android.fragments.inspectionform.InspectionFormDividerDecoration;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.eurobonus.EurobonusCardCountryModel;
import se.ralnoro.android.models.eurobonus.EurobonusCardsHeaderViewModel;
import se.ralnoro.android.models.eurobonus.EurobonusCreditCardsModel;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;
import se.ralnoro.android.eurobonus.EurobonusCardsRequest;

public class EurobonusCardsFragment extends BaseFragment implements EuroBonusRecyclerAdapter.SelectionListener<CardItem> {
    private RecyclerView recyclerView;
    private EuroBonusRecyclerAdapter cardsAdapter;
    /**
     * The same list instance is handed to the adapter; showCountry clears and refills it in place,
     * so it must not be reassigned.
     */
    private List<RecyclerViewModel> items = new ArrayList<>();
    private EurobonusCardsHeaderViewModel header;
    /**
     * Null until showCards first runs, from the cache or the network; onError checks it to decide
     * whether to show a retry message.
     */
    private EurobonusCreditCardsModel creditCards;
    /**
     * Kept so that showCancelDialog can dismiss a dialog still on screen before opening a new one.
     */
    private AlertDialog dialog;
    public static EurobonusCardsFragment newInstance() {
        return new EurobonusCardsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_eurobonus_cards_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new InspectionFormDividerDecoration(getContext(), 1));
        // The adapter must exist before fetchCards, because showCards, which may run from the
        // cache here, calls cardsAdapter.resetSelectionsFrom.
        setupAdapter();
        fetchCards();
    }

    private void setupAdapter() {
        cardsAdapter = new EuroBonusRecyclerAdapter(items, this);
        recyclerView.setAdapter(cardsAdapter);
        EurobonusCreditCardsModel cachedCards = SharedPreferenceHelper.getInstance().getEurobonusCreditCards();
        if (cachedCards != null) {
            showCards(cachedCards);
        }
    }

    private void fetchCards() {
        // The image size is parsed from a string resource with Integer.valueOf, so that resource
        // must hold a plain integer.
        new EurobonusCardsRequest(Integer.valueOf(getString(R.string.eurobonus_image_size)),
                new EurobonusCardsRequest.CardsListener() {
            @Override
            public void onCards(EurobonusCreditCardsModel creditCards) {
                // Cached before display, so the next visit renders these cards at once from
                // setupAdapter.
                SharedPreferenceHelper.getInstance().setEurobonusCreditCards(creditCards);
                showCards(creditCards);
            }

            @Override
            public void onError(boolean alsoShowToast) {
                // The failure is shown only when nothing is on screen yet; if cached or earlier
                // cards exist, the old cards stay and the error is silent. Tapping the message
                // calls fetchCards again.
                if (creditCards == null) {
                    showActionMessage(R.string.request_failed, EurobonusCardsFragment.class.getSimpleName(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fetchCards();
                        }
                    });
                }
            }
        }).load();
    }

    @Override
    public String getScreenName2() {
        return EurobonusCardsFragment.class.getSimpleName();
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.eurobonus_credit_cards_title);
    }

    @Override
    public void onScreenReady() {

    }

    @Override
    public void onScreenHidden() {

    }

    /**
     * Stores the model, then derives the country list and the selection from it. For example,
     * codes whose country names are Sweden and Denmark give the list [Denmark, Sweden], and the
     * pick follows pickCountry's order.
     */
    public void showCards(EurobonusCreditCardsModel creditCards) {
        this.creditCards = creditCards;
        ArrayList<EurobonusCardCountryModel> countries = buildCountryList(this.creditCards.getCodes());
        EurobonusCardCountryModel savedCountry = pickCountry(countries, this.creditCards);
        this.header = new EurobonusCardsHeaderViewModel(countries, this.creditCards.getHeader());
        showCountry(savedCountry);
    }

    @Override
    public void onItemSelected(CardItem item) {
        // The analytics label is the country code, a space and the card name; the link goes
        // through Uri.parse and back to a string before being handed to the dialog.
        showCancelDialog(R.string.read_more, R.string.external_browser_open, R.string.ok, R.string.cancel, Uri.parse(item.getLinkUrl()).toString(), item.getCountryCode() + " " + item.getCardName());
    }

    @Override
    public void onPositionSelected(int position) {
        // Only position 1 opens the picker. Request code 12 here is the case handled in
        // onActivityResult.
        if (position == 1) {
            final ListDialogFragment countryDialog = ListDialogFragment.newInstance(header.getCountries(), header.getCountryNames(), getString(R.string.select_country).toUpperCase(Locale.US));
            countryDialog.setTargetFragment(this, 12);
            showDialogFragment(countryDialog);
        }
    }

    @Override
    public void onTextSelected(String text) {

    }

    /**
     * The choice is persisted first, so pickCountry returns it on the next showCards. The promo
     * cards in the header are tagged with the selected country's code. For example, the header
     * plus 3 country cards makes items size 4, giving resetSelectionsFrom(1, 3).
     */
    public void showCountry(EurobonusCardCountryModel country) {
        SharedPreferenceHelper.getInstance().setSelectedCountryModelEurobonusCreditCards(country);
        items.clear();
        header.setSelectedCountry(country);
        ArrayList<CardItem> promoCards = new ArrayList<>();
        // The header may have no promo section; the header item is then added with an empty card
        // list.
        if (creditCards.getHeader() != null) {
            for (EurobonusCreditCardsModel.EurobonusCreditCardModel card : creditCards.getHeader().getCards()) {
                promoCards.add(new CardItem(country.getCountryCode(), card));
            }
        }
        header.setCards(promoCards);
        items.add(header);
        List<EurobonusCreditCardsModel.EurobonusCreditCardModel> cards = creditCards.getCards(country.getCountryCode());
        // A country with no card list shows only the header row.
        if (cards != null) {
            for (EurobonusCreditCardsModel.EurobonusCreditCardModel card : cards) {
                items.add(new CardItem(country.getCountryCode(), card));
            }
        }
        cardsAdapter.resetSelectionsFrom(1, items.size() - 1);

    }

    /**
     * Flattens the code map's values into display models and sorts them with String.compareTo.
     * That comparison is case-sensitive and not locale-aware, so a name starting in uppercase
     * sorts before one starting in lowercase.
     */
    private ArrayList<EurobonusCardCountryModel> buildCountryList(HashMap<String, EurobonusCreditCardsModel.EurobonusCreditCardCountryModel> countryModelHashMap) {
        ArrayList<EurobonusCardCountryModel> countryList = new ArrayList<>();
        for (EurobonusCreditCardsModel.EurobonusCreditCardCountryModel country : countryModelHashMap.values()) {
            countryList.add(new EurobonusCardCountryModel(country.getCode(), country.getCountry()));
        }
        Collections.sort(countryList, new Comparator<EurobonusCardCountryModel>() {
            @Override
            public int compare(EurobonusCardCountryModel o1, EurobonusCardCountryModel o2) {
                return o1.getCountryName().compareTo(o2.getCountryName());
            }
        });
        return countryList;
    }

    /**
     * Tries four sources in turn: the saved selection (returned even if absent from countries),
     * then the profile's country code matched ignoring case, then the country for the stored
     * currency, then the first country. With an empty list and no earlier match, countries.get(0)
     * throws IndexOutOfBoundsException.
     */
    private EurobonusCardCountryModel pickCountry(List<EurobonusCardCountryModel> countries, EurobonusCreditCardsModel creditCards) {
        EurobonusCardCountryModel savedCountry = SharedPreferenceHelper.getInstance().getSelectedCountryModelEurobonusCreditCards();
        if (savedCountry != null) {
            return savedCountry;
        }
        ProfileModel profileModel = UserController.getInstance().getProfile();
        if (profileModel != null && !TextUtils.isEmpty(profileModel.getCountryCode())) {
            String countryCode = profileModel.getCountryCode().toUpperCase(Locale.US);
            for (EurobonusCardCountryModel country : countries) {
                if (country.getCountryCode().equalsIgnoreCase(countryCode)) {
                    return country;
                }
            }
        }
        EurobonusCardCountryModel currencyCountry = creditCards.getCountryCode(SharedPreferenceHelper.getInstance().getCurrency());
        return currencyCountry != null ? currencyCountry : countries.get(0);
    }

    private void showCancelDialog(final int title, final int message, final int externalText, final int cancelText, final String url, final String labelToAnalyze) {
        // Closes any previous dialog that is still showing, so at most one confirmation is open.
        if (dialog != null){
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialog = new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(externalText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Analytics is skipped only for a null label; onItemSelected always passes
                        // a concatenated, non-null one.
                        if (labelToAnalyze != null) {
                            AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_eurobonus_credit_cards),
                                    getString(R.string.ga_action_open_in_browser), labelToAnalyze, 0L);
                        }
                        openExternalUrl(url);
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    // Cancel only records the analytics event; the dialog itself dismisses.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (labelToAnalyze != null) {
                            AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_eurobonus_credit_cards),
                                    getString(R.string.ga_action_cancel), labelToAnalyze, 0L);
                        }
                    }
                }).create();
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request 12 changes the country; the picked model is read from
        // the "PARCELABLE_TO_RETURN_EXTRA" extra.
        switch (requestCode) {
            case 12:
                if (resultCode == Activity.RESULT_OK) {
                    showCountry(data.<EurobonusCardCountryModel>getParcelableExtra("PARCELABLE_TO_RETURN_EXTRA"));
                }
                break;
            default:
                break;
        }
    }
}
