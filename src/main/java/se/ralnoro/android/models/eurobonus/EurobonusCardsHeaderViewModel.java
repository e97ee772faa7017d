/*
 * Observable view model for one header row in a recycler list of cards. It keeps the country list
 * and the header title and body, which are read once in the constructor, plus a selected country
 * and a card list that callers set later. Setting the selected country or the cards calls
 * notifyChange, so bound views refresh. Setting the selected country name does not notify anyone.
 */
package se.ralnoro.android.models.eurobonus;

import java.util.ArrayList;

import androidx.databinding.BaseObservable;
import se.ralnoro.android.fragments.eurobonus.CardItem;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class EurobonusCardsHeaderViewModel extends BaseObservable implements RecyclerViewModel {

    private ArrayList<EurobonusCardCountryModel> countries;
    private EurobonusCardCountryModel selectedCountry;
    private ArrayList<CardItem> cards;
    private final String title;
    private final String body;
    private String selectedCountryName;

    public EurobonusCardsHeaderViewModel(ArrayList<EurobonusCardCountryModel> countries,
            EurobonusCreditCardsModel.EurobonusCreditCardsHeaderModel headerModel) {
        this.countries = countries;
        title = headerModel.getTitle();
        body = headerModel.getBody();
    }

    public ArrayList<EurobonusCardCountryModel> getCountries() {
        return countries;
    }

    /**
     * Builds a new list of display names in the same order as countries, for example to fill a
     * picker. It throws if countries is null, because the loop dereferences it.
     */
    public ArrayList<String> getCountryNames() {
        ArrayList<String> countryList = new ArrayList<>();
        for (EurobonusCardCountryModel model : countries) {
            countryList.add(model.getCountryName());
        }
        return countryList;
    }

    @Override
    public int getType() {
        // Fixed type value that this row reports through RecyclerViewModel.
        return 10;
    }

    public void setSelectedCountry(EurobonusCardCountryModel selectedCountry) {
        this.selectedCountry = selectedCountry;
        // notifyChange marks every bindable property as changed, not only the selection, so all
        // bound fields re-read.
        notifyChange();
    }

    public void setCards(ArrayList<CardItem> cards) {
        this.cards = cards;
        notifyChange();
    }

    public EurobonusCardCountryModel getSelectedCountry() {
        return selectedCountry;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public ArrayList<CardItem> getCards() {
        return cards;
    }

    public String getSelectedCountryName() {
        return selectedCountryName;
    }

    /**
     * Unlike the other setters, this one does not notify observers, so bound views only see the
     * new name at the next change notification.
     */
    public void setSelectedCountryName(String selectedCountryName) {
        this.selectedCountryName = selectedCountryName;
    }
}
