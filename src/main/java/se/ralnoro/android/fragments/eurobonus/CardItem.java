package se.ralnoro.android.fragments.eurobonus;

import se.ralnoro.android.models.eurobonus.EurobonusCreditCardsModel;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

/**
 * A credit card offered in one country: the row of the cards list (type 11) and a promo card in
 * its header. Images, links and benefits are looked up by the country code.
 */
public class CardItem implements RecyclerViewModel {
    private final String countryCode;
    private final EurobonusCreditCardsModel.EurobonusCreditCardModel card;

    public CardItem(String countryCode, EurobonusCreditCardsModel.EurobonusCreditCardModel card) {
        this.countryCode = countryCode;
        this.card = card;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCardName() {
        return card.getType();
    }

    public String getTitle() {
        return card.getType();
    }

    public String getSubtitle() {
        return card.getIssuer();
    }

    public String getValue() {
        return card.getIssuer();
    }

    public String getImageUrl() {
        return card.getImageUrl(countryCode);
    }

    public String getLogo() {
        return card.getImageUrl(countryCode);
    }

    public String getDescription() {
        return card.getBenefitsText(countryCode);
    }

    public String getLinkUrl() {
        return card.getExternalUrl(countryCode);
    }

    @Override
    public int getType() {
        return 11;
    }
}
